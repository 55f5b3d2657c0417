/*
 * Exposes this WebView to page scripts as the object named HyyBridge, and dispatches each call to
 * the native handler registered under its name.
 */
package com.quarotra.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 桥接WebView：页面通过 HyyBridge.callHandler(name, data) 调用已注册的原生方法
 */
public class HyyBridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "HyyBridge";

    private final Map<String, HyyBridgeHandler> handlers = new HashMap<>();

    public HyyBridgeWebView(Context context) {
        super(context);
        // Only methods marked @JavascriptInterface, here just callHandler, are visible to the
        // page.
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void registerHandler(String name, HyyBridgeHandler handler) {
        // Registering a name again replaces the earlier handler.
        handlers.put(name, handler);
    }

    /**
     * 页面调用，在UI线程中执行对应的原生方法
     */
    @JavascriptInterface
    public void callHandler(final String name, final String data) {
        // Page calls arrive on a WebView background thread, so the lookup and the handler run on
        // the UI thread; an unknown name is ignored.
        post(new Runnable() {
            @Override
            public void run() {
                HyyBridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, new HyyCallBackFunction() {
                    });
                }
            }
        });
    }
}
