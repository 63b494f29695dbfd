package com.gallero.analyze.common.constant.elasticsearch;

/**
 * 统计使用的索引名称.
 */
public class IndexConstant {

    /** 用户访问record */
    public static final String INDEX_USER_RECORD="user_record";

    /** 产品Record */
    public static final String INDEX_PRODUCT_RECORD="product_record";

    /** 方案Record */
    public static final String INDEX_DESIGNPLAN_RECORD="designplan_record";

    /** 户型Record */
    public static final String INDEX_HOUSE_RECORD="house_record";

    /** 效果图Record */
    public static final String INDEX_RENDER_RECORD="render_record";

    /** 接口访问Record */
    public static final String INDEX_INTERFACE_RECORD="interface_record";
}
