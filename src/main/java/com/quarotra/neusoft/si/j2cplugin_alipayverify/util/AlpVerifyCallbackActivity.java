/*
 * Short-lived screen that, on creation or on a new intent, runs the callback held by AlpVerify if
 * one is set, and finishes in every case. The callback is not cleared after it runs, so it runs
 * again on each later return.
 */
package com.quarotra.neusoft.si.j2cplugin_alipayverify.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarotra.neusoft.si.j2cplugin_alipayverify.R;

/**
 *  用于支付宝认证结束后，回调到原APP时，终止存在的activity
 *
 *  回到本APP时会经过onCreate或onNewIntent，有回调则执行回调，然后关闭界面
 */
public class AlpVerifyCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpalipayverify_activity_alp_verify_callback);

        if(AlpVerify.getInstance().getAlpResultCallback()!=null){
            queryResult();
        }else{
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);

        if(AlpVerify.getInstance().getAlpResultCallback()!=null){
            queryResult();
        }else{
            // 将界面关闭
            finish();
        }
    }

    /**
     * 消费回调，将返回主运行界面
     */
    private void queryResult(){
        // 消费回调，继续跳转界面
        AlpVerify.getInstance().getAlpResultCallback().onInvoke();
        //将界面关闭
        finish();
    }
}
