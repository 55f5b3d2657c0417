/*
 * Runs an AndServer web server on the loopback address inside an Android service, on the port from
 * the J2C app configuration, and keeps the service in the foreground. Each start command rebuilds
 * the server if needed, starts it and posts the foreground notification. A local EXIT broadcast
 * sets exitFlag and stops the service. onDestroy shuts the server down and, unless that broadcast
 * caused the stop, sends a global destroy broadcast.
 */
package com.quarotra.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarotra.http.util.NetUtils;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

/**
 * 核心Service，主要作用就是提供andserver的运行上下文,关闭消息以及保持在前台运行
 */
public class CoreService extends Service {
    private static final String TAG = "CoreService";
    private Server mServer;
    /**
     * Port string the current mServer was built with; initServer compares it with the config to
     * detect a port change.
     */
    private String mPublishedPort = "UNSET";
    //通道ID定义
    public static final String CHANNEL_ID_STRING = "j2c001";
    public static final String CHANNEL_NAME_STRING = "J2C";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        //启动自己的退出监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.si.action.EXIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initServer();
        startServer();
        foreground();
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // start sequence again.
        return START_STICKY;
    }

    /**Android 8以上保活**/
    private void foreground(){
        NotificationManager nm= (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 8 no channel or notification is made and startForeground is not called, so
        // the service runs as a plain started service.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID_STRING,CHANNEL_NAME_STRING,
                    NotificationManager.IMPORTANCE_HIGH);
            // A service started with startForegroundService must call startForeground soon after,
            // so this runs on every start command.
            nm.createNotificationChannel(notificationChannel);
            //创建Notification
            Notification notification = new Notification.Builder(getApplicationContext(),CHANNEL_ID_STRING).build();
            //启动foreground服务，显示在前台
            startForeground(1,notification);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps a late EXIT broadcast from calling stopSelf on a service
        // already being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        stopServer();
        stopForeground(true);
        mServer = null;
        // exitFlag is set only by the EXIT receiver, so the destroy broadcast goes out when the
        // service stops any other way, such as stopService or the system.
        if (!exitFlag) {
            sendBroadcast(new Intent("com.quarotra.http.CoreService.destroy"));
        }
        super.onDestroy();
    }

    /**
     * 初始化server
     */
    private void initServer() {
        boolean needBuild = true;
        if (mServer != null) {
            if (mServer.isRunning()) {
                // The existing server is kept only if it is running and still on the configured
                // port, or if there is no app config to rebuild it from.
                if (J2CInitManager.getInstance(this).getAppconfig() == null
                        || mPublishedPort.equals(J2CInitManager.getInstance(this).getAppconfig().getPort())) {
                    needBuild = false;
                    Log.i(TAG, "aready running");
                }
            }
        }
        // Example: a server running on "8080" with config "8080" is kept; if the config changes to
        // "8081" it is stopped and rebuilt. With no app config nothing is built, and a null
        // mServer makes startServer do nothing.
        if (needBuild && J2CInitManager.getInstance(this).getAppconfig() != null) {
            // A server still running on the old port is shut down before it is replaced.
            stopServer();
            mPublishedPort = J2CInitManager.getInstance(this).getAppconfig().getPort();
            // The port string must parse as an integer, or parseInt throws out of onStartCommand.
            // Binding to loopback makes the server reachable only from this device.
            mServer = AndServer.webServer(getApplicationContext())
                    .port(Integer.parseInt(mPublishedPort))
                    .inetAddress(NetUtils.getLoopbackAddress())
                    .timeout(10, TimeUnit.SECONDS)
                    .listener(new Server.ServerListener() {
                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onStopped() {
                        }

                        @Override
                        public void onException(Exception e) {
                        }
                    }).build();
        }
    }

    /**
     * 启动
     */
    private void startServer(){
        // The isRunning checks make repeated start commands and repeated stops no-ops instead of
        // restarting or shutting down twice.
        if (mServer != null) {
            if (!mServer.isRunning()) {
                mServer.startup();
            }
        }
    }

    /**
     * 停止
     */
    private void stopServer(){
        if (mServer != null) {
            if (mServer.isRunning()) {
                mServer.shutdown();
            }
        }
    }
    /**
     * Set by the EXIT receiver before stopSelf and read in onDestroy.
     */
    private boolean exitFlag = false;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            exitFlag = true;
            stopSelf();
        }
    };

    /**
     * From Android 8 the service must be started with startForegroundService, which obliges it to
     * call startForeground; foreground does so on the same API levels.
     */
    public static void startForegroundCompat(Context context, Intent intent) {
        //判断版本是否在8.0以上
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }
}
