/*
 * init keeps nothing, so any number of calls has no effect.
 */
package com.alipay.mobile.common.logging.api;

import android.content.Context;

/**
 * Stand-in for the verify SDK's logging set-up, which no registry serves: it logs nothing.
 */
public class LoggerFactory {
    public static void init(Context context) {
    }
}
