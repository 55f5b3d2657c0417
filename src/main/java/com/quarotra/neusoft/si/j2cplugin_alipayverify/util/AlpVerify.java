/*
 * Process-wide holder for a single verification callback. getInstance creates the one instance
 * lazily, each registration replaces the previous callback, and AlpVerifyCallbackActivity reads
 * the callback when the app is reopened.
 */
package com.quarotra.neusoft.si.j2cplugin_alipayverify.util;

/**
 * 支付宝认证工具类（还有一个回调到原APP的activity也算是）
 *  单例模式
 */
public class AlpVerify {
    private static AlpVerify mAlpVerify = null;

    // 保存最近注册的回调，该回调是全局的，而不是单次的
    private AlpResultCallback mCallback;

    /**
     * 回调接口
     */
    public interface AlpResultCallback{
        void onInvoke();
    }

    /**
     * 私有化构造方法
     */
    private AlpVerify(){}

    /**
     * 单例初始化
     */
    public static AlpVerify getInstance(){
        if(mAlpVerify == null){
            mAlpVerify = new AlpVerify();
        }
        return mAlpVerify;
    }

    /**
     * 注册支持回调
     */
    public void doRegisterAlpVerifySchemeCallback(AlpResultCallback callBack){
        // 注册最近的回调
        mCallback = callBack;
    }

    /**
     * 获取当前的回调
     */
    public AlpResultCallback getAlpResultCallback(){
        // Returns null until a callback has been registered.
        return mCallback;
    }
}
