/*
 * ActivityVerifyService implements this by answering through the given ICallback before returning.
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the face-verify SDK's service interface, which no registry serves.
 */
public interface IService {
    void startService(JSONObject params, boolean showLoading, ICallback callback);
}
