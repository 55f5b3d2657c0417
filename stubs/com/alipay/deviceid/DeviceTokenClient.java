/*
 * getInstance ignores its context and always returns one shared instance; initToken never calls
 * its listener.
 */
package com.alipay.deviceid;

import android.content.Context;

/**
 * Stand-in for the verify SDK's device token client, which no registry serves: no token is issued.
 */
public class DeviceTokenClient {
    private static final DeviceTokenClient INSTANCE = new DeviceTokenClient();

    public interface InitResultListener {
        void onResult(String token, int code);
    }

    public static DeviceTokenClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initToken(String appName, String appKey, InitResultListener listener) {
    }
}
