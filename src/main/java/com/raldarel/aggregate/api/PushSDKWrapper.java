/*
 * Declares remote push setup and control, returns the Firebase token directly, and has local
 * notification calls that, unlike LocalNotificationApi's, take no Activity or Context. It also
 * receives activity and application events.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * 推送通知接口: 远程推送与本地通知
 */
public interface PushSDKWrapper extends ActivityEvent, ApplicationEvent {

    void initPushSDK(Activity activity, SurveyInitInfo info);

    void setReceiveRemotePushEnable(boolean enable);

    void setUserId(String uid);

    String getFirebaseToken();

    void checkNotifyAuthorization(String data, IUnityCallBack callBack);

    void sendLocalNotification(String message, IUnityCallBack callBack);

    void enableNotification(IUnityCallBack callBack);

    void cancelNotification(String id);

    void cancelAllNotification();
}
