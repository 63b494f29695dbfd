package com.gallero.analyze.common.constant.elasticsearch;

/**
 * 索引下类型.
 */
public class TypeConstant {

    /**
     * 方案类型
     */
    public static final String DESIGNPLAN="designplan";
}
