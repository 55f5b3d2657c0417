/*
 * TenWebView whose link handling comes from AppWebViewClient. The client is set in both
 * constructors after JavaScript is turned on, replacing the WebView's default client for every
 * page of this app.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.webviewclient.AppWebViewClient;

/**
 * 应用页面的WebView，使用 AppWebViewClient
 */
public class AppTenWebView extends TenWebView {

    public AppTenWebView(Context context) {
        super(context);
        setWebViewClient(new AppWebViewClient(context, this));
    }

    public AppTenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new AppWebViewClient(context, this));
    }
}
