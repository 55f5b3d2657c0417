/*
 * PayTask calls this only for a URL that starts with the prefix set by interceptForTest.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the payment SDK's callback of an intercepted link (see PayTask).
 */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
