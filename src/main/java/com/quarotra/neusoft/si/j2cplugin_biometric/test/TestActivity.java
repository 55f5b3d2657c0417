/*
 * Standalone screen that exercises the fingerprint flow without a web page. onCreate inflates the
 * layout, looks up the button, then wires its click. Each click builds a FingerprintVerifyManager
 * on this activity with a callback that shows every outcome as a toast. When no fingerprint is
 * enrolled, it offers a shortcut to enrollment settings.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quarotra.neusoft.si.j2cplugin_biometric.R;
import com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint.FingerprintCallback;
import com.quarotra.neusoft.si.j2cplugin_biometric.fingerprint.FingerprintVerifyManager;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;

public class TestActivity extends J2CSiAppCompatActivity {

    /**
     * Assigned in initView; initEvent dereferences it, so initView must run first.
     */
    Button btn_save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout first is required, otherwise findViewById in initView returns null.
        setContentView(R.layout.jpbiometric_activity_test);

        // View逻辑初始化
        initView();
        // 控件数据初始化
        initData();
        // View事件处理
        initEvent();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Null if the inflated layout has no view with this id, which would make initEvent throw.
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * 初始化Event
     */
    private void initEvent() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new manager is built on every click, with this activity as context and the
                // shared callback below.
                new FingerprintVerifyManager
                        .Builder(TestActivity.this)
                        .callback(fingerprintCallback)
                        .fingerprintColor(ContextCompat.getColor(TestActivity.this, R.color.jpbiometric_color_primary))
                        .build();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * Shows the fingerprint verification result
     */
    private FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onSucceeded() {
            // Each callback method maps one outcome to one string resource shown as a short toast;
            // the same resources are used by the web plugin.
            Toast.makeText(TestActivity.this, getString(R.string.jpbiometric_verify_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed() {
            Toast.makeText(TestActivity.this, getString(R.string.jpbiometric_verify_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUsepwd() {
            Toast.makeText(TestActivity.this, getString(R.string.jpbiometric_fingerprint_usepwd), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

            Toast.makeText(TestActivity.this, getString(R.string.jpbiometric_fingerprint_cancel), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHwUnavailable() {

            Toast.makeText(TestActivity.this, getString(R.string.jpbiometric_finger_hw_unavailable), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNoneEnrolled() {
            // The dialog cannot be cancelled by back or outside taps, so the user must pick one of
            // the two buttons.
            new AlertDialog.Builder(TestActivity.this)
                    .setTitle(getString(R.string.jpbiometric_tip))
                    .setMessage(getString(R.string.jpbiometric_finger_add))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.jpbiometric_finger_add_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent=new Intent(android.provider.Settings.ACTION_FINGERPRINT_ENROLL);
                            // Opens the system fingerprint enrollment screen from this activity;
                            // the dialog is left to the button's default dismissal.
                            startActivity(intent);
                        }
                    }).setPositiveButton(getString(R.string.jpbiometric_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        }
    };
}
