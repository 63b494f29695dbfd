/*
 * Carries one design plan as a Lombok data bean whose generated equals compares every field; it
 * becomes the JSON body of the plan's search record.
 */
package com.gallero.amqp.entity.queue;

import java.io.Serializable;

import lombok.Data;

/**
 * 设计方案消息
 */
@Data
public class DesignPlanMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 方案id
     */
    private Integer id;

    /**
     * 方案编码
     */
    private String planCode;

    /**
     * 方案名称
     */
    private String planName;

    /**
     * 创建用户id
     */
    private Integer userId;
}
