/*
 * Holds one search page: the number of matching documents across all pages, each hit's source as
 * raw JSON for the caller to parse, and the aggregation results.
 */
package com.gallero.analyze.entity.elasticseatch.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import org.elasticsearch.search.aggregations.Aggregations;

/**
 * 搜索结果
 */
@Data
public class SearchObjectResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 命中总数
     */
    private long totalCount;

    /**
     * 当前页文档(JSON)
     */
    private List<String> hitResult;

    /**
     * 聚合结果
     */
    private Aggregations aggregations;
}
