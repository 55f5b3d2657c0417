/*
 * Holds the storage read and write runtime permissions that the plugin requests before opening the
 * folder picker.
 */
package com.xx.j2cplugin_file.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class PNConstants {
    public static List<String> pns=new ArrayList<>();
    static {
        pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
