/*
 * Lazily created singleton that fetches one location fix. getLocationWithPermissionCheck stores
 * the callback and asks for fine and coarse location through AndPermission. On grant it runs
 * getLocation, which picks the network provider over GPS. A last known location is reported at
 * once; otherwise a listener is registered, and its first update is reported before everything is
 * torn down. Denial only shows a toast and never calls the callback. The callback, manager and
 * listener live in fields shared across requests.
 */
package com.quarotra.neusoft.si.j2cplugin_geoori.geo;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class GeooriManager {
    private Context mContext;

    private static GeooriManager instance = null;

    private LocationManager mLocationManager;
    LocationListener mLocationListener;
    private String mLocationProvider;

    GetLocationCallback mCallback;

    private GeooriManager(Context context) {
        this.mContext = context;
    }

    /**
     * The first context passed is kept for the life of the process, and later arguments are
     * ignored. There is no synchronization.
     */
    public static GeooriManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeooriManager(context);
        }
        return instance;
    }

    /**
     * 获取地理位置
     *
     */
    public void getLocationWithPermissionCheck(GetLocationCallback callback) {
        // Overwrites any pending callback, so an earlier caller still waiting for a fix is never
        // notified.
        mCallback = callback;
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);
        AndPermission.with(mContext).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
               getLocation();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // The callback is not invoked on denial, so the caller receives no result.
                Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    private void getLocation() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        // Only enabled providers are listed.
        List<String> list = mLocationManager.getProviders(true);
        // With both providers enabled, network wins. With neither, the caller gets onFail and
        // nothing is registered.
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            mLocationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (list.contains(LocationManager.GPS_PROVIDER)) {
            mLocationProvider = LocationManager.GPS_PROVIDER;
        } else {
            //如果没有可用的位置提供器，返回
            mCallback.onFail("没有可用的位置提供器");
            return;
        }
        // A listener still waiting from an earlier request is removed before it is replaced.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationListener =  new LocationListener() {
            /* 位置改变 */
            public void onLocationChanged(Location location) {
                //每次定位都要检查一下在哪儿
                if (mCallback != null) {
                    double lat =  location.getLatitude(); //取得纬度
                    double lng = location.getLongitude(); //取得经度
                    // Longitude is passed before latitude, both as decimal strings.
                    mCallback.onSuccess(String.valueOf(lng), String.valueOf(lat));
                    mCallback = null;
                    mLocationManager.removeUpdates(mLocationListener);
                    // The manager is dropped so the next getLocation fetches the system service
                    // again.
                    mLocationManager = null;
                    mLocationListener = null;
                }
            }
            /* provider状态改变 */
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d("GeooriManager", "onStatusChanged " + provider + " " + status);
            }
            /* provider可见 */
            public void onProviderEnabled(String provider) {
                Log.d("GeooriManager", "onStatusChanged " + provider);
            }
            /* provider不可得到 */
            public void onProviderDisabled(String provider) {
                Log.d("GeooriManager", "onStatusChanged " + provider);
            }
        };
        // The cached fix may be stale. In this branch the listener is not registered and mCallback
        // keeps its value.
        Location location = mLocationManager.getLastKnownLocation(mLocationProvider);
        if (location != null) {
            double lat = location.getLatitude(); // 纬度
            double lng = location.getLongitude(); // 经度
            // Concatenating with "" produces the same text as String.valueOf, again longitude
            // first.
            mCallback.onSuccess(lng+"", ""+lat);
        } else {
            // Zero minimum time and distance ask for updates as often as the provider sends them.
            // The listener removes itself after the first one. Updates are delivered on the
            // calling thread's looper.
            mLocationManager.requestLocationUpdates(mLocationProvider, 0, 0, mLocationListener);
        }
    }
}
