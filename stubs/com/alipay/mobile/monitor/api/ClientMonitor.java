/*
 * createInstance keeps nothing, so any number of calls has no effect.
 */
package com.alipay.mobile.monitor.api;

import android.content.Context;

/**
 * Stand-in for the verify SDK's client monitor, which no registry serves: it monitors nothing.
 */
public class ClientMonitor {
    public static void createInstance(Context context) {
    }
}
