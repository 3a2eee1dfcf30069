package com.raldarel.aggregate.api;

import android.app.Application;

import com.raldarel.aggregate.api.impl.AIHelpWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

/**
 * 玩家反馈
 *
 */
public interface AIHelpWrapper {

    /**
     * 初始化AIHelp。
     *
     * @param application 应用程序
     * @param info        AIHelp信息
     */
    void init(Application application, AIHelpInfo info);

    /**
     * 显示反馈界面
     *
     * @param entranceId 进入Id
     */
    void showWithEntranceId(String entranceId);

    /**
     * 显示反馈界面
     *
     * @param jsonData             json数据
     * @param contactPageFlagIdJson JSON数据
     */
    void showWithApiConfig(String jsonData, final String contactPageFlagIdJson);

    /**
     * 发送AIHelp推送消息
     *
     * @param jsonData json数据
     */
    void aihelpPush(String jsonData);

    /**
     * 设置AIHelp用户信息
     *
     * @param userInfo 用户信息
     */
    void setUserInfo(String userInfo);

    /**
     * 重置AIHelp用户信息
     */
    void resetUserInfo();

    /**
     * 静态内部类 Factory
     * 用于创建 AIHelpWrapper 实例的工厂类
     */
    class Factory {
        /**
         * The implementation is named only as a string, so this interface has no compile-time
         * dependency on it. Renaming or moving that class silently switches to the empty fallback.
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AIHelpWrapperImpl";
        private static final String TAG = "AIHelpWrapper.Factory";

        /**
         * 使用反射创建 AIHelpWrapper 实例，失败时返回空实现。
         *
         * @param sdkAPI SDK API 接口
         * @return AIHelpWrapper 实例
         */
        public static AIHelpWrapper create(AggregateAPI sdkAPI) {
            // The AggregateAPI.class argument selects a constructor that takes exactly one
            // AggregateAPI. The given sdkAPI is passed into it.
            AIHelpWrapper instance = (AIHelpWrapper) ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, sdkAPI);
            // A null from reflection falls back to AIHelpWrapperEmpty, so create never returns
            // null.
            return instance == null ? new AIHelpWrapperEmpty() : instance;
        }
    }
}
