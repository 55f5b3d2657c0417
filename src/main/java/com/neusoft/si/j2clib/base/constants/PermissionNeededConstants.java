/*
 * Lists the storage permissions, write then read, filled once when the class loads; the list is
 * public and can be changed by any caller.
 */
package com.neusoft.si.j2clib.base.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序运行必需的权限，缺少其中任何一个都不能启动
 */
public class PermissionNeededConstants {
    public static List<String> pns = new ArrayList<>();
    static {
        pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
