/*
 * Checks the shared helpers that appear both in com.neusoft.si.j2carch.utils.MerinUtil and in
 * com.neusoft.si.j2clib.utils.MerinUtil, mostly by asserting that the two give equal answers: the
 * permission list read from the asset config, a JSON permission parameter, and query strings. A
 * temporary APK with a different config is loaded through a wrapped Context to show how unknown
 * names are handled. It also covers the phone-state probe, and checks that the portrait and
 * landscape JsonServiceImpl classes write and read a NaviStyle the same way.
 */
package com.neusoft.si.j2clib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.TypeReference;
import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2carch.utils.PhoneStateReadTest;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.utils.MerinUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void runtimePermissionsFromTheConfig() throws Exception {
        // Both MerinUtil classes read the shipped asset config and must return its four
        // permissions in file order.
        assertArrayEquals(Hosts.PERMISSIONS, com.neusoft.si.j2carch.utils.MerinUtil.genRuntimePermissions(Hosts.app()));
        assertArrayEquals(Hosts.PERMISSIONS, MerinUtil.genRuntimePermissions(Hosts.app()));

        // A throwaway APK whose only content is an alternate
        // assets/config/j2cpermissionconfig.json, so the config can be swapped without touching
        // the real assets.
        File apk = File.createTempFile("other-config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/config/j2cpermissionconfig.json"));
            // The entries are a known permission, an unknown name, ADD_VOICEMAIL written with the
            // android.permission prefix, and another known permission.
            zip.write(("{\"permissions\":[{\"name\":\"android.permission.CAMERA\"},{\"name\":\"x.UNKNOWN\"},"
                    + "{\"name\":\"android.permission.ADD_VOICEMAIL\"},{\"name\":\"android.permission.READ_SMS\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // The AssetManager is built by reflection and pointed at the temporary APK through
        // addAssetPath, because the public API offers no way to do this.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, so the config is read from the temporary APK while
        // everything else still comes from the real app.
        Context other = new ContextWrapper(Hosts.app()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The unknown name is dropped, and ADD_VOICEMAIL comes back as the platform's own constant
        // string rather than the android.permission form that was written.
        String[] expected = {Manifest.permission.CAMERA, "com.android.voicemail.permission.ADD_VOICEMAIL", Manifest.permission.READ_SMS};
        assertArrayEquals(expected, com.neusoft.si.j2carch.utils.MerinUtil.genRuntimePermissions(other));
        assertArrayEquals(expected, MerinUtil.genRuntimePermissions(other));
    }

    @Test
    public void permissionsFromParameterAndQueryStrings() {
        // A permission named twice stays twice, order is kept, and the unknown name is left out.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.CAMERA),
                MerinUtil.getPermissionsFromParameter("[{\"name\":\"android.permission.CAMERA\"},{\"name\":\"nope\"},"
                        + "{\"name\":\"android.permission.ADD_VOICEMAIL\"},{\"name\":\"android.permission.CAMERA\"}]"));
        for (String url : new String[]{"https://a.example/p?x=1&y=2", "https://a.example/p"}) {
            // A URL with a query gives the text after "?", and a URL without one gives null. The
            // two MerinUtil classes must agree in both cases.
            assertEquals(url.contains("?") ? "x=1&y=2" : null, MerinUtil.parseQueryString(url));
            assertEquals(MerinUtil.parseQueryString(url), com.neusoft.si.j2carch.utils.MerinUtil.parseQueryString(url));
        }
        // Text that is not a URL gives an empty string, not null.
        assertEquals("", MerinUtil.parseQueryString("not a url"));
        assertEquals("", com.neusoft.si.j2carch.utils.MerinUtil.parseQueryString("not a url"));
    }

    @Test
    public void phoneStateProbe() throws Throwable {
        // Without telephony the probe passes; with telephony it also passes once READ_PHONE_STATE
        // is granted.
        shadowOf(Hosts.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertTrue(new PhoneStateReadTest(Hosts.app()).test());
        shadowOf(Hosts.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(Hosts.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(new PhoneStateReadTest(Hosts.app()).test());
    }

    @Test
    public void jsonServicesRoundTrip() {
        // The portrait service is obtained through its ARouter path, which also checks that the
        // route is registered. The landscape service is built directly.
        com.quarotra.neusoft.si.j2cinstance_portrait.util.JsonServiceImpl portrait =
                (com.quarotra.neusoft.si.j2cinstance_portrait.util.JsonServiceImpl) ARouter.getInstance().build("/j2cinstance_portrait/json").navigation();
        com.quarotra.neusoft.si.j2cinstance_landscape.util.JsonServiceImpl landscape = new com.quarotra.neusoft.si.j2cinstance_landscape.util.JsonServiceImpl();
        NaviStyle style = new NaviStyle();
        style.setNaviColor("#112233");
        style.setNaviBackTheme("DARK");

        String json = portrait.object2Json(style);
        // Both services must write the same JSON text for the same object.
        assertEquals(json, landscape.object2Json(style));
        assertEquals("#112233", portrait.json2Object(json, NaviStyle.class).getNaviColor());
        assertEquals("DARK", landscape.json2Object(json, NaviStyle.class).getNaviBackTheme());
        // The anonymous TypeReference subclass captures the full generic type List<NaviStyle>, so
        // parseObject builds NaviStyle elements.
        List<NaviStyle> list = portrait.parseObject("[" + json + "]", new TypeReference<List<NaviStyle>>() { }.getType());
        assertEquals("DARK", list.get(0).getNaviBackTheme());
        List<NaviStyle> same = landscape.parseObject("[" + json + "]", new TypeReference<List<NaviStyle>>() { }.getType());
        assertEquals("#112233", same.get(0).getNaviColor());
    }
}
