/*
 * Converts between objects and JSON through one shared Jackson mapper, used both to store design
 * plans as documents and to read stored documents back into classes.
 */
package com.gallero.analyze.common.tool;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON转换工具
 */
public class JsonUtil {

    /**
     * 忽略未知字段,消息可带更多字段
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * JSON fields the class lacks are skipped instead of failing; malformed text throws
     * IOException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws IOException {
        return OBJECT_MAPPER.readValue(json, clazz);
    }

    public static String toJson(Object object) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(object);
    }
}
