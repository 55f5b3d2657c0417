/*
 * Outcomes of one fingerprint check, each reported through its own method.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint;

/**
 * 指纹验证结果
 */
public interface FingerprintCallback {
    void onSucceeded();

    void onFailed();

    void onUsepwd();

    void onCancel();

    void onHwUnavailable();

    void onNoneEnrolled();
}
