package com.quarotra.neusoft.si.j2cplugin_alipayverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_alipayverify.util.AlpVerify;
import com.quarotra.neusoft.si.j2cplugin_alipayverify.util.AlpVerifyCallbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayVerifyTest {

    @After
    public void tearDown() throws Exception {
        // The callback that one test registers on the AlpVerify singleton is cleared so that it
        // cannot run in another test.
        Hosts.clearStatic(J2CInitManager.class, "instance");
        AlpVerify.getInstance().doRegisterAlpVerifySchemeCallback(null);
    }

    private static TenWebView pageWebView() throws Exception {
        Activity page = Robolectric.buildActivity(AppSiWebViewActivity.class, Hosts.startPage()).setup().get();
        return Hosts.find(page.getWindow().getDecorView(), TenWebView.class);
    }

    /**
     * Returns the last URL the web view loaded after the looper has run; this is where a reply
     * lands, or the earlier URL if no reply came.
     */
    private static String call(TenWebView webView, String handler, String data) {
        webView.callHandler(handler, data);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageGetsBizCodeThenTheVerifyAnswer() throws Exception {
        TenWebView webView = pageWebView();
        assertEquals("javascript:J2C.requestAlipayVerifyBizCodeSuccessed({\"bizCode\":\"FACE_SDK\"})",
                call(webView, "Native.requestAlipayVerifyBizCode", ""));
        // Here the reply echoes the certifyId and reports passed as "false".
        String url = call(webView, "Native.requestAlipayVerify", "{\"certifyId\":\"c-42\"}");
        String prefix = "javascript:J2C.requestAlipayVerifySuccessed(";
        assertTrue(url, url.startsWith(prefix));
        // Strips the javascript call prefix and the closing parenthesis, which leaves only the
        // JSON argument.
        JSONObject answer = JSONObject.parseObject(url.substring(prefix.length(), url.length() - 1));
        assertEquals("c-42", answer.getString("certifyId"));
        assertEquals("false", answer.getString("passed"));
    }

    @Test
    public void verifyBeforeBizCodeOrWithBadDataOnlyToasts() throws Exception {
        TenWebView webView = pageWebView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        call(webView, "Native.requestAlipayVerify", "{\"certifyId\":\"c-42\"}");
        assertNotNull(ShadowToast.getLatestToast());
        // No reply was loaded: the URL is still the page's own.
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());

        loaded = call(webView, "Native.requestAlipayVerifyBizCode", "");
        // The earlier toast is cleared, so the next check can only see a toast caused by the bad
        // data.
        ShadowToast.reset();
        call(webView, "Native.requestAlipayVerify", "no json");
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void returnFromVerifyAppRunsTheCallbackAndCloses() {
        int[] runs = new int[1];
        AlpVerify.getInstance().doRegisterAlpVerifySchemeCallback(() -> runs[0]++);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("j2carch://alpverify"));
        // The manifest must route this scheme and host to the callback activity.
        assertEquals(AlpVerifyCallbackActivity.class.getName(),
                Hosts.app().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The first arrival runs the callback once and closes the screen.
        ActivityController<AlpVerifyCallbackActivity> controller = Robolectric.buildActivity(AlpVerifyCallbackActivity.class, back).setup();
        assertEquals(1, runs[0]);
        assertTrue(controller.get().isFinishing());
        // A new intent reaching the existing screen runs the callback again.
        controller.newIntent(back);
        assertEquals(2, runs[0]);
    }

    @Test
    public void returnWithoutCallbackJustCloses() {
        // With no callback registered, since tearDown clears it, the screen still closes.
        assertTrue(Robolectric.buildActivity(AlpVerifyCallbackActivity.class).setup().get().isFinishing());
    }
}
