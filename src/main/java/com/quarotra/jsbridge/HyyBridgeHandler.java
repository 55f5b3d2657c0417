/*
 * Native method run with the page's data string and a reply handle.
 */
package com.quarotra.jsbridge;

/**
 * 页面调用的原生方法
 */
public interface HyyBridgeHandler {
    void handler(String data, HyyCallBackFunction function);
}
