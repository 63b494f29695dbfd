/*
 * Stores each design plan message as a document in the design plan record index, with the plan id
 * as document id, so a repeated plan overwrites its earlier record instead of adding another.
 * Errors in serialising the plan or in indexing it are rethrown as MessageHandleException carrying
 * the id. The completion log is written only when no exception occurred.
 */
package com.gallero.analyze.queue.handle;

import com.gallero.amqp.entity.queue.DesignPlanMessage;
import com.gallero.analyze.common.constant.elasticsearch.IndexConstant;
import com.gallero.analyze.common.constant.elasticsearch.TypeConstant;
import com.gallero.analyze.common.tool.JsonUtil;
import com.gallero.analyze.entity.elasticseatch.dto.IndexRequestDTO;
import com.gallero.analyze.exception.ElasticSearchException;
import com.gallero.analyze.exception.MessageHandleException;
import com.gallero.analyze.service.ElasticSearchService;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设计方案消息处理: 以方案id为文档id记录到搜索引擎
 */
@Component
public class DesignplanHandle {
    private static final Logger log = LoggerFactory.getLogger(DesignplanHandle.class);

    private static final String CLASS_LOG_PREFIX = "设计方案消息处理:";

    @Autowired
    ElasticSearchService elasticSearchService;

    public void handle(DesignPlanMessage dpm) throws MessageHandleException {
        try {
            // Objects.toString with a null default gives a null document id for a null plan id,
            // not the text "null"; the whole message, id included, is the document body.
            elasticSearchService.index(new IndexRequestDTO(IndexConstant.INDEX_DESIGNPLAN_RECORD, TypeConstant.DESIGNPLAN,
                    Objects.toString(dpm.getId(), null), JsonUtil.toJson(dpm)));
        } catch (ElasticSearchException | JsonProcessingException e) {
            throw new MessageHandleException("记录设计方案失败,id:" + dpm.getId(), e);
        }
        // Reached whenever index returned, even if it returned false.
        log.info(CLASS_LOG_PREFIX + "记录设计方案完成,id:{}.", dpm.getId());
    }
}
