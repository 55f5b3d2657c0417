package com.quarotra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2clib.base.move.J2CInitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Before
    public void passStartup() {
        // what InitialActivity does once permissions have passed
        J2CInitManager.getInstance(Hosts.app()).initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true,
                "config/j2cconfig.json", "appconfig.json", "app.zip");
        // This call is what queues the CoreService start intent that the first test then reads.
        J2CInitManager.getInstance(Hosts.app()).invokeIcbOnPermissionPassed(true);
    }

    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(J2CInitManager.class, "instance");
    }

    @Test
    public void servesOnLoopbackAtConfiguredPortUntilExit() throws Exception {
        Intent started = shadowOf(Hosts.app()).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // Arguments are the flags and the start id; later calls use new ids so that each counts as
        // a separate start.
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        // The server answers the root path with 404, so getting that status proves it is
        // listening.
        Hosts.idleUntil(() -> status() == 404);

        // started again without an app config: the running server is kept
        J2CInitManager loaded = J2CInitManager.getInstance(Hosts.app());
        // Clears the singleton to simulate a start without an app config; the loaded manager is
        // kept so it can be put back later.
        Hosts.clearStatic(J2CInitManager.class, "instance");
        controller.startCommand(0, 2);
        assertEquals(404, status());
        // started again after the port changed: the old server is shut down
        Hosts.setStatic(J2CInitManager.class, "instance", loaded);
        // Only the configured port changes, so the old server on 8686 must stop. The test checks
        // only that 8686 goes silent.
        loaded.getAppconfig().setPort("8687");
        controller.startCommand(0, 3);
        Hosts.idleUntil(() -> status() == -1);

        LocalBroadcastManager.getInstance(Hosts.app()).sendBroadcast(new Intent("com.neusoft.si.action.EXIT"));
        shadowOf(Looper.getMainLooper()).idle();
        // The exit broadcast makes the service stop itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        Hosts.idleUntil(() -> status() == -1);
        // After an exit broadcast, destroying the service sends no destroy broadcast.
        assertFalse(destroyBroadcastSent());
    }

    @Test
    public void stopWithoutExitSendsDestroyBroadcast() {
        Robolectric.buildService(CoreService.class).create().destroy();
        assertTrue(destroyBroadcastSent());
    }

    private static boolean destroyBroadcastSent() {
        for (Intent intent : shadowOf(Hosts.app()).getBroadcastIntents()) {
            if ("com.quarotra.http.CoreService.destroy".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The HTTP status of the server at 127.0.0.1:8686, -1 when nothing listens. */
    private static int status() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8686/").openConnection();
            connection.setConnectTimeout(500);
            connection.setReadTimeout(5000);
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }
}
