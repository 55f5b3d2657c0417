/*
 * Delivers one download result; the serial number lets a caller with several requests in flight
 * match each result to its request.
 */
package com.neusoft.si.j2clib.base.http2.inters;

import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;

/**
 * 下载回调，serialNum 为请求的流水号
 */
public interface DownloadGetAsyncCallback {
    void onResponse(String serialNum, DownloadGetResponseEntity entity);
}
