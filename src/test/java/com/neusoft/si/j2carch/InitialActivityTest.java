/*
 * Robolectric tests of the launcher InitialActivity from its privacy dialog onward. Accepting the
 * dialog leads to the permission request and then to deployment into filesDir/www2 and the start
 * page; declining closes every open screen. A required permission that is denied ends in an alert
 * and a finish, while a location denial does not stop the start. The last two tests seed an
 * already deployed page and a stored COMPILENOW stamp: an equal stamp leaves the page untouched,
 * and a different stamp triggers a new deploy.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_biometric.test.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    /**
     * Drops the J2CInitManager singleton so that the config loaded in one test does not carry over
     * into the next.
     */
    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(J2CInitManager.class, "instance");
    }

    /** Launcher → privacy dialog → "同意" → permissions → deploy → start page; prints what opened. */
    @Test
    public void startOpensTheDeployedStartPage() throws Exception {
        // setup runs onCreate, which shows the privacy dialog that clickPrivacy then checks by its
        // title.
        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).setup();
        clickPrivacy(DialogInterface.BUTTON_POSITIVE);
        // With nothing denied, every requested permission is granted.
        Hosts.answerPermissions();
        Intent page = Hosts.awaitStartPage();

        // No stamp is stored in a fresh test app, so this counts as the first start after install
        // and shows the waiting toast.
        assertEquals("安装后第一次启动，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(AppSiWebViewActivity.class.getName(), page.getComponent().getClassName());
        File index = new File(Hosts.app().getFilesDir(), "www2/index.html");
        assertTrue(index.isFile());
        assertEquals("file://" + index.getAbsolutePath(), page.getStringExtra("URL"));
        assertEquals("root", page.getStringExtra("PAGE_ID"));
        assertEquals("首页", page.getStringExtra("TITLE"));
        assertEquals(R.drawable.welcom_bg_mb, page.getIntExtra("CP", 0));
        // The port is read from the deployed app config, so this also proves that the config was
        // loaded.
        assertEquals("8686", J2CInitManager.getInstance(Hosts.app()).getAppconfig().getPort());
        // The launcher finishes itself after it opens the start page, possibly a few looper passes
        // later, so the test waits for that.
        Hosts.idleUntil(() -> controller.get().isFinishing());
        System.out.println("opened " + page.getComponent().getShortClassName() + " title=" + page.getStringExtra("TITLE")
                + " url=" + page.getStringExtra("URL"));
    }

    @Test
    public void declineSendsExitAndOpenScreensFinish() throws Exception {
        // Another screen is opened first, so the test can show that declining closes screens other
        // than the launcher too.
        TestActivity other = Robolectric.buildActivity(TestActivity.class).setup().get();
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        clickPrivacy(DialogInterface.BUTTON_NEGATIVE);
        // Runs the queued work, including delivery of the exit message, before the finishing
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        assertTrue(initial.isFinishing());
    }

    @Test
    public void requiredPermissionDeniedAlertsThenFinishes() throws Exception {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        AlertDialog privacy = clickPrivacy(DialogInterface.BUTTON_POSITIVE);
        // WRITE_EXTERNAL_STORAGE is treated as required: denying it alone must stop the start.
        Hosts.answerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The privacy dialog is still the latest one until the denial alert replaces it, so the
        // test waits until the latest dialog is a different one.
        Hosts.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != privacy);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("程序运行缺少必要权限，请先去设置中开启权限，再启动应用", shadowOf(alert).getMessage().toString());
        // The launcher stays open until the user confirms the alert.
        assertFalse(initial.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initial.isFinishing());
        // No deployment took place, since the www2 folder does not exist.
        assertFalse(new File(Hosts.app().getFilesDir(), "www2").exists());
    }

    @Test
    public void otherPermissionDeniedStartupGoesOn() throws Exception {
        Robolectric.buildActivity(InitialActivity.class).setup();
        clickPrivacy(DialogInterface.BUTTON_POSITIVE);
        // Denying fine location alone does not block the start page.
        Hosts.answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(AppSiWebViewActivity.class.getName(), Hosts.awaitStartPage().getComponent().getClassName());
    }

    @Test
    public void laterStartWithSameStampNeitherToastsNorRedeploys() throws Exception {
        File index = deployedIndexEdited(BuildConfig.COMPILENOW);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Waits until the app config is loaded, which happens before the launcher's one-second
        // wait.
        Hosts.idleUntil(() -> J2CInitManager.getInstance(Hosts.app()).getAppconfig() != null);
        // the launcher waits its second off the main thread, so nothing is queued yet
        Field handler = InitialActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // The launcher's own handler must have no message 200 queued at this point.
        assertFalse(((Handler) handler.get(initial)).hasMessages(200));
        Hosts.awaitStartPage();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The file still holds the edited text, so nothing was copied over it.
        assertEquals("edited", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void startAfterUpdateRedeploys() throws Exception {
        // A stored stamp of "1" differs from the build's stamp, which makes this start count as
        // the first one after an update.
        File index = deployedIndexEdited("1");
        Robolectric.buildActivity(InitialActivity.class).setup();
        Hosts.awaitStartPage();
        assertEquals("安装后第一次启动，请耐心等待", ShadowToast.getTextOfLatestToast());
        // The edited text was replaced by the shipped page, so the app was deployed again.
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("<html>"));
        // After deploying, the launcher stores the current build stamp.
        assertEquals(BuildConfig.COMPILENOW, SPHelper.getSharePrefStr(Hosts.app(), "COMPILENOW"));
    }

    /** A deployed app whose page was changed, all permissions granted and the given stamp stored. */
    private File deployedIndexEdited(String stamp) throws Exception {
        File index = new File(Hosts.app().getFilesDir(), "www2/index.html");
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), "edited".getBytes(StandardCharsets.UTF_8));
        // The old copy is deleted first because Files.copy without REPLACE_EXISTING throws when
        // the target already exists.
        new File(index.getParentFile(), "appconfig.json").delete();
        // The relative path is resolved against the test's working directory, which is expected to
        // be the module root.
        Files.copy(new File("src/main/app/appconfig.json").toPath(), new File(index.getParentFile(), "appconfig.json").toPath());
        SPHelper.setSharePref(Hosts.app(), "COMPILENOW", stamp);
        // With all permissions already granted, the start does not stop at the bridge screen.
        shadowOf(Hosts.app()).grantPermissions(Hosts.PERMISSIONS);
        return index;
    }

    private static AlertDialog clickPrivacy(int which) {
        // Fails if the latest dialog is not the privacy dialog. The dialog is returned so that
        // callers can later tell when a different dialog has appeared.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(privacy).getTitle().toString());
        privacy.getButton(which).performClick();
        // Runs what the button click posted before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
        return privacy;
    }
}
