/*
 * Robolectric tests of AppSiWebViewActivity, opened with the intent that a full launch produces
 * through Hosts.startPage. They cover the title bar and its colours, the choice of root view by
 * PAGE_ID, and the hidden-title extra. They also cover full-screen video through the
 * WebChromeClient, how the WebViewClient handles payment links, and SupportSiActionBar's export
 * bar with its text, image and back-icon variants. The native bridge is driven with
 * TenWebView.callHandler; its replies show up as the last javascript: URL that the web view
 * loaded.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.ColorUtils;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alipay.sdk.app.PayTask;
import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2carch.R;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.view.DrawableTextView;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.RootTenView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppSiWebViewActivityTest {

    /**
     * Besides the singleton, the PayTask interception that paymentLinks installs is removed, so
     * later tests see ordinary payment handling.
     */
    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(J2CInitManager.class, "instance");
        PayTask.interceptForTest(null, null);
    }

    /**
     * setup takes the activity through create, start and resume, so its views and web view exist
     * when this returns.
     */
    private static AppSiWebViewActivity open(Intent page) {
        return Robolectric.buildActivity(AppSiWebViewActivity.class, page).setup().get();
    }

    private static TenWebView webView(AppSiWebViewActivity activity) {
        // The first TenWebView found by a depth-first search of the decor view.
        return Hosts.find(activity.getWindow().getDecorView(), TenWebView.class);
    }

    @Test
    public void startPageShowsTitleBarRootViewAndRegisteredPlugins() throws Exception {
        Intent page = Hosts.startPage();
        AppSiWebViewActivity activity = open(page);

        View bar = activity.getSupportActionBar().getCustomView();
        TextView title = bar.findViewById(R.id.textViewTitle);
        assertEquals("首页", title.getText().toString());
        TypedValue barColor = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, barColor, true);
        // The title text must keep a contrast ratio of at least 3 against the theme's primary
        // colour, which is the bar background.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), barColor.data) >= 3);
        // PAGE_ID "root" gives the root view type.
        assertTrue(Hosts.find(activity.getWindow().getDecorView(), TenView.class) instanceof RootTenView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The window background is the drawable passed in the CP extra.
        assertEquals(R.drawable.welcom_bg_mb, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        TenWebView webView = webView(activity);
        assertEquals(page.getStringExtra("URL"), shadowOf(webView).getLastLoadedUrl());

        // The reply is loaded as a javascript: URL from work the handler posts, so the looper has
        // to run before the check.
        webView.callHandler("Native.requestAlipayVerifyBizCode", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:J2C.requestAlipayVerifyBizCodeSuccessed({\"bizCode\":\"FACE_SDK\"})", shadowOf(webView).getLastLoadedUrl());
        // An unknown handler is only checked not to throw; nothing is asserted about it.
        webView.callHandler("Native.unknown", "");
        shadowOf(Looper.getMainLooper()).idle();

        // The bar's back image closes the page.
        bar.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenTitleAndOtherPage() throws Exception {
        // A page id other than root gives the plain AppTenView, and HIDDEN_TITLE hides the action
        // bar.
        Intent page = Hosts.startPage().putExtra("HIDDEN_TITLE", true).putExtra("PAGE_ID", "detail");
        AppSiWebViewActivity activity = open(page);
        assertFalse(activity.getSupportActionBar().isShowing());
        TenView view = Hosts.find(activity.getWindow().getDecorView(), TenView.class);
        assertTrue(view instanceof AppTenView);
        assertFalse(view instanceof RootTenView);
    }

    @Test
    public void fullScreenVideoTurnsLandscapeAndBack() throws Exception {
        AppSiWebViewActivity activity = open(Hosts.startPage());
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        // The window flags are saved so that the test can show that hiding with no custom view
        // shown leaves them unchanged.
        int flags = activity.getWindow().getAttributes().flags;
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(flags, activity.getWindow().getAttributes().flags);

        final boolean[] hidden = new boolean[1];
        View video = new View(activity);
        // Showing a custom view switches to landscape, sets the full-screen flag and makes the
        // view's container visible.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, ((View) video.getParent()).getVisibility());

        // Hiding undoes each of these, calls the page's callback and shows the web view again.
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
    }

    @Test
    public void paymentLinks() throws Exception {
        AppSiWebViewActivity activity = open(Hosts.startPage());
        TenWebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A weixin: link is taken over and handed to the system as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", view.getDataString());

        // An ordinary https link stays in the web view and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/pay"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // With the test interception set, a URL under the first prefix is consumed, and the web
        // view later loads the second URL as the return page.
        PayTask.interceptForTest("https://pay.example/", "https://shop.example/done");
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pay.example/h5?order=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/done", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void exportTitleBar() throws Exception {
        AppSiWebViewActivity activity = open(Hosts.startPage());
        ActionBar actionBar = activity.getSupportActionBar();
        boolean[] exported = new boolean[1];
        // A blank naviTitleColor still results in a white title on the red bar, as the checks
        // below show.
        HashMap<String, String> pageColors = new HashMap<>();
        pageColors.put("naviColor", "#FF0000");
        pageColors.put("naviTitleColor", "");
        SupportSiActionBar.getTitleAndBackAndExportActionBar(activity, actionBar, v -> activity.finish(), v -> exported[0] = true,
                "详情", "导出", pageColors);
        View bar = actionBar.getCustomView();
        DrawableTextView export = bar.findViewById(R.id.textViewExport);
        assertEquals("导出", export.getText().toString());
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        assertTrue(exported[0]);
        // The bar takes naviColor, and the export button keeps its own blue.
        assertEquals(0xFFFF0000, ((ColorDrawable) bar.findViewById(R.id.action_bar_root).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) bar.findViewById(R.id.textViewTitle)).getCurrentTextColor());
        assertEquals(0xFF1565C0, ((ColorDrawable) export.getBackground()).getColor());
        assertEquals("详情", ((TextView) bar.findViewById(R.id.textViewTitle)).getText().toString());

        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/welcom_bg_mb.png"));
        // An export value given as a data:image URI becomes a right-hand drawable (compound index
        // 2) with empty text.
        SupportSiActionBar.getTitleAndBackAndExportActionBar(activity, actionBar, null, null, "详情",
                "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), pageColors);
        export = actionBar.getCustomView().findViewById(R.id.textViewExport);
        assertNotNull(export.getCompoundDrawables()[2]);
        assertEquals("", export.getText().toString());
        // The back themes are matched without regard to case; any other value keeps the layout's
        // own icon.
        for (String theme : new String[]{"LIGHT", "Gray", "dark"}) {
            assertTrue(backIcon(activity, actionBar, theme) instanceof VectorDrawableCompat);
        }
        assertFalse(backIcon(activity, actionBar, "blue") instanceof VectorDrawableCompat);

        // Empty export text hides the button but keeps its space, and with no colour map the bar
        // falls back to its default blue.
        SupportSiActionBar.getTitleAndBackAndExportActionBar(activity, actionBar, null, null, "详情", "", null);
        assertEquals(View.INVISIBLE, actionBar.getCustomView().findViewById(R.id.textViewExport).getVisibility());
        assertEquals(0xFF1E88E5, ((ColorDrawable) actionBar.getCustomView().findViewById(R.id.action_bar_root).getBackground()).getColor());
    }

    /** The back icon of a bar with the given back theme: the layout's own unless the theme is LIGHT, GRAY or DARK. */
    private static Drawable backIcon(AppSiWebViewActivity activity, ActionBar actionBar, String theme) {
        HashMap<String, String> colors = new HashMap<>();
        colors.put("naviBackTheme", theme);
        SupportSiActionBar.getTitleAndBackAndExportActionBar(activity, actionBar, null, null, "", "", colors);
        return ((ImageView) actionBar.getCustomView().findViewById(R.id.imageViewBack)).getDrawable();
    }
}
