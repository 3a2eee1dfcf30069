/*
 * Declares sending and cancelling local notifications and opening the notification settings page,
 * and receives activity events. Sending and the settings page take the Activity and reply through
 * a callback; cancellation takes only a Context and returns nothing.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.content.Context;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;

/**
 * 本地通知接口
 */
public interface LocalNotificationApi extends ActivityEvent {

    void setUserId(String userId);

    /**
     * 发送本地通知
     *
     * @param activity    当前Activity
     * @param jsonMessage 通知json
     * @param callback    回调
     */
    void sendNotification(Activity activity, String jsonMessage, IUnityCallBack callback);

    /**
     * 打开通知设置页
     */
    void enableNotification(Activity activity, IUnityCallBack callback);

    void cancelNotification(Context context, String notificationId);

    void cancelAllNotification(Context context);

    /**
     * 静态内部类 Factory
     * 用于创建 LocalNotificationApi 实例的工厂类
     */
    class Factory {
        /**
         * Builds LocalNotificationApiImpl directly, so that class must be compiled in; unlike
         * StandAlonePayApi.Factory, there is no reflective lookup and no empty fallback.
         */
        public static LocalNotificationApi create(AggregateAPI sdkAPI) {
            return new LocalNotificationApiImpl(sdkAPI);
        }
    }
}
