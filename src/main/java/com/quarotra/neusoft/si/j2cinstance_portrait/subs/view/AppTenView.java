/*
 * Page view for non-root pages. Every constructor passes straight to TenView, and only the web
 * view factory is replaced, so each page gets an AppTenWebView inflated from this module's layout.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_portrait.R;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 应用到子页面
 */
public class AppTenView extends TenView {
    public AppTenView(J2CContainerInterface jcci, Context context, JSONObject stc) {
        super(jcci, context, stc);
    }

    public AppTenView(Context context) {
        super(context);
    }

    public AppTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater){
        // The cast succeeds only when the layout's root element is an AppTenWebView. With a null
        // parent, inflate returns that root without attaching it.
        AppTenWebView vv = (AppTenWebView)inflater.inflate(
                R.layout.j2cinstancep_app_si_webview, null);
        return vv;
    }
}
