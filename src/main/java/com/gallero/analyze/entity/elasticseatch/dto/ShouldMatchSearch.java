/*
 * Pairs an Elasticsearch QueryBuilder with the minimum number of should clauses that must match;
 * Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package com.gallero.analyze.entity.elasticseatch.dto;

import java.io.Serializable;

import lombok.Data;
import org.elasticsearch.index.query.QueryBuilder;

@Data
public class ShouldMatchSearch implements Serializable {

    private static final long serialVersionUID = -5006283250676629379L;

    /**
     * 查询
     */
    private QueryBuilder queryBuilder;

    /**
     * 最少需满足的should条件数
     */
    private int minimumShouldMatch;

    public ShouldMatchSearch(QueryBuilder queryBuilder, int minimumShouldMatch) {
        this.queryBuilder = queryBuilder;
        this.minimumShouldMatch = minimumShouldMatch;
    }
}
