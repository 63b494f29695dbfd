/*
 * Holds the name of the default RabbitMQ exchange as a constant.
 */
package com.gallero.analyze.common.constant.rabbit;

public class RabbitExchange {

    /**
     * 默认交换机
     */
    public static final String EXCHANGE = "exchange";
}
