package com.raldarel.aggregate.api;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.impl.FirebaseWrapperEmpty;
import com.raldarel.aggregate.api.impl.crash.CrashType;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

/**
 * Extends ApplicationEvent, so implementations receive application lifecycle calls as well as the
 * Firebase operations below.
 */
public interface FirebaseWrapper extends ApplicationEvent {

    /**
     * 设置用户id。
     *
     * @param value value
     */
    void setUserId(String value);

    /**
     * 记录日志。
     *
     * @param event          事件名称
     * @param iUnityCallBack 回调接口
     */
    void log(String event, IUnityCallBack iUnityCallBack);

    /**
     * 静态内部类 Factory
     * 用于创建 FirebaseWrapper 实例的工厂类
     */
    class Factory {
        /**
         * The implementation is found by name at runtime. A missing class is not a build error but
         * yields the empty fallback.
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.FirebaseWrapperImpl";

        /**
         * 使用反射创建 FirebaseWrapper 实例，失败时返回空实现。
         *
         * @param sdkAPI SDK API 接口
         * @return FirebaseWrapper 实例
         */
        public static FirebaseWrapper create(AggregateAPI sdkAPI) {
            // Requires the implementation to have a public constructor taking one AggregateAPI.
            FirebaseWrapper instance = (FirebaseWrapper) ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, sdkAPI);
            // Returns FirebaseWrapperEmpty when reflection yields null, so callers always get a
            // usable instance.
            return instance == null ? new FirebaseWrapperEmpty() : instance;
        }
    }

    /**
     * 测试崩溃
     *
     * @param crashType 崩溃类型
     */
    void testCrash(CrashType crashType);

}
