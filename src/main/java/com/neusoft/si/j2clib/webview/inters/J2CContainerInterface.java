/*
 * Lets the hosting screen handle fullscreen video that TenView's WebChromeClient reports.
 */
package com.neusoft.si.j2clib.webview.inters;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 容器接口：全屏视频的显示与隐藏
 */
public interface J2CContainerInterface {
    void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback);

    void onVideoViewHide();
}
