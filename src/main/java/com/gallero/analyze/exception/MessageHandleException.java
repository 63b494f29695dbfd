/*
 * Defines a checked exception for message-handling failures. The constructors that take a message
 * put a fixed bracketed tag in front of it, while the no-argument and cause-only constructors
 * leave the message without the tag.
 */
package com.gallero.analyze.exception;

public class MessageHandleException extends Exception{

    private static final String CLASS_PREFIX_LOG = "[消息处理异常]:";
    public MessageHandleException() {
    }

    public MessageHandleException(String message) {
        super(CLASS_PREFIX_LOG + message);
    }

    public MessageHandleException(String message, Throwable cause) {
        super(CLASS_PREFIX_LOG + message, cause);
    }

    /**
     * Throwable(cause) builds its message from cause.toString(), so no tag is added here.
     */
    public MessageHandleException(Throwable cause) {
        super(cause);
    }

    public MessageHandleException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(CLASS_PREFIX_LOG + message, cause, enableSuppression, writableStackTrace);
    }
}
