/*
 * Describes one sort clause as a field name, a direction and a SortMode that chooses which value
 * of a multi-valued field is used; Lombok @Data adds accessors, equals, hashCode and toString.
 */
package com.gallero.analyze.entity.elasticseatch.dto;

import java.io.Serializable;

import lombok.Data;
import org.elasticsearch.search.sort.SortMode;
import org.elasticsearch.search.sort.SortOrder;

/**
 * 排序顺序对象
 */
@Data
public class SortOrderObject implements Serializable {

    private static final long serialVersionUID = 2660091976498568656L;

    private String fieldName;

    private SortOrder sortOrder;

    private SortMode sortMode;

    public SortOrderObject(String fieldName, SortOrder sortOrder,SortMode sortMode) {
        this.fieldName = fieldName;
        this.sortOrder = sortOrder;
        this.sortMode = sortMode;
    }
}
