package com.gallero.analyze.common.constant.rabbit;

/**
 * 消息对应路由规则
 */
public class RabbitRoutingKey {


    /**
     * 方案路由规则
     */
    public static final String DESIGN_PLAN = "designplan";
}
