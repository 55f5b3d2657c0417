/*
 * Robolectric tests of GeooriManager.getLocationWithPermissionCheck, which answers a
 * GetLocationCallback with longitude and latitude strings or with a failure message. A
 * ShadowLocationManager with chosen enabled providers plays the device. Each test either seeds a
 * cached last-known fix, or waits until the manager registers for updates and then simulates one.
 * Results land in a shared array that tests poll with Hosts.idleUntil. After each test,
 * GeooriManager's static instance is reset, so that getInstance builds a fresh one.
 */
package com.quarotra.neusoft.si.j2cplugin_geoori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.neusoft.si.j2carch.Hosts;
import com.quarotra.neusoft.si.j2cplugin_geoori.geo.GeooriManager;
import com.quarotra.neusoft.si.j2cplugin_geoori.geo.GetLocationCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeooriManagerTest {

    /**
     * Slot 0 holds the longitude, slot 1 the latitude and slot 2 the failure message; a null slot
     * means that callback method has not fired.
     */
    private final String[] result = new String[3];
    private final GetLocationCallback callback = new GetLocationCallback() {
        @Override
        public void onSuccess(String lng, String lat) {
            result[0] = lng;
            result[1] = lat;
        }

        @Override
        public void onFail(String msg) {
            result[2] = msg;
        }
    };

    @After
    public void tearDown() throws Exception {
        Hosts.clearStatic(GeooriManager.class, "instance");
    }

    private ShadowLocationManager locations(boolean network, boolean gps) {
        // Both location permissions are granted before any request. deniedPermissionsOnlyToast
        // skips this helper, so there they stay ungranted.
        shadowOf(Hosts.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager shadow = shadowOf((LocationManager) Hosts.app().getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return shadow;
    }

    private static Location fix(String provider, double lng, double lat) {
        Location location = new Location(provider);
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }

    @Test
    public void cachedNetworkFixAnswersAtOnce() throws Exception {
        // Both providers are on, but only the network provider has a cached fix. The callback must
        // receive it as the strings 115.89 and 28.68 without any simulated update.
        locations(true, true).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 115.89, 28.68));
        GeooriManager.getInstance(Hosts.app()).getLocationWithPermissionCheck(callback);
        Hosts.idleUntil(() -> result[0] != null);
        assertEquals("115.89", result[0]);
        assertEquals("28.68", result[1]);
    }

    /** Requests a location without a cached fix and answers the listener on the given provider. */
    private void answerFirstUpdate(ShadowLocationManager shadow, String provider, double lng, double lat) throws Exception {
        GeooriManager.getInstance(Hosts.app()).getLocationWithPermissionCheck(callback);
        // Waits until the manager has registered a request on this provider, because a location
        // simulated before that would reach no listener.
        Hosts.idleUntil(() -> !shadow.getLocationRequests(provider).isEmpty());
        shadow.simulateLocation(fix(provider, lng, lat));
        Hosts.idleUntil(() -> result[0] != null);
    }

    @Test
    public void withoutCacheTheFirstGpsUpdateAnswersAndStopsListening() throws Exception {
        ShadowLocationManager shadow = locations(false, true);
        answerFirstUpdate(shadow, LocationManager.GPS_PROVIDER, 116.4, 39.9);
        assertEquals("116.4", result[0]);
        assertEquals("39.9", result[1]);
        // An empty GPS request list after the first fix means the manager removed its listener
        // once it had answered.
        assertTrue(shadow.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withoutCacheOnlyNetworkEnabledTheNetworkUpdateAnswers() throws Exception {
        answerFirstUpdate(locations(true, false), LocationManager.NETWORK_PROVIDER, 115.89, 28.68);
        assertEquals("115.89", result[0]);
    }

    @Test
    public void noEnabledProviderFails() throws Exception {
        // With no provider enabled, only the failure slot is filled, with the no-provider message.
        locations(false, false);
        GeooriManager.getInstance(Hosts.app()).getLocationWithPermissionCheck(callback);
        Hosts.idleUntil(() -> result[2] != null);
        assertEquals("没有可用的位置提供器", result[2]);
    }

    @Test
    public void deniedPermissionsOnlyToast() throws Exception {
        GeooriManager.getInstance(Hosts.app()).getLocationWithPermissionCheck(callback);
        // The permissions are not granted here. The manager must show the toast and call neither
        // callback method, so slots 0 and 2 stay null.
        Hosts.answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Hosts.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请开启相应权限", ShadowToast.getTextOfLatestToast());
        assertNull(result[0]);
        assertNull(result[2]);
    }
}
