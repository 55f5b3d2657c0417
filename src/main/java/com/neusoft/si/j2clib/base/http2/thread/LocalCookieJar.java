/*
 * Keeps OkHttp cookies in memory only, keyed by the exact request host, so they are gone when the
 * process ends.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的Cookie，按主机保存
 */
public class LocalCookieJar implements CookieJar {
    private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each save replaces the host's earlier list instead of merging with it; copying keeps
        // later changes to the caller's list out of the store.
        cookieStore.put(url.host(), new ArrayList<>(cookies));
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        // A host never seen gets a new empty list, never null.
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }
}
