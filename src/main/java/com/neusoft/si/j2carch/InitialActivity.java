/*
 * Shows a privacy notice when any needed runtime permission is still missing, then asks for
 * permissions on Android M and later. Once they pass, or only optional ones are refused, it
 * records whether this is the first start after an install or update, initializes the J2C
 * framework, and after a delay hands off to the starter screen and finishes itself. Control runs
 * onCreate, initEvent, popPrivacyMsg, then handleRuntimePermission or onPermissionPassed, then
 * MyHandler on message 200, then turnToMainActivity. The build stamp saved in shared preferences
 * is the state compared against the current build to detect installs and updates.
 */
package com.neusoft.si.j2carch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2carch.utils.MerinUtil;
import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;
import com.neusoft.si.j2clib.base.constants.PermissionNeededConstants;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

public class InitialActivity extends J2CSiActivity {

    /**
     * Created in onCreate before initEvent, so it exists by the time onPermissionPassed posts to
     * it.
     */
    private MyHandler handler;
    /**
     * Built once in onCreate and sent with a delay from onPermissionPassed; its code 200 is the
     * only one MyHandler acts on.
     */
    private Message msg;
    /**
     * Application context kept statically, used by the cancel button to reach the local broadcast
     * manager.
     */
    private static Context mContext;
    /**
     * Set true on grant; the denial callback checks it so a later denial neither shows the alert
     * nor repeats initialization.
     */
    private boolean isPassPermissionCheck = false;
    private static final String TAG="InitialActivity";
    /**
     * Shared-preferences key under which the build stamp of the last run is stored.
     */
    private static final String COMPILENOW = "COMPILENOW";
    /**
     * Read by MyHandler when message 200 arrives.
     */
    private static boolean firstInstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        mContext = InitialActivity.this.getApplicationContext();
        handler = new MyHandler(InitialActivity.this);
        msg = new Message();
        msg.what = 200;
        // initView and initData are empty hooks; initEvent runs last because it may start
        // initialization right away.
        initView();
        initData();
        initEvent();
    }
    public void initEvent(){
        popPrivacyMsg(new PrivacyCallback() {
            @Override
            public void onCallback() {
                // Below API 23 permissions are granted at install time, so the runtime request is
                // skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    onPermissionPassed();
                else
                    handleRuntimePermission();
            }
        });

    }
    private void popPrivacyMsg(final PrivacyCallback privacyCallback){
        // The notice appears only while at least one generated permission is missing; if all are
        // held, the callback runs at once and no dialog is shown.
        if (!AndPermission.hasPermissions(InitialActivity.this, MerinUtil.genRuntimePermissions(InitialActivity.this))) {
            // Html.fromHtml turns the markup into styled text, including the anchor to the full
            // policy.
            Spanned msg = Html.fromHtml(BuildConfig.PRIVACYMSG);
            AlertDialog alertDialog = new AlertDialog.Builder(InitialActivity.this)
                    .setTitle("温馨提示")
                    .setMessage(msg)
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            privacyCallback.onCallback();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent();
                            // Cancel does not finish this activity itself; it sends a local
                            // broadcast with the exit action and leaves the exit to whichever
                            // receiver is registered for it.
                            intent.setAction("com.neusoft.si.action.EXIT");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
            // The message view exists only after show(), so it is looked up here;
            // LinkMovementMethod makes the anchor in the notice tappable.
            TextView alertMessage = alertDialog.findViewById(android.R.id.message);
            alertMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }else
            privacyCallback.onCallback();
    }
    interface PrivacyCallback{
        void onCallback();
    }
    //运行时权限处理方式
    private void handleRuntimePermission() {
        // Same permission list that popPrivacyMsg checked, so the notice and the request cover the
        // same set.
        String permissions[] = MerinUtil.genRuntimePermissions(InitialActivity.this);
        AndPermission.with(InitialActivity.this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        isPassPermissionCheck = true;
                        onPermissionPassed();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Any denied permission that is also in the required set pns blocks
                        // startup. For example, if the denied list holds only permissions outside
                        // pns, contains stays false and startup continues as if every permission
                        // had been granted.
                        boolean contains = false;
                        for(String item:data){
                            if(PermissionNeededConstants.pns.contains(item)){
                                contains = true;
                                break;
                            }
                        }
                        if(!isPassPermissionCheck) {
                            if (contains) {
                                alertAndFinish("程序运行缺少必要权限，请先去设置中开启权限，再启动应用");
                            } else {
                                onPermissionPassed();
                            }

                        }
                    }
                })
                .start();
    }
    /**
     * Non-cancelable, so the only way out is the OK button, which finishes the activity.
     */
    private void alertAndFinish(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(InitialActivity.this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        InitialActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }
    private void onPermissionPassed(){

        // Must run before the init calls, because it also sets the install and update flags on
        // J2CInitManager.
        boolean firstStartAfterInstall = isFirstStartAfterInstall();
        if(firstStartAfterInstall){//首次安装或覆盖安装后第一次启动，提示用户耐心等待
            Toast.makeText(InitialActivity.this,"安装后第一次启动，请耐心等待",Toast.LENGTH_SHORT).show();
        }
        // Passes the deploy type, the web folder, the first-start flag, the two config file paths
        // and the app archive name.
        J2CInitManager.getInstance(InitialActivity.this).initOnPermissionPassed(
                "DEPLOY_TYPE_ZIP",
                "www2",
                firstStartAfterInstall,
                "config/j2cconfig.json",
                "appconfig.json",
                "app.zip");
        J2CInitManager.getInstance(InitialActivity.this).invokeIcbOnPermissionPassed(firstStartAfterInstall);
        // The background thread sleeps 1 s, then the UI thread sends the message with a further
        // 500 ms delay, so the handoff comes about 1.5 s after permissions pass. An interrupt only
        // shortens the first wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }
                InitialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
            }
        }).start();
    }

    public void initView() {

    }

    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Notifies the init manager before the superclass tears the activity down.
        J2CInitManager.getInstance(InitialActivity.this).invokeIcbOnDestroyed();
        super.onDestroy();
    }

    /**
     * Static and holding only a weak reference, so a pending delayed message does not keep a
     * finished activity alive; if the activity is gone, the message is ignored.
     */
    static class MyHandler extends Handler {

        private WeakReference<InitialActivity> mOuter;

        public MyHandler(InitialActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InitialActivity activity = mOuter.get();
            if (null != activity) {
                switch (msg.what) {
                    case 200:
                        if(firstInstall){
                            activity.turnToMainActivity();
                        }else{
                            activity.turnToMainActivity();
                        }
                        break;
                }
            }
        }
    }
    private void turnToMainActivity(){
        // Launches whatever starter the init manager returns, with the welcome drawable passed
        // along.
        J2CInitManager.invokeStarterHelper(InitialActivity.this,J2CInitManager.getInstance(InitialActivity.this).getStarter(),R.drawable.welcom_bg_mb);
        // Finishes 200 ms after launching the starter, from a background thread, so this screen
        // stays up briefly behind the new one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
                InitialActivity.this.finish();
            }
        }).start();
    }

    /**
     * Compares the stored stamp with BuildConfig.COMPILENOW. An empty value saves the stamp, marks
     * first install and returns true. A different value saves the stamp, marks an update and
     * returns true. An equal value clears both flags and returns false.
     */
    private boolean isFirstStartAfterInstall() {
        boolean result = false;
        String compileNowInLocal = SPHelper.getSharePrefStr(InitialActivity.this, COMPILENOW);
        if(TextUtils.isEmpty(compileNowInLocal)){
            SPHelper.setSharePref(InitialActivity.this,COMPILENOW,BuildConfig.COMPILENOW);
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterFirstInstall(true);
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterUpdate(false);
            result = true;
        } else if(!compileNowInLocal.equals(BuildConfig.COMPILENOW)){
            SPHelper.setSharePref(InitialActivity.this,COMPILENOW,BuildConfig.COMPILENOW);
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterUpdate(true);
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterFirstInstall(false);
            result = true;
        } else {
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterUpdate(false);
            J2CInitManager.getInstance(InitialActivity.this).setFirstStartAfterFirstInstall(false);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
