/*
 * Runs one fingerprint check inside a dialog and reports the outcome to a FingerprintCallback.
 * Builder collects the activity, callback and button colour, and build() calls the private
 * constructor, which does all the work at once. If the check cannot run, it reports
 * onHwUnavailable or onNoneEnrolled and stops. Otherwise it shows the dialog and starts the scan,
 * which either button cancels through a shared CancellationSignal.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;

import com.quarotra.neusoft.si.j2cplugin_biometric.R;
import com.quarotra.neusoft.si.j2cplugin_biometric.uitls.AndrVersionUtil;
import com.quarotra.neusoft.si.j2cplugin_biometric.uitls.CipherHelper;

import javax.crypto.Cipher;

/**
 * 指纹验证：build() 后立即开始，结果通过 FingerprintCallback 返回
 */
public class FingerprintVerifyManager {
    private static final String TAG = "FingerprintVerifyManager";

    private FingerprintVerifyManager(final Builder builder) {
        final FingerprintCallback callback = builder.callback;
        // Checks run in order: version, then hardware, then enrolled fingers. Each failure reports
        // once and returns before any dialog appears.
        if (!AndrVersionUtil.isAboveAndrM()) {
            callback.onHwUnavailable();
            return;
        }
        FingerprintManager fingerprintManager = builder.activity.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            callback.onHwUnavailable();
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onNoneEnrolled();
            return;
        }
        // One signal shared by both buttons, so either stops the running scan before its callback
        // is called.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // Not cancelable, so back presses and outside taps do nothing and only the two buttons
        // close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.activity.getString(R.string.jpbiometric_tip))
                .setCancelable(false)
                .setNegativeButton(builder.activity.getString(R.string.jpbiometric_fingerprint_usepwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancellationSignal.cancel();
                        callback.onUsepwd();
                    }
                })
                .setPositiveButton(builder.activity.getString(R.string.jpbiometric_fingerprint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancellationSignal.cancel();
                        callback.onCancel();
                    }
                })
                .create();
        dialog.show();
        // getButton only returns the buttons once the dialog is shown, so the colours are set
        // after show.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.fingerprintColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.fingerprintColor);

        // If the cipher cannot be made, or comes back null, the scan still runs with a null
        // CryptoObject.
        FingerprintManager.CryptoObject cryptoObject = null;
        try {
            Cipher cipher = new CipherHelper().createCipher();
            if (cipher != null) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
            }
        } catch (Exception e) {
            Log.w(TAG, "scan without crypto object: " + e);
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                // An unrecognised finger leaves the dialog up and the scan running, so this can
                // fire several times in one check.
                callback.onFailed();
            }
        }, null);
    }

    public static class Builder {
        private final Activity activity;
        private FingerprintCallback callback;
        /**
         * Stays 0 unless fingerprintColor is called, and 0 as a colour int is fully transparent.
         */
        private int fingerprintColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Must be set before build, since the constructor reports every outcome through it.
         */
        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder fingerprintColor(int fingerprintColor) {
            this.fingerprintColor = fingerprintColor;
            return this;
        }

        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
