/*
 * Robolectric tests that drive the biometric plugin from a web page: an AppSiWebViewActivity calls
 * the Native.startBiometric handler, and the plugin's answer is read back from the last
 * javascript: URL that its TenWebView loaded. Before each test a simulated fingerprint reader is
 * set up with one enrolled finger. Tests then make ShadowFingerprintManager fail or succeed, or
 * press dialog buttons, and idle the main looper after each step so that posted callbacks run
 * before the assertions. After each test, Hosts.clearStatic is asked to reset J2CInitManager's
 * instance field, so the next test does not reuse the one left behind.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_biometric.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiometricTest {

    private ShadowFingerprintManager fingerprints;

    @Before
    public void fingerprintHardware() {
        // Both the package feature flag and the manager's hardware flag start as true;
        // dialogButtonsAndMissingHardware later turns off only the hardware flag to reach the
        // unavailable answer.
        shadowOf(Hosts.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(Hosts.app().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // One enrolled finger is the default; noneEnrolledOffersEnrolmentAndTellsThePageNothing
        // sets zero before starting, to reach the enrolment offer instead of a check.
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(J2CInitManager.class, "instance");
    }

    private TenWebView startBiometricFromPage() throws Exception {
        Activity page = Robolectric.buildActivity(AppSiWebViewActivity.class, Hosts.startPage()).setup().get();
        TenWebView webView = Hosts.find(page.getWindow().getDecorView(), TenWebView.class);
        webView.callHandler("Native.startBiometric", "");
        // Idling runs the work that the handler posted to the main thread, such as showing the
        // prompt dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return webView;
    }

    /** The JSON that the page's J2C.requestStartBiometricSuccessed got last. */
    private static JSONObject answer(TenWebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:J2C.requestStartBiometricSuccessed(";
        // Passing url as the message makes a failed assertion show the URL that was actually
        // loaded.
        assertTrue(url, url.startsWith(prefix));
        // For javascript:J2C.requestStartBiometricSuccessed({"code":"1"}), the substring drops the
        // prefix and the final ')', which leaves {"code":"1"} to parse.
        return JSONObject.parseObject(url.substring(prefix.length(), url.length() - 1));
    }

    private static void assertAnswer(TenWebView webView, String code, int msg) {
        JSONObject answer = answer(webView);
        assertEquals(code, answer.getString("code"));
        // msg is a string resource id; its text is resolved through the application context and
        // compared with the page's msg.
        assertEquals(Hosts.app().getString(msg), answer.getString("msg"));
    }

    @Test
    public void pageHearsMatchAndUnknownFinger() throws Exception {
        TenWebView webView = startBiometricFromPage();
        // A failed attempt must answer code 0 without ending the session: a later success in the
        // same session still reaches the page as code 1, and only then is the dialog expected to
        // be hidden.
        fingerprints.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswer(webView, "0", R.string.jpbiometric_verify_failed);
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswer(webView, "1", R.string.jpbiometric_verify_success);
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void dialogButtonsAndMissingHardware() throws Exception {
        TenWebView webView = startBiometricFromPage();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button answers code 0 with the use-password text. The positive button,
        // pressed on a fresh request below, answers code 0 with the cancel text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswer(webView, "0", R.string.jpbiometric_fingerprint_usepwd);

        // Each button gets its own request, so getLatestAlertDialog returns the dialog that this
        // request just showed.
        webView.callHandler("Native.startBiometric", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswer(webView, "0", R.string.jpbiometric_fingerprint_cancel);

        // With the hardware reported missing, the request answers at once with the unavailable
        // text; no dialog is looked at here.
        fingerprints.setIsHardwareDetected(false);
        webView.callHandler("Native.startBiometric", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswer(webView, "0", R.string.jpbiometric_finger_hw_unavailable);
    }

    @Test
    public void noneEnrolledOffersEnrolmentAndTellsThePageNothing() throws Exception {
        fingerprints.setDefaultFingerprints(0);
        TenWebView webView = startBiometricFromPage();
        // The URL is kept from before the offer, to prove that answering the offer loads nothing
        // new into the page.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEnrolmentOffered();
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void testScreenShowsOutcomesAsToasts() throws Exception {
        Activity from = Robolectric.buildActivity(TestActivity.class).setup().get();
        // greenChannel skips ARouter interceptors. Robolectric starts no activity by itself, so
        // the routed Intent is taken from the application's queue and built into a TestActivity by
        // hand.
        ARouter.getInstance().build("/biometric/TestActivity").greenChannel().navigation(from);
        Intent routed = shadowOf(Hosts.app()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), routed.getComponent().getClassName());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, routed).setup().get();

        screen.findViewById(R.id.btn_save).performClick();
        // On this screen the outcome comes back as a toast, not as a page call.
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.jpbiometric_verify_success), ShadowToast.getTextOfLatestToast());

        // With zero fingerprints, the next click must show the enrolment offer instead of starting
        // a check.
        fingerprints.setDefaultFingerprints(0);
        screen.findViewById(R.id.btn_save).performClick();
        assertEnrolmentOffered();
    }

    private static void assertEnrolmentOffered() {
        // Checks that the latest dialog shows the add-fingerprint text, then presses its negative
        // button. Here the negative button, not the positive, is expected to start the
        // fingerprint-enrolment settings action from the application context.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Hosts.app().getString(R.string.jpbiometric_finger_add), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, shadowOf(Hosts.app()).getNextStartedActivity().getAction());
    }
}
