/*
 * Builds one web page screen. The subclass fills the route fields in onCustomCreate. The activity
 * then creates its TenView, passing itself as the J2CContainerInterface, shows it and sets up the
 * action bar.
 */
package com.neusoft.si.j2clib.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * Web容器基类：由子类给出路由参数和页面视图
 */
public abstract class TenBaseSiWebViewActivity extends J2CSiAppCompatActivity implements J2CContainerInterface {

    protected String mURL;
    protected String mTITLE;
    protected boolean mHIDDEN_TITLE;
    protected int mLAUNCH_MODE;
    protected int mCP;
    protected NaviStyle mNAVI_STYLE;
    protected String mPAGE_ID;
    protected String mPARAM;
    protected String mRIGHT_NAME;

    protected TenView tenViewNow;

    protected abstract void onCustomCreate();

    protected abstract TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject statusConfig);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields below are read, since onCustomCreate is where they get their
        // values.
        onCustomCreate();
        // 0 is never a valid resource id, so 0 leaves the theme's window background in place.
        if (mCP != 0) {
            getWindow().setBackgroundDrawableResource(mCP);
        }
        JSONObject statusConfig = new JSONObject();
        // TenView loads the page from the "url" entry as soon as it is built.
        statusConfig.put("id", mPAGE_ID);
        statusConfig.put("url", mURL);
        tenViewNow = genTenView(this, this, statusConfig);
        setContentView(tenViewNow);
        // A hidden title hides the whole action bar; otherwise the bar gets the title and a back
        // button that finishes this activity.
        if (mHIDDEN_TITLE) {
            getSupportActionBar().hide();
        } else {
            SupportSiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, mTITLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so every plugin of the page can see it.
        tenViewNow.onActivityResult(requestCode, resultCode, data);
    }
}
