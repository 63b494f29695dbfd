/*
 * Integration tests of the search service against a live Elasticsearch. The helpers build design
 * plan documents whose plan id is also the document id, and turn search hits back into plan ids so
 * that results compare as lists.
 */
package com.gallero.analyze.service;

import com.gallero.amqp.entity.queue.DesignPlanMessage;
import com.gallero.analyze.common.tool.JsonUtil;
import com.gallero.analyze.entity.elasticseatch.dto.DeleteRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.GetRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.IndexRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.ShouldMatchSearch;
import com.gallero.analyze.entity.elasticseatch.dto.SortOrderObject;
import com.gallero.analyze.entity.elasticseatch.response.BulkStatistics;
import com.gallero.analyze.entity.elasticseatch.response.SearchObjectResponse;
import com.gallero.analyze.exception.ElasticSearchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.elasticsearch.action.admin.indices.refresh.RefreshRequest;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.sort.SortMode;
import org.elasticsearch.search.sort.SortOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.elasticsearch.index.query.QueryBuilders.boolQuery;
import static org.elasticsearch.index.query.QueryBuilders.matchQuery;
import static org.elasticsearch.index.query.QueryBuilders.termQuery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(SpringRunner.class)
@SpringBootTest
public class ElasticSearchServiceTest {

    private static final String TYPE = "designplan";

    @Autowired
    ElasticSearchService elasticSearchService;
    @Autowired
    RestHighLevelClient restHighLevelClient;

    /**
     * JUnit makes a new instance for each test method, so every test gets its own index, created
     * by its first write.
     */
    private final String index = "analyze_test_" + System.nanoTime();

    private IndexRequestDTO indexRequest(int id, String planName, int userId) throws Exception {
        DesignPlanMessage plan = new DesignPlanMessage();
        plan.setId(id);
        plan.setPlanName(planName);
        plan.setUserId(userId);
        return new IndexRequestDTO(index, TYPE, String.valueOf(id), JsonUtil.toJson(plan));
    }

    private List<Integer> ids(SearchObjectResponse response) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (String hit : response.getHitResult()) {
            ids.add(JsonUtil.fromJson(hit, DesignPlanMessage.class).getId());
        }
        return ids;
    }

    @Test
    public void indexGetAndDelete() throws Exception {
        GetRequestDTO get = new GetRequestDTO(index, TYPE, "1");
        assertTrue(elasticSearchService.index(indexRequest(1, "modern", 1)));
        // Rewriting id 1 reports UPDATED and so true; passing a header must not change the result.
        assertTrue(elasticSearchService.index(indexRequest(1, "classic", 2), new BasicHeader("X-Caller", "test")));
        DesignPlanMessage stored = (DesignPlanMessage) elasticSearchService.get(get, DesignPlanMessage.class);
        // The second write replaced the whole document, so name and user come from it.
        assertEquals("classic", stored.getPlanName());
        assertEquals(Integer.valueOf(2), stored.getUserId());
        assertTrue(elasticSearchService.delete(new DeleteRequestDTO(index, TYPE, "1")));
        assertNull(elasticSearchService.get(get, DesignPlanMessage.class));
        // Deleting the id again gives false, not an exception.
        assertFalse(elasticSearchService.delete(new DeleteRequestDTO(index, TYPE, "1")));
    }

    @Test
    public void bulkCountsSuccessesAndFailures() throws Exception {
        // Items run in order: both indexes and the delete of id 1 succeed, while updating the
        // absent id "missing" fails, giving 3 and 1.
        BulkStatistics statistics = elasticSearchService.bulk(Arrays.<Object>asList(
                indexRequest(1, "modern", 1), indexRequest(2, "classic", 1), new DeleteRequestDTO(index, TYPE, "1"),
                new UpdateRequest(index, TYPE, "missing").doc("{\"planName\":\"none\"}", XContentType.JSON)));
        assertEquals(3, statistics.getSuccessCount());
        assertEquals(1, statistics.getFailureCount());
    }

    @Test
    public void searchCombinesQueriesFiltersShouldMatchesSortPagingAndAggregations() throws Exception {
        elasticSearchService.index(indexRequest(1, "modern living room", 1));
        elasticSearchService.index(indexRequest(2, "classic bedroom", 1));
        elasticSearchService.index(indexRequest(3, "modern kitchen", 2));
        elasticSearchService.index(indexRequest(4, "modern bedroom", 2));
        // Refresh makes the four documents visible to search; without it the counts could be zero.
        restHighLevelClient.indices().refresh(new RefreshRequest(index), RequestOptions.DEFAULT);

        List<QueryBuilder> modern = Collections.singletonList(matchQuery("planName", "modern"));
        // planName is matched as analysed text, so "modern" finds plans 1, 3 and 4.
        assertEquals(3, elasticSearchService.search(index, modern, 0, 10).getTotalCount());
        // The userId 2 filter keeps plans 3 and 4.
        assertEquals(2, elasticSearchService.search(index, modern, Collections.singletonList(termQuery("userId", 2)), 0, 10).getTotalCount());

        // Both words are required: only plan 4 has both; plan 2 has just bedroom, and plans 1 and
        // 3 just modern.
        ShouldMatchSearch modernBedroom = new ShouldMatchSearch(boolQuery().should(matchQuery("planName", "modern")).should(matchQuery("planName", "bedroom")), 2);
        assertEquals(Collections.singletonList(4), ids(elasticSearchService.search(index, null, null, Collections.singletonList(modernBedroom), 0, 10)));

        SortOrderObject idDesc = new SortOrderObject("id", SortOrder.DESC, SortMode.MAX);
        SearchObjectResponse page = elasticSearchService.search(index, null, null, null, null, idDesc, 1, 2);
        assertEquals(4, page.getTotalCount());
        // Ids descending are 4, 3, 2, 1; page 1 of size 2 skips 4 and 3, giving 2 and 1, while the
        // total still counts all four.
        assertEquals(Arrays.asList(2, 1), ids(page));

        List<AggregationBuilder> byUser = Collections.singletonList(AggregationBuilders.terms("users").field("userId"));
        Terms users = elasticSearchService.search(index, modern, null, null, byUser, 0, 10).getAggregations().get("users");
        // Among the three modern plans, user 1 owns plan 1 and user 2 owns plans 3 and 4.
        assertEquals(1, users.getBucketByKey("1").getDocCount());
        assertEquals(2, users.getBucketByKey("2").getDocCount());
    }

    @Test(expected = ElasticSearchException.class)
    public void searchOfMissingIndexFails() throws Exception {
        // This test indexes nothing, so its index doesn't exist and the search must raise the
        // service exception.
        elasticSearchService.search(index, null, 0, 10);
    }
}
