/*
 * Subclasses Elasticsearch's DeleteRequest; each of its three constructors passes its arguments
 * straight to the matching superclass constructor.
 */
package com.gallero.analyze.entity.elasticseatch.dto;

import org.elasticsearch.action.delete.DeleteRequest;

/**
 * 扩展DeleteRequest.
 */
public class DeleteRequestDTO extends DeleteRequest {

    public DeleteRequestDTO() {
        super();
    }

    public DeleteRequestDTO(String index) {
        super(index);
    }

    public DeleteRequestDTO(String index, String type, String id) {
        super(index, type, id);
    }

}
