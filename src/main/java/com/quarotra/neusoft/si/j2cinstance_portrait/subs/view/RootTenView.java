/*
 * Subclass of AppTenView made for the page whose status config id is "root". It adds no behaviour,
 * so root pages get the same inflated web view and differ only by type.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

/**
 * 应用的根容器，方便配置
 */
public class RootTenView extends AppTenView {
    public RootTenView(J2CContainerInterface jcci, Context context, JSONObject stc) {
        super(jcci, context, stc);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
