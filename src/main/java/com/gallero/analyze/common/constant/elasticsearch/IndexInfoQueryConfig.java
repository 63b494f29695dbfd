package com.gallero.analyze.common.constant.elasticsearch;

/**
 * 索引信息查询.
 */
public class IndexInfoQueryConfig {

    /**
     * 默认分页最大数量
     */
    public static final int DEFAULT_SEARCH_DATA_SIZE=10;

    /**
     * 默认分页起始值
     */
    public static final int DEFAULT_SEARCH_DATA_START=0;

    /**
     * 默认查询产品大点信息总量
     */
    public static final int DEFAULT_QUERY_PRODUCTPOINFO_LIMIT=5000;
}
