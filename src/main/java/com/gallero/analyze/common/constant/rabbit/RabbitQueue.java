/*
 * Holds RabbitMQ queue name constants for the product and design plan queues.
 */
package com.gallero.analyze.common.constant.rabbit;

public class RabbitQueue {

    /**
     * 默认产品队列
     */
    public static final String PRODUCT = "product";

    /**
     * 方案队列
     */
    public static final String DESIGN_PLAN = "designplan";

}
