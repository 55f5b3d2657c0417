package com.neusoft.si.j2clib.base.activitys.v7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;

/**
 * 基础AppCompatActivity，收到退出广播时关闭自己
 */
public class J2CSiAppCompatActivity extends AppCompatActivity {

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter(J2CSiActivity.ACTION_EXIT));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
