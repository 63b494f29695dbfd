package com.gallero.analyze.entity.elasticseatch.dto;

import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.common.xcontent.XContentType;

/**
 * 扩展IndexRequest.
 */
public class IndexRequestDTO extends IndexRequest {

    public IndexRequestDTO() {
        super();
    }

    public IndexRequestDTO(String index) {
        super(index);
    }

    public IndexRequestDTO(String index, String type) {
        super(index, type);
    }

    public IndexRequestDTO(String index, String type, String id) {
        super(index, type, id);
    }

    /**
     * The document body is taken from jsonStr and declared as JSON, so the string must already hold
     * a JSON document.
     */
    public IndexRequestDTO(String index, String type, String id,String jsonStr) {
        super(index, type, id);
        super.source(jsonStr,XContentType.JSON);
    }
}
