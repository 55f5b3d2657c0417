/*
 * Checks whether the app may read phone state by making one TelephonyManager call. On a device
 * without telephony it passes at once. Below Android Q it calls getDeviceId, and from Q on it
 * calls getDeviceSoftwareVersion. The return value is ignored, so a denied call surfaces only as
 * an exception thrown out of test().
 */
package com.neusoft.si.j2carch.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneStateReadTest {
    private Context mContext;
    public PhoneStateReadTest(Context context){
        mContext = context;
    }

    public boolean test() throws Throwable {
        boolean result = false;
        if(!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
            //设备不支持，测试通过
            result = true;
        }else {
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                telephonyManager.getDeviceId();
            }else {
                telephonyManager.getDeviceSoftwareVersion();
            }
            // This line is reached only when the call above returned without throwing.
            result = true;
        }
        return result;
    }

}
