package com.raldarel.aggregate.api.utils;

import com.SDKAdapter.Interface;

/**
 * 反射工具
 */
public class ReflectionUtils {

    /**
     * 通过单参数构造函数创建实例
     *
     * @param className 类名
     * @param paramType 构造函数参数类型
     * @param arg       参数
     * @return 实例, 任何失败返回 null
     */
    public static Object createInstance(String className, Class<?> paramType, Object arg) {
        try {
            return Class.forName(className).getConstructor(paramType).newInstance(arg);
        } catch (Throwable e) {
            Interface.log("createInstance " + className + " failed: " + e);
            return null;
        }
    }
}
