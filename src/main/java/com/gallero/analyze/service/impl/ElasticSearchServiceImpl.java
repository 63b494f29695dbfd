/*
 * Wraps the Elasticsearch REST client for single-document index, get and delete, bulk writes and
 * paged bool searches. Each operation without headers passes an empty array to its header-taking
 * overload, and each shorter search overload passes null for the part it omits, down to the full
 * version. Client IOException and ElasticsearchException are rethrown as the service's
 * ElasticSearchException, with the index, id or size in the message.
 */
package com.gallero.analyze.service.impl;

import com.gallero.analyze.common.tool.JsonUtil;
import com.gallero.analyze.entity.elasticseatch.dto.DeleteRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.GetRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.IndexRequestDTO;
import com.gallero.analyze.entity.elasticseatch.dto.ShouldMatchSearch;
import com.gallero.analyze.entity.elasticseatch.dto.SortOrderObject;
import com.gallero.analyze.entity.elasticseatch.response.BulkStatistics;
import com.gallero.analyze.entity.elasticseatch.response.SearchObjectResponse;
import com.gallero.analyze.exception.ElasticSearchException;
import com.gallero.analyze.service.ElasticSearchService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.elasticsearch.ElasticsearchException;
import org.elasticsearch.action.DocWriteRequest;
import org.elasticsearch.action.DocWriteResponse;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 搜索引擎服务实现
 */
@Service
public class ElasticSearchServiceImpl implements ElasticSearchService {

    /**
     * One empty array shared by every overload without headers, so those calls send no extra HTTP
     * headers.
     */
    private static final Header[] NO_HEADERS = new Header[0];

    @Autowired
    RestHighLevelClient restHighLevelClient;

    @Override
    public boolean index(IndexRequestDTO indexRequest) throws ElasticSearchException {
        return index(indexRequest, NO_HEADERS);
    }

    @Override
    public boolean index(IndexRequestDTO indexRequest, Header... headers) throws ElasticSearchException {
        try {
            DocWriteResponse.Result result = restHighLevelClient.index(indexRequest, headers).getResult();
            // True both for a new document (CREATED) and for an overwrite of an existing id
            // (UPDATED); any other result gives false.
            return result == DocWriteResponse.Result.CREATED || result == DocWriteResponse.Result.UPDATED;
        } catch (IOException | ElasticsearchException e) {
            throw new ElasticSearchException("索引数据失败,index:" + indexRequest.index() + ",id:" + indexRequest.id(), e);
        }
    }

    @Override
    public Object get(GetRequestDTO getRequest, Class resultClass) throws ElasticSearchException {
        return get(getRequest, resultClass, NO_HEADERS);
    }

    @Override
    public Object get(GetRequestDTO getRequest, Class resultClass, Header... headers) throws ElasticSearchException {
        try {
            GetResponse response = restHighLevelClient.get(getRequest, headers);
            // A missing document gives null instead of an error; an existing source is parsed into
            // resultClass, and a parse failure is an IOException and so becomes
            // ElasticSearchException.
            return response.isExists() ? JsonUtil.fromJson(response.getSourceAsString(), resultClass) : null;
        } catch (IOException | ElasticsearchException e) {
            throw new ElasticSearchException("获取数据失败,index:" + getRequest.index() + ",id:" + getRequest.id(), e);
        }
    }

    @Override
    public boolean delete(DeleteRequestDTO deleteRequest) throws ElasticSearchException {
        return delete(deleteRequest, NO_HEADERS);
    }

    @Override
    public boolean delete(DeleteRequestDTO deleteRequest, Header... headers) throws ElasticSearchException {
        try {
            // True only for DELETED; deleting an absent id returns false instead of throwing.
            return restHighLevelClient.delete(deleteRequest, headers).getResult() == DocWriteResponse.Result.DELETED;
        } catch (IOException | ElasticsearchException e) {
            throw new ElasticSearchException("删除数据失败,index:" + deleteRequest.index() + ",id:" + deleteRequest.id(), e);
        }
    }

    @Override
    public BulkStatistics bulk(List<Object> requests) throws ElasticSearchException {
        return bulk(requests, NO_HEADERS);
    }

