/*
 * Web view client that handles payment URLs before the base J2C client sees them. Each overridden
 * URL is first offered to the Alipay SDK interceptor, whose callback reloads the return URL on the
 * UI thread. Otherwise, weixin pay URLs open through an external VIEW intent, and all other URLs
 * go to the base implementation.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.webviewclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.quarotra.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

/**
 * 自定义的WebviewClient，针对支付宝作了处理
 */
public class AppWebViewClient extends J2CBridgeWebViewClient {

    public AppWebViewClient(HyyBridgeWebView webView) { super(webView); }

    public AppWebViewClient(Context context, HyyBridgeWebView webView) {
        super(context, webView);
    }

    /**
     * 自定义
     */
    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String overrideUrl){
        // The context must be an Activity, because both PayTask and runOnUiThread need one.
        PayTask pt = new PayTask((Activity)context);
        boolean isIntercepted = pt.payInterceptorWithUrl(overrideUrl, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                // A null or empty return URL leaves the page as it is. A non-empty one is loaded
                // through runOnUiThread, since web view calls must run on the UI thread.
                if (!TextUtils.isEmpty(url)) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                }
            }
        });

        // 判断是否成功拦截
        if (isIntercepted) {
            // Returning true stops the web view from loading the URL itself.
            return true;
        } else {
            /**
             *      微信支付处理
             */
            if(overrideUrl.startsWith("weixin://wap/pay?")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(overrideUrl);
                intent.setData(content_url);
                context.startActivity(intent);
                return true;
            }else{
                return super.onCustomShouldOverrideUrlLoading(overrideUrl);
            }
        }
    }
}
