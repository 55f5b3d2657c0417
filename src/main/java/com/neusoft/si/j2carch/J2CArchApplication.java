/*
 * Sets up page routing when the process starts, and ties the start of the local CoreService to the
 * moment permissions are passed. ARouter is initialised first, then three route groups are added
 * by hand. A callback is then registered with the J2CInitManager singleton. That singleton keeps
 * the callback and runs it whenever invokeIcbOnPermissionPassed is called.
 */
package com.neusoft.si.j2carch;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$biometric;
import com.alibaba.android.arouter.routes.ARouter$$Group$$j2cinstance_portrait;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.quarotra.http.CoreService;

/**
 * 应用入口：初始化路由，权限通过后启动本地服务
 */
public class J2CArchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$j2cinstance_portrait());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$biometric());
        J2CInitManager.getInstance(this).registerInitCallback(new J2CInitManager.InitCallback() {
            @Override
            public void onPermissionPassed(boolean firstStart) {
                // firstStart is ignored, so the service is started on every permission pass, not
                // only the first.
                CoreService.startForegroundCompat(J2CArchApplication.this, new Intent(J2CArchApplication.this, CoreService.class));
            }

            @Override
            public void onDestroyed() {
            }
        });
    }
}
