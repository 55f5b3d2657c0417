/*
 * startService ignores showLoading and the activity, and calls the callback before it returns.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the face-verify SDK's service (an identity service no registry serves).
 * It cannot check a face: every check answers that it did not pass, with the certifyId given.
 */
public class ActivityVerifyService implements IService {

    public ActivityVerifyService(Activity activity) {
    }

    @Override
    public void startService(JSONObject params, boolean showLoading, ICallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("certifyId", params.getString("certifyId"));
        result.put("passed", "false");
        result.put("message", "人脸识别不可用");
        callback.onResponse(result);
    }
}
