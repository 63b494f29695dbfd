/*
 * End-to-end tests of the queue path: plans published through RabbitMQ, or passed straight to
 * MessageDistribution.process, must turn up as design plan records, read back by id through the
 * search service. Ids come from the clock so that runs against the same record index don't meet
 * earlier records. Published messages are consumed asynchronously, so the tests poll.
 */
package com.gallero.analyze.queue;

import com.gallero.amqp.entity.queue.DesignPlanMessage;
import com.gallero.analyze.common.constant.elasticsearch.IndexConstant;
import com.gallero.analyze.common.constant.elasticsearch.TypeConstant;
import com.gallero.analyze.common.tool.JsonUtil;
import com.gallero.analyze.entity.elasticseatch.dto.GetRequestDTO;
import com.gallero.analyze.service.ElasticSearchService;

import java.util.Collections;

import org.elasticsearch.action.admin.indices.refresh.RefreshRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.QueryBuilders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(SpringRunner.class)
@SpringBootTest
public class MessageDistributionTest {

    @Autowired
    RabbitTemplate rabbitTemplate;
    @Autowired
    MessageDistribution messageDistribution;
    @Autowired
    ElasticSearchService elasticSearchService;
    @Autowired
    RestHighLevelClient restHighLevelClient;

    /**
     * The remainder is below one billion in size, so adding up to 3 stays within int.
     */
    private final int baseId = (int) (System.nanoTime() % 1_000_000_000);

    private DesignPlanMessage plan(int id) {
        DesignPlanMessage plan = new DesignPlanMessage();
        plan.setId(id);
        plan.setPlanCode("P" + id);
        plan.setPlanName("方案" + id);
        plan.setUserId(7);
        return plan;
    }

    private DesignPlanMessage record(int id) throws Exception {
        return (DesignPlanMessage) elasticSearchService.get(new GetRequestDTO(IndexConstant.INDEX_DESIGNPLAN_RECORD, TypeConstant.DESIGNPLAN, String.valueOf(id)), DesignPlanMessage.class);
    }

    private DesignPlanMessage publishAndWait(Object body, int id) throws Exception {
        rabbitTemplate.convertAndSend("analyze.exchange", "analyze.designplan", JsonUtil.toJson(body));
        // Polls up to 100 times at 200 ms, about 20 seconds, and then returns whatever is stored,
        // so a plan that never arrives gives null and fails the assert.
        for (int i = 0; i < 100 && record(id) == null; i++) {
            Thread.sleep(200);
        }
        return record(id);
    }

    private long recordCount() throws Exception {
        // A get by id sees new documents at once, but a search count only sees them after a
        // refresh.
        restHighLevelClient.indices().refresh(new RefreshRequest(IndexConstant.INDEX_DESIGNPLAN_RECORD), RequestOptions.DEFAULT);
        return elasticSearchService.search(IndexConstant.INDEX_DESIGNPLAN_RECORD, Collections.singletonList(QueryBuilders.matchAllQuery()), 0, 1).getTotalCount();
    }

    @Test
    public void publishedPlansAreRecordedAndBadBodiesAcknowledged() throws Exception {
        assertEquals(plan(baseId), publishAndWait(plan(baseId), baseId));
        long before = recordCount();
        // the next plan is delivered only after the bad body is acknowledged (prefetch 1, manual ack)
        rabbitTemplate.convertAndSend("analyze.exchange", "analyze.designplan", "not json");
        assertEquals(plan(baseId + 1), publishAndWait(plan(baseId + 1), baseId + 1));
        // One more record than before: the bad body stored nothing and the second plan stored one.
        assertEquals(before + 1, recordCount());
    }

    @Test
    public void onlyDesignplanKeysAreRecorded() throws Exception {
        // A key ending in designplan is recorded even with another prefix, and the record is read
        // at once, without polling.
        messageDistribution.process("other.designplan", JsonUtil.toJson(plan(baseId + 2)));
        assertEquals(plan(baseId + 2), record(baseId + 2));
        String body = JsonUtil.toJson(plan(baseId + 3));
        messageDistribution.process("analyze.product", body);
        messageDistribution.process("analyze.unknown", body);
        messageDistribution.process("", body);
        // Other, empty and null routing keys must all pass without throwing and store nothing.
        messageDistribution.process(null, body);
        assertNull(record(baseId + 3));
    }
}
