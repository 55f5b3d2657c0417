package com.quarotra.jsbridge;

/**
 * 交给原生方法的应答句柄，插件通过 J2C.xxxSuccessed 回调页面
 */
public interface HyyCallBackFunction {
}
