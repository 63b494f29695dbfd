/*
 * Counts how many items of one bulk request the server reported as succeeded and as failed; both
 * start at zero.
 */
package com.gallero.analyze.entity.elasticseatch.response;

import java.io.Serializable;

import lombok.Data;

/**
 * 批量操作统计
 */
@Data
public class BulkStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 成功数
     */
    private int successCount;

    /**
     * 失败数
     */
    private int failureCount;
}
