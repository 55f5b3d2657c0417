package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(J2CInitManager.class, "instance");
    }

    @Test
    public void startOpensTheDeployedStartPage() throws Exception {
        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).setup();
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.answerPermissions();
        Hosts.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("安装后第一次启动，请耐心等待", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent page = shadowOf(Hosts.app()).getNextStartedActivity();
        assertEquals(AppSiWebViewActivity.class.getName(), page.getComponent().getClassName());
        File index = new File(Hosts.app().getFilesDir(), "www2/index.html");
        assertTrue(index.isFile());
        assertEquals("file://" + index.getAbsolutePath(), page.getStringExtra("URL"));
        assertEquals("root", page.getStringExtra("PAGE_ID"));
        assertEquals("首页", page.getStringExtra("TITLE"));
        assertEquals(R.drawable.welcom_bg_mb, page.getIntExtra("CP", 0));
        assertTrue(controller.get().isFinishing());
        System.out.println("opened " + page.getComponent().getShortClassName() + " title=" + page.getStringExtra("TITLE") + " url=" + page.getStringExtra("URL"));
    }
}
