/*
 * Exposes a JS bridge call that lets a web page download a file into a folder the user picks. The
 * handler requests storage permissions, stores the call's JSON parameters in static fields and
 * launches FileSelectorActivity. The host forwards that activity's result to
 * pluginOnActivityResult, which hands the chosen path and the stored parameters to DownloadTask.
 * Outcomes reach the page by evaluating J2C.downloadFileByFileSelectorSuccessed in the web view
 * rather than through the bridge callback. Because the parameters are static, a second call made
 * before the first picker returns replaces them for both.
 */
package com.xx.j2cplugin_file.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.xx.j2cplugin_file.activity.FileSelectorActivity;
import com.xx.j2cplugin_file.constants.PNConstants;
import com.xx.j2cplugin_file.utils.DownloadTask;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class J2CPluginFile extends J2CPluginInf {

    /**
     * Set only after permissions are granted, and read later by pluginOnActivityResult, which has
     * no access to the handler's arguments.
     */
    private static HyyCallBackFunction callBackFunction;
    private static String params;

    @Override
    public void registerWebviewFunc(Context context, TenWebView tenWebView) {
        this.mContext=context;
        this.mTenWebView=tenWebView;
        mTenWebView.registerHandler("Native.downloadFileByFileSelector", new HyyBridgeHandler() {
            
            @Override
            public void handler(String params, HyyCallBackFunction callBackFunction) {
                // Permissions are requested on every call; on denial only a toast ("please enable
                // file") is shown and the page gets no reply.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()]))
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Stored before the picker is launched, because the selection
                                // arrives later in a separate method.
                                J2CPluginFile.params=params;
                                J2CPluginFile.callBackFunction=callBackFunction;
                                doHandleStartFileSelector();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(mContext, "请开启文件", Toast.LENGTH_SHORT).show();
                            }
                        }).start();
            }
        });
    }

    /**
     * Ties the picker launch to pluginOnActivityResult; it must differ from other request codes
     * the host activity uses.
     */
    public static final int REQUEST_FILE = 166;

    private static final String TAG = "J2CPluginFile";

    /**
     * 启动打开文件
     */
    private void doHandleStartFileSelector() {
        // mContext must be the hosting Activity, and its result comes back through
        // pluginOnActivityResult under REQUEST_FILE. A failure here is only logged, so JS is never
        // answered.
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FileSelectorActivity.class);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_FILE);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void pluginOnActivityResult(int requestCode, int resultCode, Intent data, TenWebView tenWebView, Context context) {
        super.pluginOnActivityResult(requestCode, resultCode, data, tenWebView, context);
        // Other request codes are ignored here, and a non-OK result such as a cancelled picker
        // sends nothing back to the page.
        if (requestCode == REQUEST_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                String value = data.getStringExtra("value");
                // Exceptions caught here come from parsing params or building the request before
                // it is enqueued; failures of the download itself arrive later through the
                // DownloadTask callback.
                try {
                    doDownloadFile(context, value, params, callBackFunction, tenWebView);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This error object uses the key message, while download results use errormsg,
                    // so the page has to read both shapes.
                    JSONObject result = new JSONObject();
                    result.put("code", -1);
                    result.put("message", e.getMessage());
                    tenWebView.loadUrl("javascript:J2C.downloadFileByFileSelectorSuccessed(" + result.toJSONString() + ")");
                }
            }
        }
    }

    private void doDownloadFile(Context context, String filePath, String params, HyyCallBackFunction listener, TenWebView tenWebView) throws Exception {
        // params must be a JSON object with serialNum, requestUrl, fileName and requestHeaders;
        // the last is an object of header names to values, read back as text and decoded by
        // JsonUtil.
        JSONObject getDownloadEntity = JSONObject.parseObject(params);
        String serialNum = getDownloadEntity.getString("serialNum");
        String requestUrl = getDownloadEntity.getString("requestUrl");
        String fileName = getDownloadEntity.getString("fileName");
        Map<String, String> requestHeaders = JsonUtil.decode(getDownloadEntity.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
        });
        //下载回调
        DownloadGetAsyncCallback downloadGetAsyncCallback = new DownloadGetAsyncCallback() {
            @Override
            public void onResponse(String s, DownloadGetResponseEntity fileGetDownloadResultModel) {
                String message = null;
                // The page receives only the code and the error text; the saved path held in the
                // entity is not forwarded. For example, a 200 download gives
                // {"code":"200","errormsg":""}, while a write failure gives code "-1" with the
                // exception message.
                if (!fileGetDownloadResultModel.isError()) {
                    JSONObject jo = new JSONObject();
                    jo.put("code", fileGetDownloadResultModel.getCode());
                    jo.put("errormsg", "");
                    message = jo.toJSONString();
                } else {
                    JSONObject jo = new JSONObject();
                    jo.put("code", fileGetDownloadResultModel.getCode());
                    jo.put("errormsg", fileGetDownloadResultModel.getErrorMsg());
                    message = jo.toJSONString();
                }

                if (message != null) {
                    String jsonResponse = message;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // 确保在UI线程中执行页面操作
                            String url = "javascript:" + "J2C.downloadFileByFileSelectorSuccessed" + "(" + jsonResponse + ")";
                            tenWebView.loadUrl(url);
                        }
                    });
                }

            }

        };
        // fileName goes to execute rather than to the constructor and becomes the base of the
        // saved file name.
        new DownloadTask(context, filePath, serialNum, requestUrl, requestHeaders, downloadGetAsyncCallback).execute(fileName);
    }
}
