/*
 * Gives AppCompat screens the same exit-broadcast behaviour as J2CSiActivity by reusing its static
 * registerExitReceiver. The receiver is created in onCreate and released in onDestroy before
 * super.onDestroy. One exit broadcast therefore finishes every open screen of either base type.
 */
package com.neusoft.si.j2clib.base.activitys.v7;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;

/**
 * 基础AppCompatActivity，收到退出广播时关闭自己
 */
public class J2CSiAppCompatActivity extends AppCompatActivity {

    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = J2CSiActivity.registerExitReceiver(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
