/*
 * Hosts the web container for a route opened through ARouter. onCustomCreate injects the route
 * extras, copies them into the base class's m-prefixed fields and locks portrait. genTenView picks
 * the page view from the id in each status config. The two video callbacks switch the window
 * between portrait and fullscreen landscape around the current view's own video handling.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

    private final String TAG = "AppSiWebViewActivity";

    /**
     * Filled by ARouter.inject from the route extra with the same key; each of these fields is
     * read only once, in onCustomCreate.
     */
    @Autowired
    String URL;

    @Autowired
    String TITLE;

    /**
     * Set to false before injection runs.
     */
    @Autowired
    boolean HIDDEN_TITLE = false;

    @Autowired
    int LAUNCH_MODE;

    @Autowired
    int CP;

    @Autowired
    NaviStyle NAVI_STYLE;

    @Autowired
    String PAGE_ID;

    @Autowired
    String PARAM;

    @Autowired
    String RIGHT_NAME;

    @Override
    protected void onCustomCreate() {
        // 自定义或者初始化一些东西
        ARouter.getInstance().inject(this);
        // These copies run after inject, so they take the routed values and not the field
        // defaults.
        mURL = URL;
        mTITLE = TITLE;
        mHIDDEN_TITLE = HIDDEN_TITLE;
        mLAUNCH_MODE = LAUNCH_MODE;
        mCP = CP;
        mNAVI_STYLE = NAVI_STYLE;
        mPAGE_ID = PAGE_ID;
        mPARAM = PARAM;
        mRIGHT_NAME = RIGHT_NAME;
        /**
         *      默认屏幕是竖屏锁定的
         */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The id in the status config selects the view: "root" gives a RootTenView, and any other
     * value, including a missing id, gives an AppTenView. Both are sized to fill their FrameLayout
     * parent.
     */
    @Override
    protected TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject statusConfig){
        /**
         *      判断是应用到根页面还是子页面，根页面根据需求进行一些配置
         */
        if("root".equals(statusConfig.getString("id"))){
            RootTenView vv = new RootTenView(jcci, context, statusConfig);
            vv.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return vv;
        }else{
            AppTenView vv = new AppTenView(jcci, context, statusConfig);
            vv.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return vv;
        }
    }

    /**
     * Switches to landscape and sets the fullscreen flag before handing the video view and
     * callback to the current TenView.
     */
    @Override
    public void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback) {
        //进入全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**
         *      原始方法
         */
        tenViewNow.onVideoViewShow(view, callback);
    }

    @Override
    public void onVideoViewHide() {
        // Because of this visibility check, a hide call with no fullscreen video showing leaves
        // the orientation and window flags untouched, so repeated calls do nothing.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE){   //说明正在全屏播放视频
            tenViewNow.onVideoViewHide();
            //退出全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
