/*
 * Subclasses Elasticsearch's GetRequest; each of its three constructors forwards its arguments
 * unchanged to the matching superclass constructor.
 */
package com.gallero.analyze.entity.elasticseatch.dto;

import org.elasticsearch.action.get.GetRequest;

/**
 * 扩展GetRequest.
 */
public class GetRequestDTO extends GetRequest {

    public GetRequestDTO() {
        super();
    }

    public GetRequestDTO(String index) {
        super(index);
    }

    public GetRequestDTO(String index, String type, String id) {
        super(index, type, id);
    }
}
