/*
 * Builds lists of Android permission names from JSON, either from a bundled asset config or from a
 * JSON array string passed in, and also pulls the query part out of a URL string. Both permission
 * paths read each entry's "name" and keep it only if it matches one of a fixed set of 23
 * permission names, in input order and with duplicates kept. genRuntimePermissions wraps the asset
 * path and returns an array. All methods are static and share no state.
 */
package com.neusoft.si.j2clib.utils;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MerinUtil {


    /**
     * Returns the permissions listed in the asset config as an array, in the order the config
     * lists them; an empty array means no listed name matched.
     */
    public static String[] genRuntimePermissions(Context context) {
        List<String> permissions = readPermissionsFromConfig(context);
        // The array has exactly the list's length, so toArray fills it in place rather than
        // allocating another.
        return permissions.toArray(new String[permissions.size()]);
    }

    public static String parseQueryString(String domain) {
        // Kept as "" when parsing fails, so a malformed input such as "h/p?a=1" (no scheme) yields
        // an empty string rather than null, after the stack trace is printed.
        String queryStr = "";
        try {
            URL url = new URL(domain);
            queryStr = url.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return queryStr;
    }

    /**
     * Expects params as JSON array text whose elements are objects with a "name" field, e.g.
     * [{"name":"android.permission.CAMERA"},{"name":"foo"}] yields a one-element list holding the
     * CAMERA permission. Names outside the switch are dropped without error.
     */
    public static List<String> getPermissionsFromParameter(String params) {
        List<String> permissionsArray = new ArrayList<>();
        // Each array element is converted to a JSONObject; text that is not a JSON array fails
        // here with a parse exception from the library.
        List<JSONObject> objects = JSONObject.parseArray(params).toJavaList(JSONObject.class);
        for (JSONObject object : objects) {
            String name = object.getString("name");
            // Switching on a null String throws NullPointerException, so an element without a
            // "name" aborts the whole call instead of being skipped. Each case string equals the
            // value of its Manifest.permission constant, so a match just keeps the name unchanged.
            switch (name) {
                case "android.permission.READ_CALENDAR":
                    permissionsArray.add(Manifest.permission.READ_CALENDAR);
                    break;
                case "android.permission.WRITE_CALENDAR":
                    permissionsArray.add(Manifest.permission.WRITE_CALENDAR);
                    break;
                case "android.permission.GET_ACCOUNTS":
                    permissionsArray.add(Manifest.permission.GET_ACCOUNTS);
                    break;
                case "android.permission.ADD_VOICEMAIL":
                    permissionsArray.add(Manifest.permission.ADD_VOICEMAIL);
                    break;
                case "android.permission.CALL_PHONE":
                    permissionsArray.add(Manifest.permission.CALL_PHONE);
                    break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    permissionsArray.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                    break;
                case "android.permission.USE_SIP":
                    permissionsArray.add(Manifest.permission.USE_SIP);
                    break;
                case "android.permission.READ_PHONE_STATE":
                    permissionsArray.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case "android.permission.WRITE_CALL_LOG":
                    permissionsArray.add(Manifest.permission.WRITE_CALL_LOG);
                    break;
                case "android.permission.READ_CALL_LOG":
                    permissionsArray.add(Manifest.permission.READ_CALL_LOG);
                    break;
                case "android.permission.RECORD_AUDIO":
                    permissionsArray.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case "android.permission.CAMERA":
                    permissionsArray.add(Manifest.permission.CAMERA);
                    break;
                case "android.permission.READ_CONTACTS":
                    permissionsArray.add(Manifest.permission.READ_CONTACTS);
                    break;
                case "android.permission.WRITE_CONTACTS":
                    permissionsArray.add(Manifest.permission.WRITE_CONTACTS);
                    break;
                case "android.permission.SEND_SMS":
                    permissionsArray.add(Manifest.permission.SEND_SMS);
                    break;
                case "android.permission.RECEIVE_SMS":
                    permissionsArray.add(Manifest.permission.RECEIVE_SMS);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    permissionsArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                case "android.permission.READ_SMS":
                    permissionsArray.add(Manifest.permission.READ_SMS);
                    break;
                case "android.permission.RECEIVE_MMS":
                    permissionsArray.add(Manifest.permission.RECEIVE_MMS);
                    break;
                case "android.permission.RECEIVE_WAP_PUSH":
                    permissionsArray.add(Manifest.permission.RECEIVE_WAP_PUSH);
                    break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    permissionsArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    permissionsArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    permissionsArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                // Unknown names, other permissions and differently cased spellings all fall here
                // and are left out of the result.
                default:
                    break;
            }
        }
        return permissionsArray;
    }

    /**
     * Loads the asset file "config/j2cpermissionconfig.json", which must be a JSON object with a
     * "permissions" array of objects carrying "name". Its switch matches the one in
     * getPermissionsFromParameter case for case, so a permission added to one list must be added
     * to the other or the two paths will disagree.
     */
    private static List<String> readPermissionsFromConfig(Context context) {
        List<String> permissionsArray = new ArrayList<>();
        String params = FileStorageHelper.readStrFromAssetsFile(context, "config/j2cpermissionconfig.json");
        JSONObject paramsObj = JSONObject.parseObject(params);
        // getJSONArray returns null when the key is absent, which makes the next line throw
        // NullPointerException rather than returning an empty list.
        JSONArray permissions = paramsObj.getJSONArray("permissions");
        List<JSONObject> objects = permissions.toJavaList(JSONObject.class);
        for (JSONObject object : objects) {
            String name = object.getString("name");
            // As in getPermissionsFromParameter, an entry lacking "name" throws
            // NullPointerException here and no partial list is returned.
            switch (name) {
                case "android.permission.READ_CALENDAR":
                    permissionsArray.add(Manifest.permission.READ_CALENDAR);
                    break;
                case "android.permission.WRITE_CALENDAR":
                    permissionsArray.add(Manifest.permission.WRITE_CALENDAR);
                    break;
                case "android.permission.GET_ACCOUNTS":
                    permissionsArray.add(Manifest.permission.GET_ACCOUNTS);
                    break;
                case "android.permission.ADD_VOICEMAIL":
                    permissionsArray.add(Manifest.permission.ADD_VOICEMAIL);
                    break;
                case "android.permission.CALL_PHONE":
                    permissionsArray.add(Manifest.permission.CALL_PHONE);
                    break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    permissionsArray.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                    break;
                case "android.permission.USE_SIP":
                    permissionsArray.add(Manifest.permission.USE_SIP);
                    break;
                case "android.permission.READ_PHONE_STATE":
                    permissionsArray.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case "android.permission.WRITE_CALL_LOG":
                    permissionsArray.add(Manifest.permission.WRITE_CALL_LOG);
                    break;
                case "android.permission.READ_CALL_LOG":
                    permissionsArray.add(Manifest.permission.READ_CALL_LOG);
                    break;
                case "android.permission.RECORD_AUDIO":
                    permissionsArray.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case "android.permission.CAMERA":
                    permissionsArray.add(Manifest.permission.CAMERA);
                    break;
                case "android.permission.READ_CONTACTS":
                    permissionsArray.add(Manifest.permission.READ_CONTACTS);
                    break;
                case "android.permission.WRITE_CONTACTS":
                    permissionsArray.add(Manifest.permission.WRITE_CONTACTS);
                    break;
                case "android.permission.SEND_SMS":
                    permissionsArray.add(Manifest.permission.SEND_SMS);
                    break;
                case "android.permission.RECEIVE_SMS":
                    permissionsArray.add(Manifest.permission.RECEIVE_SMS);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    permissionsArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                case "android.permission.READ_SMS":
                    permissionsArray.add(Manifest.permission.READ_SMS);
                    break;
                case "android.permission.RECEIVE_MMS":
                    permissionsArray.add(Manifest.permission.RECEIVE_MMS);
                    break;
                case "android.permission.RECEIVE_WAP_PUSH":
                    permissionsArray.add(Manifest.permission.RECEIVE_WAP_PUSH);
                    break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    permissionsArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    permissionsArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    permissionsArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                // Names not listed above are skipped, so a config entry for any other permission
                // never reaches the caller.
                default:

                    break;
            }

        }
        // May be empty when no config entry matched; the caller converts it to an array.
        return permissionsArray;
    }
}
