/*
 * Lets a web page run a fingerprint check and receive its result. The bridge handler
 * `Native.startBiometric` builds a FingerprintVerifyManager on the stored context and passes it
 * the shared fingerprintCallback. Each outcome except "none enrolled" becomes a JSON object with
 * `code` and a localized `msg`. That object is pushed back into the page on the UI thread by
 * loading a `javascript:` URL. The stored context is cast to Activity in several places, so it
 * must be an Activity.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_biometric.R;
import com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint.FingerprintCallback;
import com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint.FingerprintVerifyManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public class J2CPluginBiometric extends J2CPluginInf {
    public static String TAG = J2CPluginBiometric.class.getSimpleName();

    @Override
    public void registerWebviewFunc(final Context context, final TenWebView tenWebView) {
        // Both fields are read later by the callback and by doCallBack, so this registration must
        // happen before the page can call the handler.
        this.mContext = context;
        this.mTenWebView = tenWebView;
        this.mTenWebView.registerHandler("Native.startBiometric", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // The page's payload is not read; the verification result reaches the page through
                // doCallBack, not through the bridge function.
                doHandleStartBiometric(function);
            }
        });
    }

    private void doHandleStartBiometric(HyyCallBackFunction function) {
        // If mContext is not an Activity, the cast throws ClassCastException, which is caught here
        // and only logged, so the page gets no reply.
        try {
            new FingerprintVerifyManager
                    .Builder((Activity) mContext)
                    .callback(fingerprintCallback)
                    .fingerprintColor(ContextCompat.getColor(mContext, R.color.jpbiometric_color_primary))
                    .build();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Reports the fingerprint verification result to the web page
     */
    private FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onSucceeded() {
            // Only success uses code "1". Every other outcome uses "0", so the page must read
            // `msg` to tell failure, password fallback, cancel and missing hardware apart.
            JSONObject statusObject = new JSONObject();
            statusObject.put("code", "1");
            statusObject.put("msg", mContext.getString(R.string.jpbiometric_verify_success));
            // fastjson serializes this as, for example, {"code":"1","msg":"..."}, and that text is
            // spliced into the JavaScript call as an object literal.
            doCallBack(statusObject.toJSONString());
        }

        @Override
        public void onFailed() {
            JSONObject statusObject = new JSONObject();
            statusObject.put("code", "0");
            statusObject.put("msg", mContext.getString(R.string.jpbiometric_verify_failed));
            doCallBack(statusObject.toJSONString());
        }

        @Override
        public void onUsepwd() {
            JSONObject statusObject = new JSONObject();
            // Choosing the password fallback is reported like a failure, with code "0".
            statusObject.put("code", "0");
            statusObject.put("msg", mContext.getString(R.string.jpbiometric_fingerprint_usepwd));
            doCallBack(statusObject.toJSONString());
        }

        @Override
        public void onCancel() {
            JSONObject statusObject = new JSONObject();
            statusObject.put("code", "0");
            statusObject.put("msg", mContext.getString(R.string.jpbiometric_fingerprint_cancel));
            doCallBack(statusObject.toJSONString());
        }

        @Override
        public void onHwUnavailable() {
            JSONObject statusObject = new JSONObject();
            statusObject.put("code", "0");
            statusObject.put("msg", mContext.getString(R.string.jpbiometric_finger_hw_unavailable));
            doCallBack(statusObject.toJSONString());
        }

        @Override
        public void onNoneEnrolled() {
            // No JSON is sent to the page in this case. A dialog that cannot be cancelled makes
            // the user choose between opening enrollment settings and dismissing.
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.jpbiometric_tip))
                    .setMessage(mContext.getString(R.string.jpbiometric_finger_add))
                    .setCancelable(false)
                    .setNegativeButton(mContext.getString(R.string.jpbiometric_finger_add_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_FINGERPRINT_ENROLL);
                            // Starting from an Activity context means the intent needs no new-task
                            // flag.
                            mContext.startActivity(intent);
                        }
                    }).setPositiveButton(mContext.getString(R.string.jpbiometric_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        }
    };

    private void doCallBack(final String statusObject){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same page function receives success and failure alike, e.g.
                // J2C.requestStartBiometricSuccessed({"code":"0","msg":"..."}).
                String javascript = "javascript:J2C.requestStartBiometricSuccessed(" + statusObject + ")";
                mTenWebView.loadUrl(javascript);
            }
        });
    }
}
