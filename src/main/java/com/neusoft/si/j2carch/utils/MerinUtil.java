/*
 * Reads the app's permission list from a bundled JSON asset and turns it into the string array
 * that an Android runtime permission request takes. It also has a small helper that takes the
 * query part out of a URL. genRuntimePermissions delegates to readPermissionsFromConfig, which
 * reads config/j2cpermissionconfig.json through FileStorageHelper, parses it with fastjson and
 * keeps only the names its switch recognises. Nothing is cached, so each call reads and parses the
 * asset again.
 */
package com.neusoft.si.j2carch.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MerinUtil {
    /**
     * Copies the filtered list into an array of the same size. A config whose entries are all
     * unrecognised yields a zero-length array rather than null.
     */
    public static String[] genRuntimePermissions(Context context){
        List<String> list = readPermissionsFromConfig(context);
        return list.toArray(new String[list.size()]);
    }

    public static String parseQueryString(String url){
        String result = "";
        try {
            URL urlU = new URL(url);
            result = urlU.getQuery();
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a root object whose "permissions" array holds objects that each have a "name". Each
     * entry must carry a name, because a switch on a null String throws NullPointerException.
     * Output order follows the config order, and a name listed twice is added twice.
     */
    private static List<String> readPermissionsFromConfig(Context context){
        List<String> permissionList = new ArrayList<String>();
        String configJsonStr = FileStorageHelper.readStrFromAssetsFile(context,"config/j2cpermissionconfig.json");
        JSONObject permissionConfigObj = JSONObject.parseObject(configJsonStr);
        List<JSONObject> list = permissionConfigObj.getJSONArray("permissions").toJavaList(JSONObject.class);
        for(JSONObject json : list){
            String permissionName = json.getString("name");
            // Acts as a whitelist: a name matching none of the cases is dropped without any
            // notice.
            switch (permissionName){
                case "android.permission.READ_CALENDAR":
                    permissionList.add("android.permission.READ_CALENDAR");
                break;
                case "android.permission.WRITE_CALENDAR":
                    permissionList.add("android.permission.WRITE_CALENDAR");
                break;
                case "android.permission.CAMERA":
                    permissionList.add("android.permission.CAMERA");
                break;
                case "android.permission.READ_CONTACTS":
                    permissionList.add("android.permission.READ_CONTACTS");
                break;
                case "android.permission.WRITE_CONTACTS":
                    permissionList.add("android.permission.WRITE_CONTACTS");
                break;
                case "android.permission.GET_ACCOUNTS":
                    permissionList.add("android.permission.GET_ACCOUNTS");
                break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    permissionList.add("android.permission.ACCESS_FINE_LOCATION");
                break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
                break;
                case "android.permission.RECORD_AUDIO":
                    permissionList.add("android.permission.RECORD_AUDIO");
                break;
                case "android.permission.READ_PHONE_STATE":
                    permissionList.add("android.permission.READ_PHONE_STATE");
                break;
                case "android.permission.CALL_PHONE":
                    permissionList.add("android.permission.CALL_PHONE");
                break;
                case "android.permission.READ_CALL_LOG":
                    permissionList.add("android.permission.READ_CALL_LOG");
                break;
                case "android.permission.WRITE_CALL_LOG":
                    permissionList.add("android.permission.WRITE_CALL_LOG");
                break;
                case "android.permission.ADD_VOICEMAIL":
                    // This is the one case where the added string differs from the config name. A
                    // config entry "android.permission.ADD_VOICEMAIL" becomes the platform's
                    // permission string "com.android.voicemail.permission.ADD_VOICEMAIL".
                    permissionList.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                break;
                case "android.permission.USE_SIP":
                    permissionList.add("android.permission.USE_SIP");
                break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    permissionList.add("android.permission.PROCESS_OUTGOING_CALLS");
                break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
                case "android.permission.READ_SMS":
                    permissionList.add("android.permission.READ_SMS");
                break;
                case "android.permission.SEND_SMS":
                    permissionList.add("android.permission.SEND_SMS");
                break;
                case "android.permission.RECEIVE_WAP_PUSH":
                    permissionList.add("android.permission.RECEIVE_WAP_PUSH");
                break;
                case "android.permission.RECEIVE_MMS":
                    permissionList.add("android.permission.RECEIVE_MMS");
                break;
                case "android.permission.RECEIVE_SMS":
                    permissionList.add("android.permission.RECEIVE_SMS");
                break;
            }
        }
        return permissionList;
    }


}
