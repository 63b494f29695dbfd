/*
 * Declares the search-engine operations: single-document index, get and delete, bulk submission,
 * and paged search. Each operation comes in overloads. Every method reports failure through the
 * checked ElasticSearchException.
 */
package com.gallero.analyze.service;

import com.gallero.analyze.entity.elasticseatch.dto.DeleteRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.GetRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.IndexRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.ShouldMatchSearch;
import com.gallero.analyze.entity.elasticseatch.dto.SortOrderObject;
import com.gallero.analyze.entity.elasticseatch.response.BulkStatistics;
import com.gallero.analyze.entity.elasticseatch.response.SearchObjectResponse;
import com.gallero.analyze.exception.ElasticSearchException;

import java.util.List;

import org.apache.http.Header;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilder;

/**
 * @Description: 搜索引擎服务
 */
public interface ElasticSearchService {
    boolean index(IndexRequestDTO indexRequest) throws ElasticSearchException;

    /**
     * This overload also takes HTTP headers as varargs. A call with no headers is legal and passes
     * an empty array.
     */
    boolean index(IndexRequestDTO indexRequest, Header... headers) throws ElasticSearchException;

    /**
     * Returns Object and takes a raw Class argument, so callers must cast the result to the type
     * they asked for.
     */
    Object get(GetRequestDTO getRequest, Class resultClass) throws ElasticSearchException;

    Object get(GetRequestDTO getRequest, Class resultClass, Header... headers) throws ElasticSearchException;

    /**
     * Like index, this reports its outcome as a boolean and signals errors through the checked
     * exception.
     */
    boolean delete(DeleteRequestDTO deleteRequest) throws ElasticSearchException;

    boolean delete(DeleteRequestDTO deleteRequest, Header... headers) throws ElasticSearchException;

    /**
     * The list is typed List<Object>, so the signature does not limit which request objects go
     * into one batch. The outcome comes back as BulkStatistics.
     */
    BulkStatistics bulk(List<Object> requests) throws ElasticSearchException;

    BulkStatistics bulk(List<Object> requests, Header... headers) throws ElasticSearchException;

    /**
     * Each search overload adds one argument to the one before it: queries, then filters,
     * should-match clauses, aggregations, and finally a sort order. All of them target one index
     * and are paged by pageNo and pageSize.
     */
    SearchObjectResponse search(String index,List<QueryBuilder> queries,int pageNo, int pageSize) throws ElasticSearchException;

    SearchObjectResponse search(String index,List<QueryBuilder> queries,List<QueryBuilder> filters,int pageNo, int pageSize) throws ElasticSearchException;

    SearchObjectResponse search(String index,List<QueryBuilder> queries,List<QueryBuilder> filters,List<ShouldMatchSearch> shouldMatches,int pageNo, int pageSize) throws ElasticSearchException;

    SearchObjectResponse search(String index,List<QueryBuilder> queries,List<QueryBuilder> filters,List<ShouldMatchSearch> shouldMatches,List<AggregationBuilder> aggregations,int pageNo, int pageSize) throws ElasticSearchException;

    /**
     * This is the fullest search form, and sortOrder is a single object rather than a list.
     */
    SearchObjectResponse search(String index,List<QueryBuilder> queries,List<QueryBuilder> filters,List<ShouldMatchSearch> shouldMatches,List<AggregationBuilder> aggregations, SortOrderObject sortOrder, int pageNo, int pageSize) throws ElasticSearchException;
}
