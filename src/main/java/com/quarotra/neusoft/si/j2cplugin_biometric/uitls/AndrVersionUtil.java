/*
 * Static checks of the running device's API level against Android P (28) and Android M (23).
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.uitls;

import android.os.Build;

public class AndrVersionUtil {

    /**
     *
     * isAboveAndrP:判断设备Android版本是否大于等于API28
     *
     * @return true  大于等于  false 小于
     */
    public static boolean isAboveAndrP(){
        // SDK_INT is the API level of the device at run time, so on API 28 or later this returns
        // true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return true;
        }else{
            return false;
        }
    }

    /**
     *
     * isAboveAndrM:判断设备版本是否大于等于API23
     *
     * @return true  大于等于  false 小于
     */
    public static boolean isAboveAndrM(){
        // API 23 is the level that introduced the platform fingerprint APIs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return true;
        }else{
            return false;
        }
    }


}