    @Override
    public BulkStatistics bulk(List<Object> requests, Header... headers) throws ElasticSearchException {
        BulkRequest bulkRequest = new BulkRequest();
        for (Object request : requests) {
            // Every element must be a DocWriteRequest such as an index, update or delete request;
            // any other object throws ClassCastException before anything is sent.
            bulkRequest.add((DocWriteRequest) request);
        }
        BulkStatistics statistics = new BulkStatistics();
        try {
            // Items come back in request order, and a failed item, such as an update of a missing
            // document, is counted, not thrown. Example: two indexes, one delete and one missing
            // update give 3 successes and 1 failure.
            for (BulkItemResponse item : restHighLevelClient.bulk(bulkRequest, headers)) {
                if (item.isFailed()) {
                    statistics.setFailureCount(statistics.getFailureCount() + 1);
                } else {
                    statistics.setSuccessCount(statistics.getSuccessCount() + 1);
                }
            }
        } catch (IOException | ElasticsearchException e) {
            throw new ElasticSearchException("批量操作失败,size:" + requests.size(), e);
        }
        return statistics;
    }

    @Override
    public SearchObjectResponse search(String index, List<QueryBuilder> queries, int pageNo, int pageSize) throws ElasticSearchException {
        // A null filter, should-group, aggregation or sort list leaves that part out of the
        // request.
        return search(index, queries, null, pageNo, pageSize);
    }

    @Override
    public SearchObjectResponse search(String index, List<QueryBuilder> queries, List<QueryBuilder> filters, int pageNo, int pageSize) throws ElasticSearchException {
        return search(index, queries, filters, null, pageNo, pageSize);
    }

    @Override
    public SearchObjectResponse search(String index, List<QueryBuilder> queries, List<QueryBuilder> filters, List<ShouldMatchSearch> shouldMatches, int pageNo, int pageSize) throws ElasticSearchException {
        return search(index, queries, filters, shouldMatches, null, pageNo, pageSize);
    }

    @Override
    public SearchObjectResponse search(String index, List<QueryBuilder> queries, List<QueryBuilder> filters, List<ShouldMatchSearch> shouldMatches, List<AggregationBuilder> aggregations, int pageNo, int pageSize) throws ElasticSearchException {
        return search(index, queries, filters, shouldMatches, aggregations, null, pageNo, pageSize);
    }

    @Override
    public SearchObjectResponse search(String index, List<QueryBuilder> queries, List<QueryBuilder> filters, List<ShouldMatchSearch> shouldMatches, List<AggregationBuilder> aggregations, SortOrderObject sortOrder, int pageNo, int pageSize) throws ElasticSearchException {
        // Queries become must clauses (required and scored) and filters become filter clauses
        // (required, not scored); a bool query with no clauses matches every document.
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        if (queries != null) {
            queries.forEach(boolQuery::must);
        }
        if (filters != null) {
            filters.forEach(boolQuery::filter);
        }
        if (shouldMatches != null) {
            for (ShouldMatchSearch shouldMatch : shouldMatches) {
                // 最少满足数作用于该查询自身的should条件
                if (shouldMatch.getQueryBuilder() instanceof BoolQueryBuilder) {
                    ((BoolQueryBuilder) shouldMatch.getQueryBuilder()).minimumShouldMatch(shouldMatch.getMinimumShouldMatch());
                }
                // Each should-group is required as a whole, so a document must meet the group's
                // own minimum. Example: should modern, should bedroom, minimum 2 matches only
                // "modern bedroom". A group that is not a bool query is added unchanged and its
                // minimum is ignored.
                boolQuery.must(shouldMatch.getQueryBuilder());
            }
        }
        // pageNo counts from zero and from is pageNo times pageSize: pageNo 1 with pageSize 2
        // skips two hits and returns the third and fourth.
        SearchSourceBuilder source = new SearchSourceBuilder().query(boolQuery).from(pageNo * pageSize).size(pageSize);
        if (aggregations != null) {
            aggregations.forEach(source::aggregation);
        }
        if (sortOrder != null) {
            // Sorts on a single field; sortMode, such as MAX, picks which value of a multi-valued
            // field is compared.
            source.sort(SortBuilders.fieldSort(sortOrder.getFieldName()).order(sortOrder.getSortOrder()).sortMode(sortOrder.getSortMode()));
        }
        try {
            SearchResponse response = restHighLevelClient.search(new SearchRequest(index).source(source), NO_HEADERS);
            List<String> hitResult = new ArrayList<>();
            // Only the hits of the requested page are copied, so hitResult holds at most pageSize
            // sources, while totalCount counts every match.
            for (SearchHit hit : response.getHits()) {
                hitResult.add(hit.getSourceAsString());
            }
            SearchObjectResponse result = new SearchObjectResponse();
            result.setTotalCount(response.getHits().getTotalHits());
            result.setHitResult(hitResult);
            result.setAggregations(response.getAggregations());
            return result;
        } catch (IOException | ElasticsearchException e) {
            throw new ElasticSearchException("搜索失败,index:" + index, e);
        }
    }
}
