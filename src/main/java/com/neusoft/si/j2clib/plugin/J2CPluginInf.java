/*
 * Base type for plugins that TenView creates by class name with newInstance, so each subclass
 * needs a public no-argument constructor. registerWebviewFunc is called once per page.
 */
package com.neusoft.si.j2clib.plugin;

import android.content.Context;
import android.content.Intent;

import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 插件基类：在页面的webview上注册桥接方法
 */
public abstract class J2CPluginInf {
    protected Context mContext;
    protected TenWebView mTenWebView;

    public abstract void registerWebviewFunc(Context context, TenWebView tenWebView);

    public void pluginOnActivityResult(int requestCode, int resultCode, Intent data, TenWebView tenWebView, Context context) {
    }
}
