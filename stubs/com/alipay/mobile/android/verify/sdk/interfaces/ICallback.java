/*
 * Receives the string map that ActivityVerifyService passes, once per startService call.
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

/**
 * Stand-in for the face-verify SDK's result callback, which no registry serves.
 */
public interface ICallback {
    void onResponse(Map<String, String> result);
}
