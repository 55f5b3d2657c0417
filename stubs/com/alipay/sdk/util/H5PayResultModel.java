/*
 * Carries the return URL from interceptForTest to H5PayCallback unchanged, even when it is null.
 */
package com.alipay.sdk.util;

/**
 * Stand-in for the payment SDK's result of an intercepted link (see PayTask).
 */
public class H5PayResultModel {
    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
