/*
 * Closes any open activity of this base type when an in-process exit broadcast arrives. onCreate
 * registers a receiver for ACTION_EXIT with LocalBroadcastManager, and onDestroy unregisters it.
 * One local broadcast therefore finishes every live instance at once.
 */
package com.neusoft.si.j2clib.base.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 基础Activity，收到退出广播时关闭自己
 */
public class J2CSiActivity extends Activity {

    public static final String ACTION_EXIT = "com.neusoft.si.action.EXIT";

    private BroadcastReceiver exitReceiver;

    /**
     * 注册退出广播，收到时关闭activity；返回的receiver在onDestroy中注销
     */
    public static BroadcastReceiver registerExitReceiver(final Activity activity) {
        // The anonymous receiver holds the activity until it is unregistered, so the onDestroy
        // step is what lets a finished activity be released.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.finish();
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(ACTION_EXIT));
        return receiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = registerExitReceiver(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
