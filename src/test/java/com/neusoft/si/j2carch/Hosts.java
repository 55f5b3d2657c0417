package com.neusoft.si.j2carch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: drive the host's main looper and background threads, answer AndPermission's
 * bridge screen, and clear the app's singletons between tests.
 */
public final class Hosts {
    private Hosts() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for AndPermission's bridge screen and answers its request, granting all but denied. */
    public static void answerPermissions(String... denied) throws Exception {
        final ShadowApplication shadowApp = shadowOf(app());
        final Intent[] bridge = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(BridgeActivity.class.getName())) {
                bridge[0] = next;
            }
            return bridge[0] != null;
        });
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        List<String> deniedList = java.util.Arrays.asList(denied);
        List<String> granted = new ArrayList<>();
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (deniedList.contains(asked[i])) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                granted.add(asked[i]);
            }
        }
        shadowApp.grantPermissions(granted.toArray(new String[0]));
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    /** Clears a static singleton field so the next test starts from a new instance. */
    public static void clearStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
