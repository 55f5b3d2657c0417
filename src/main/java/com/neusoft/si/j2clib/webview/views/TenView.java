/*
 * Builds a page: a TenWebView under a hidden full-size video layer, plus the plugins named by
 * J2CInitManager. The three-argument constructor stores the container and status config, then
 * calls init. init adds the views and sends fullscreen video events to the container. It then
 * creates and registers each plugin and loads the "url" entry. Activity results reach every plugin
 * through onActivityResult.
 */
package com.neusoft.si.j2clib.webview.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面容器视图：WebView、全屏视频容器和插件
 */
public class TenView extends FrameLayout {
    private static final String TAG = "TenView";

    protected J2CContainerInterface jcci;
    protected JSONObject statusConfig;
    protected TenWebView webView;
    protected FrameLayout videoContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private final List<J2CPluginInf> plugins = new ArrayList<>();

    public TenView(J2CContainerInterface jcci, Context context, JSONObject stc) {
        super(context);
        this.jcci = jcci;
        this.statusConfig = stc;
        init();
    }

    /**
     * These constructors skip init, leaving webView and videoContainer null and the plugin list
     * empty; only the three-argument constructor builds the page.
     */
    public TenView(Context context) {
        super(context);
    }

    public TenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        webView = genAndInitWebview(LayoutInflater.from(getContext()));
        // In a FrameLayout later children draw on top, so the video layer added next covers the
        // page when it is made visible.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoContainer = new FrameLayout(getContext());
        videoContainer.setVisibility(View.GONE);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Video events go to the container rather than straight to this view, leaving the
        // container to decide how to show them.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                jcci.onVideoViewShow(view, callback);
            }

            @Override
            public void onHideCustomView() {
                jcci.onVideoViewHide();
            }
        });
        for (String pluginName : J2CInitManager.getInstance(getContext()).getPlugins()) {
            // A plugin that cannot be found, built, cast or registered is logged and skipped; the
            // others still load, in list order.
            try {
                J2CPluginInf plugin = (J2CPluginInf) Class.forName(pluginName).newInstance();
                plugin.registerWebviewFunc(getContext(), webView);
                plugins.add(plugin);
            } catch (Exception e) {
                Log.e(TAG, "plugin " + pluginName + ": " + e);
            }
        }
        // Loading comes last so every plugin handler is registered before the page runs.
        webView.loadUrl(statusConfig.getString("url"));
    }

    /**
     * Called from init during construction, so a subclass override runs before that subclass's own
     * fields are initialised.
     */
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        return new TenWebView(getContext());
    }

    public void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback) {
        customViewCallback = callback;
        videoContainer.addView(view);
        videoContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    public void onVideoViewHide() {
        videoContainer.removeAllViews();
        videoContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The callback is cleared after use so the WebView is told only once that the custom view
        // is gone.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public int getVideoContainerVisibility() {
        return videoContainer.getVisibility();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (J2CPluginInf plugin : plugins) {
            plugin.pluginOnActivityResult(requestCode, resultCode, data, webView, getContext());
        }
    }
}
