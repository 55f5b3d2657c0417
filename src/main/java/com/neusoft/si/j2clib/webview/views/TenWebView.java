/*
 * WebView used by every page. JavaScript is turned on in both constructors, after the bridge
 * superclass has added its HyyBridge object, so page scripts can reach registered handlers.
 */
package com.neusoft.si.j2clib.webview.views;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotra.jsbridge.HyyBridgeWebView;

/**
 * 容器使用的WebView，开启JavaScript
 */
public class TenWebView extends HyyBridgeWebView {

    public TenWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public TenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
