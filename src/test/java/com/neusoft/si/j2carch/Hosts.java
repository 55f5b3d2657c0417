/*
 * Shared Robolectric helpers that the test classes chain into a full launch: startPage seeds the
 * stored build stamp and grants every permission, starts InitialActivity, then awaitStartPage
 * pumps the main looper until the web page activity is started. For launches that must show the
 * permission screen, answerPermissions waits for AndPermission's BridgeActivity intent and replays
 * a grant/deny answer into it. Both waits go through idleUntil, which also sleeps so that real
 * worker threads get time to run. Singletons are reset by reflection between tests through
 * clearStatic and setStatic.
 */
package com.neusoft.si.j2carch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.neusoft.si.j2clib.base.util.SPHelper;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: drive the host's main looper and background threads, answer AndPermission's
 * bridge screen, and clear the app's singletons between tests.
 */
public final class Hosts {
    /** The runtime permissions of the shipped config/j2cpermissionconfig.json, in its order. */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Hosts() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 30 seconds, because the condition may depend on real background
        // threads rather than only on looper tasks.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs whatever the main looper has queued, then sleeps 10 ms so that worker
            // threads can post their results for the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition turns true, so that work posted in the same step as
        // the condition also runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for AndPermission's bridge screen and answers its request, granting all but denied. */
    public static void answerPermissions(String... denied) throws Exception {
        final ShadowApplication shadowApp = shadowOf(app());
        // One-element array so that the lambda, which can only capture effectively final locals,
        // can hand the found intent back.
        final Intent[] bridge = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity removes each intent from the shadow's queue, so any other
            // activity started before the bridge is consumed and dropped here.
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(BridgeActivity.class.getName())) {
                bridge[0] = next;
            }
            return bridge[0] != null;
        });
        // setup runs onCreate, which is where the bridge issues its permission request; that
        // request is what the shadow then reports as the last requested one.
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        List<String> deniedList = java.util.Arrays.asList(denied);
        List<String> granted = new ArrayList<>();
        // New int arrays start at 0, which is PERMISSION_GRANTED, so only denied entries need
        // writing. Example: with the four configured permissions asked and WRITE_EXTERNAL_STORAGE
        // denied, results become {0, -1, 0, 0}.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (deniedList.contains(asked[i])) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                granted.add(asked[i]);
            }
        }
        // Grants are also recorded on the shadow application, so that later checkSelfPermission
        // calls agree with the result passed to the callback.
        shadowApp.grantPermissions(granted.toArray(new String[0]));
        // The answer is sent back with the request code the bridge used, so the bridge can match
        // it to its own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    /** Runs the launcher's delays until it opens the start page, and returns that page's intent. */
    public static Intent awaitStartPage() throws Exception {
        final Intent[] page = new Intent[1];
        idleUntil(() -> {
            // Each pass moves the looper clock forward by 500 ms, which lets the launcher's
            // postDelayed timers fire without any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(AppSiWebViewActivity.class.getName())) {
                page[0] = next;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** A later start with every permission granted: the launcher deploys the app and opens its start page. */
    public static Intent startPage() throws Exception {
        // Storing the build's own stamp makes this a later start rather than a first install;
        // InitialActivityTest checks that such a start shows no first-run toast.
        SPHelper.setSharePref(app(), "COMPILENOW", BuildConfig.COMPILENOW);
        // With every permission already granted, no bridge screen opens, so no one has to call
        // answerPermissions.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(InitialActivity.class).setup();
        return awaitStartPage();
    }

    /** The first view of the given type under the root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is checked first, then each child subtree in
        // index order. Returns null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clears a static singleton field so the next test starts from a new instance. */
    public static void clearStatic(Class<?> type, String field) throws Exception {
        setStatic(type, field, null);
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones, and
     * throws NoSuchFieldException otherwise. Passing null as the target works only for static
     * fields.
     */
    public static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
