/*
 * Maps MIME types to the file extension to use, for example "image/jpeg" to "jpg", built once in a
 * lazily created singleton.
 */
package com.neusoft.si.j2clib.base.http2.code;

import java.util.HashMap;
import java.util.Map;

/**
 * Content-Type 与文件后缀的对应关系
 */
public class ContentTypeCode {
    private static ContentTypeCode instance;
    /**
     * Keys are compared as whole strings, so a type carrying parameters, such as "text/plain;
     * charset=utf-8", finds nothing and get returns null. Both XML types share the value "xml".
     */
    private Map<String, String> map = new HashMap<>();

    private ContentTypeCode() {
        map.put("application/pdf", "pdf");
        map.put("application/msword", "doc");
        map.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        map.put("application/vnd.ms-excel", "xls");
        map.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        map.put("application/vnd.ms-powerpoint", "ppt");
        map.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        map.put("application/zip", "zip");
        map.put("application/json", "json");
        map.put("application/xml", "xml");
        map.put("text/xml", "xml");
        map.put("text/plain", "txt");
        map.put("text/html", "html");
        map.put("text/csv", "csv");
        map.put("image/jpeg", "jpg");
        map.put("image/png", "png");
        map.put("image/gif", "gif");
        map.put("image/bmp", "bmp");
        map.put("audio/mpeg", "mp3");
        map.put("video/mp4", "mp4");
    }

    /**
     * synchronized so two threads cannot each build an instance on first use.
     */
    public static synchronized ContentTypeCode getInstance() {
        if (instance == null) {
            instance = new ContentTypeCode();
        }
        return instance;
    }

    /**
     * Returns the map itself, not a copy, so a change made by one caller is seen by every later
     * caller.
     */
    public Map<String, String> getMap() {
        return map;
    }
}
