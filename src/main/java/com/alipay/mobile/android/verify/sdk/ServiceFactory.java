/*
 * Builds the verification service for an Activity and does setup of logging, client monitoring and
 * the device token client. Callers get a Builder from create, which holds the Activity until build
 * wraps it in an ActivityVerifyService. init needs only a Context and does not use the builder.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alipay.deviceid.DeviceTokenClient;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitor;

public class ServiceFactory {

    public static Builder create(Activity activity) {
        ServiceFactory.Builder builder = new ServiceFactory.Builder();
        builder.useActivity(activity);
        return builder;
    }

    public static class Builder {

        Activity activity;

        public Builder useActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Each call returns a new service for the Activity last passed to useActivity; a Builder
         * made directly and never given one passes null.
         */
        public IService build() {
            return new ActivityVerifyService(activity);
        }
    }

    public static void init(Context context) {
        LoggerFactory.init(context);
        ClientMonitor.createInstance(context);
        DeviceTokenClient.getInstance(context).initToken("YOUR_APP_NAME", "YOUR_APP_KEY", new DeviceTokenClient.InitResultListener() {
            @Override
            public void onResult(String s, int i) {
            }
        });
    }
}
