/*
 * The prefix and return URL are static, so one interceptForTest call affects every PayTask
 * afterwards.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the payment SDK's PayTask, which no registry serves (a billing service).
 * It intercepts no link: every URL is answered as not a payment, so nothing is ever paid.
 * Only a test's own call to {@link #interceptForTest} makes it intercept links with a prefix
 * and answer with a return URL.
 */
public class PayTask {
    private static String testUrlPrefix;
    private static String testReturnUrl;

    public PayTask(Activity activity) {
    }

    public static void interceptForTest(String urlPrefix, String returnUrl) {
        testUrlPrefix = urlPrefix;
        testReturnUrl = returnUrl;
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        if (testUrlPrefix == null || !url.startsWith(testUrlPrefix)) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(testReturnUrl));
        return true;
    }
}
