/*
 * Sends both shouldOverrideUrlLoading overloads, the older string form and the request form, to
 * one hook, so subclasses handle links in one place.
 */
package com.neusoft.si.j2clib.webview.base;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarotra.jsbridge.HyyBridgeWebView;

/**
 * 桥接WebView的WebViewClient，链接的加载交给 onCustomShouldOverrideUrlLoading
 */
public class J2CBridgeWebViewClient extends WebViewClient {
    protected Context context;
    protected HyyBridgeWebView webView;

    public J2CBridgeWebViewClient(HyyBridgeWebView webView) {
        // Uses the WebView's own context when none is given.
        this(webView.getContext(), webView);
    }

    public J2CBridgeWebViewClient(Context context, HyyBridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onCustomShouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return onCustomShouldOverrideUrlLoading(request.getUrl().toString());
    }

    /**
     * 默认由WebView自己加载
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        // Returning true would tell the WebView not to load the URL itself; false lets it load
        // normally.
        return false;
    }
}
