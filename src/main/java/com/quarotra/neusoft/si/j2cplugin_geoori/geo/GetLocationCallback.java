/*
 * Receives the outcome of a location request; onSuccess takes longitude first, then latitude, both
 * as text.
 */
package com.quarotra.neusoft.si.j2cplugin_geoori.geo;

/**
 * 定位回调，经纬度为字符串
 */
public interface GetLocationCallback {
    void onSuccess(String lng, String lat);

    void onFail(String msg);
}
