/*
 * Returns the loopback address from InetAddress without any name lookup.
 */
package com.quarotra.http.util;

import java.net.InetAddress;

/**
 * 网络地址工具
 */
public class NetUtils {

    public static InetAddress getLoopbackAddress() {
        return InetAddress.getLoopbackAddress();
    }
}
