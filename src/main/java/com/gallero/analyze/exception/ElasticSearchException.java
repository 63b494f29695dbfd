/*
 * Defines a checked exception for search-engine service failures. The constructors that take a
 * message put a fixed bracketed tag in front of it, while the no-argument and cause-only
 * constructors leave the message without the tag.
 */
package com.gallero.analyze.exception;

public class ElasticSearchException extends Exception{
    private static final String CLASS_PREFIX_LOG = "[搜索引擎服务异常]:";
    public ElasticSearchException() {
    }

    public ElasticSearchException(String message) {
        super(CLASS_PREFIX_LOG + message);
    }

    public ElasticSearchException(String message, Throwable cause) {
        super(CLASS_PREFIX_LOG + message, cause);
    }

    /**
     * Throwable(cause) builds its message from cause.toString(), so no tag is added here.
     */
    public ElasticSearchException(Throwable cause) {
        super(cause);
    }

    public ElasticSearchException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(CLASS_PREFIX_LOG + message, cause, enableSuppression, writableStackTrace);
    }
}
