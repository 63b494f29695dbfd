/*
 * Routes an incoming queue message by its queue name. The name is split on dots, and its second
 * segment picks a switch branch. In the design-plan branch, the JSON body is parsed into a
 * DesignPlanMessage and passed to the injected design-plan handler. Errors inside that branch are
 * logged rather than rethrown.
 */
package com.gallero.analyze.queue;

import com.gallero.amqp.entity.queue.DesignPlanMessage;
import com.gallero.analyze.common.constant.rabbit.RabbitQueue;
import com.gallero.analyze.common.tool.JsonUtil;
import com.gallero.analyze.exception.MessageHandleException;
import com.gallero.analyze.queue.handle.DesignplanHandle;
import com.gallero.analyze.queue.handle.ProductHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @Description: 消息队列消息分发
 */
@Component
public class MessageDistribution {
    private static final Logger log = LoggerFactory.getLogger(MessageDistribution.class);

    private static final String CLASS_LOG_PREFIX = "消息队列消息分发:";
    @Autowired
    DesignplanHandle designplanHandle;
    @Autowired
    ProductHandle productHandle;

    /**
     * 消息处理
     * @param rabbitQueueName  rabbit路由类型
     * @param message     消息内容
     */
    public void process(String rabbitQueueName, String message){
        log.info(CLASS_LOG_PREFIX + "收到消息:rabbitQueue:{},Message:{}.", rabbitQueueName, message);
        // A null or empty queue name or body skips dispatch entirely, but the method still reaches
        // the completion log below.
        if (!StringUtils.isEmpty(rabbitQueueName) && !StringUtils.isEmpty(message)) {
            // split takes a regex, so the dot is escaped. For example, "abc.xyz" yields
            // ["abc","xyz"], and only index 1 drives the switch. Any segments after it are
            // ignored.
            String[] queueNameParts = rabbitQueueName.split("\\.");
            String rabbitPlatformCode = queueNameParts[0];
            String rabbitQueue = queueNameParts[1];
            // A switch on a String needs the case labels to be compile-time constants.
            switch (rabbitQueue) {
                case RabbitQueue.DESIGN_PLAN:
                    try {
                        //将消息体转换为设计方案消息,并处理
                        DesignPlanMessage dpm = JsonUtil.fromJson(message, DesignPlanMessage.class);
                        designplanHandle.handle(dpm);
                    }catch(MessageHandleException e){
                        log.error(CLASS_LOG_PREFIX + "处理设计方案消息失败! MessageHandleException:{}.", e);
                    }catch(Exception e){
                        log.error(CLASS_LOG_PREFIX + "处理消息异常，Exception:{},Str:{}.", e, message);
                    }
                    break;
                case RabbitQueue.PRODUCT:
                    break;
                // An unknown queue type is only logged at info level and is not treated as an
                // error.
                default:
                    log.info(CLASS_LOG_PREFIX + "未识别的队列类型,rabbitQueue:{}.", rabbitQueue);
                    break;
            }
        }

        log.info(CLASS_LOG_PREFIX + "消息分发完成!");
    }
}
