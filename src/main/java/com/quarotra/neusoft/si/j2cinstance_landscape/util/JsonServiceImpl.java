/*
 * Backs ARouter's SerializationService with fastjson: each method forwards straight to a static
 * JSON call, no state is kept, and init does nothing.
 */
package com.quarotra.neusoft.si.j2cinstance_landscape.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 *  JSON 序列化实现类
 */
public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {

    }

    /**
     * 将Json字符串转换为Object
     */
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    /**
     * 将Obj转换为json字符串
     */
    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    /**
     * 转换成实体类型对象
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a reflect Type rather than a Class, so parameterized target types can be parsed as
        // well.
        return JSON.parseObject(input, clazz);
    }
}
