/*
 * Decodes JSON with one shared Jackson ObjectMapper. The TypeReference keeps generic types, so
 * TypeReference<List<String>> gives a List of String. Malformed JSON throws IOException.
 */
package com.neusoft.si.j2clib.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson 转换
 */
public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static <T> T decode(String json, TypeReference<T> typeReference) throws IOException {
        return MAPPER.readValue(json, typeReference);
    }
}
