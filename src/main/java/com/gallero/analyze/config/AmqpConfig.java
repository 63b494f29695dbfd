/*
 * Declares a durable queue "analyze.designplan" bound to the direct exchange "analyze.exchange"
 * under the routing key "analyze.designplan", plus a listener container that consumes that queue.
 * Each message body is decoded as UTF-8 and passed to MessageDistribution.process together with
 * the full queue name. The listener acknowledges manually in a finally block, so a delivery is
 * acked even when decoding fails. A prototype-scoped RabbitTemplate built on the injected
 * connection factory is also exposed.
 */
package com.gallero.analyze.config;

import com.rabbitmq.client.Channel;
import com.gallero.analyze.common.constant.rabbit.RabbitExchange;
import com.gallero.analyze.common.constant.rabbit.RabbitQueue;
import com.gallero.analyze.common.constant.rabbit.RabbitRoutingKey;
import com.gallero.analyze.queue.MessageDistribution;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.ChannelAwareMessageListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

/**
 * bean
 * 交换机
 * 队列
 * binding绑定
 * 监听者
 */

@Configuration
public class AmqpConfig {

    private static final Logger log = LoggerFactory.getLogger(AmqpConfig.class);

    private static final String CLASS_LOG_PREFIX = "消息队列配置:";

    @Autowired
    ConnectionFactory connectionFactory;

    @Autowired
    MessageDistribution messageDistribution;

    /**
     * 并发缓存使用
     */
    @Bean
    @Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    public RabbitTemplate rabbitTemplate() {
        // Prototype scope makes Spring create a new template for each injection point or lookup
        // instead of sharing one singleton.
        return new RabbitTemplate(connectionFactory);
    }

    /**
     * 默认交换机 direct
     */
    @Bean
    public DirectExchange defaultExchange() {
        return new DirectExchange("analyze." + RabbitExchange.EXCHANGE);
    }

    /**
     * 方案创建队列
     */
    @Bean
    public Queue queue() {
        // The second argument marks the queue durable, so its declaration survives a broker
        // restart.
        return new Queue("analyze." + RabbitQueue.DESIGN_PLAN, true); //队列持久
    }

    /**
     * 交换机绑定
     */
    @Bean
    public Binding binding() {
        // Inside a @Configuration class, calls to queue() and defaultExchange() return the
        // container's singleton beans, so the binding refers to the same queue and exchange
        // declared above.
        return BindingBuilder.bind(queue()).to(defaultExchange()).with("analyze."+RabbitRoutingKey.DESIGN_PLAN);
    }

    /**
     * 消息队列监听.
     */
    @Bean
    public MessageListenerContainer messageListenerContainer(ConnectionFactory connectionFactory) {
        // The method parameter shadows the autowired field, so this container is built from the
        // parameter passed in by Spring.
        SimpleMessageListenerContainer simpleMessageListenerContainer = new SimpleMessageListenerContainer(connectionFactory);
        simpleMessageListenerContainer.setQueues(queue());
        simpleMessageListenerContainer.setConnectionFactory(connectionFactory);
        simpleMessageListenerContainer.setExposeListenerChannel(true);
        //修改预取值需修改并发数
        simpleMessageListenerContainer.setMaxConcurrentConsumers(1);
        // With one fixed consumer and a prefetch of one, the broker hands over at most one
        // unacknowledged message at a time, so messages are processed strictly one after another.
        simpleMessageListenerContainer.setConcurrentConsumers(1);
        simpleMessageListenerContainer.setPrefetchCount(1);

        //设置消息手动确认(防止消息消费失败丢失)默认AUTO
        //注意消息手动确认 消费代码不能出现异常 否则该消息消费会异常
        simpleMessageListenerContainer.setAcknowledgeMode(AcknowledgeMode.MANUAL);
        // The cast picks the channel-aware listener type, whose Channel argument is needed for
        // basicAck; setExposeListenerChannel(true) above exposes that channel.
        simpleMessageListenerContainer.setMessageListener((ChannelAwareMessageListener) (Message message, Channel channel) -> {
            byte[] bytes = message.getBody();
            try {
                //解析消息并分发消息.
                String receiveMessageStr=new String(bytes,"UTF-8");
                messageDistribution.process("analyze."+RabbitQueue.DESIGN_PLAN,receiveMessageStr);
            } catch (UnsupportedEncodingException e) {
                log.error(CLASS_LOG_PREFIX + "解析消息失败.UnsupportedEncodingException:{}, bytes:{}.",e,bytes);
            }finally {
                //确认消费队列成功
                try {
                    // Passing false acknowledges only this delivery tag, not earlier
                    // unacknowledged ones.
                    channel.basicAck(message.getMessageProperties().getDeliveryTag(), false);
                } catch (IOException e) {
                    log.error(CLASS_LOG_PREFIX + "确认消息失败!IOException:{}.", e);
                }
            }
        });
        return simpleMessageListenerContainer;
    }
}
