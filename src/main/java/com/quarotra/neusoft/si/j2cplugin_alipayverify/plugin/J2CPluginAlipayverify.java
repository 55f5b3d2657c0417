/*
 * Gives web pages identity verification through two bridge handlers registered on the given
 * TenWebView. The first initialises the verify SDK, builds the shared mService from the context
 * cast to an Activity, and replies through J2C.requestAlipayVerifyBizCodeSuccessed with the fixed
 * bizCode FACE_SDK. The second reads certifyId from the request JSON, starts the service, and
 * passes any non-null result map to J2C.requestAlipayVerifySuccessed. Replies are sent by loading
 * javascript: URLs, not through the bridge callback function, and any exception shows up as a
 * short toast.
 */
package com.quarotra.neusoft.si.j2cplugin_alipayverify.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.Map;

/**
 *  支付宝认证插件调用接口
 */
public class J2CPluginAlipayverify extends J2CPluginInf {

    /**
     * The biz-code handler sets this and the verify handler reads it, so the page must call
     * Native.requestAlipayVerifyBizCode first; before that, a verify call ends in the toast.
     */
    public IService mService;

    @Override
    public void registerWebviewFunc(final Context context, final TenWebView tenWebView) {
        this.mContext = context;
        this.mTenWebView = tenWebView;
        mTenWebView.registerHandler("Native.requestAlipayVerifyBizCode", new HyyBridgeHandler(){
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    ServiceFactory.init(J2CPluginAlipayverify.this.mContext);
                    mService = ServiceFactory.create((Activity)J2CPluginAlipayverify.this.mContext).build();
                    JSONObject alpBizCode=new JSONObject();
                    alpBizCode.put("bizCode","FACE_SDK");
                    String functionCall = "javascript:J2C.requestAlipayVerifyBizCodeSuccessed("+alpBizCode.toJSONString()+")";
                    J2CPluginAlipayverify.this.mTenWebView.loadUrl(functionCall);
                }catch (Exception e){
                    Toast.makeText(J2CPluginAlipayverify.this.mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTenWebView.registerHandler("Native.requestAlipayVerify", new HyyBridgeHandler(){
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // For data {"certifyId":"abc"}, the service receives certifyId abc together
                    // with bizCode FACE_SDK. If the key is missing, certifyId is null.
                    String certifyId = JSONObject.parseObject(data).getString("certifyId");
                    JSONObject json=new JSONObject();
                    json.put("certifyId",certifyId);
                    json.put("bizCode","FACE_SDK");
                    mService.startService(json, true, new ICallback() {

                        @Override
                        public void onResponse(Map<String, String> result) {
                            if(result!=null){
                                J2CPluginAlipayverify.this.mTenWebView.loadUrl("javascript:J2C.requestAlipayVerifySuccessed("+ JSON.toJSONString(result)+")");
                            }
                        }
                    });
                }catch (Exception e){
                    Toast.makeText(J2CPluginAlipayverify.this.mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
