/*
 * Adapts a Firebase-backed push SDK and a local-notification helper to the PushSDKWrapper
 * interface used by the game bridge. initPushSDK stores the activity and builds PushParams from
 * the SurveyInitInfo. It then starts PushSDKManager on the UI thread and requests the Firebase
 * token, which is cached and reported through AggregateAPI. Remote messages and clicks come back
 * through a PushMessageCallback and reach AggregateAPI.sendMessage only while the receive flag is
 * on. Local-notification calls and the activity lifecycle hooks go to LocalNotificationApi with
 * the last stored activity, and new intents also go to PushLifeCycle.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.SDKAdapter.IUnityCallBack;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.LocalNotificationApi;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.tuyoo.growsdk.params.FirebaseParams;
import com.tuyoo.pushbase.PushLifeCycle;
import com.tuyoo.pushbase.PushSDKManager;
import com.tuyoo.pushbase.callback.PushMessageCallback;
import com.tuyoo.pushbase.params.PushEnum;
import com.tuyoo.pushbase.params.PushParams;

/**
 * describe: 推送通知-实现类
 **/
public class PushWrapperImpl implements PushSDKWrapper {

    private final static String TAG = "Oversea." + PushWrapperImpl.class.getSimpleName();
    /**
     * Evaluated once when the class loads, so raising the log level for TAG afterwards turns on
     * neither these debug logs nor the push SDK's log flag.
     */
    private static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Written from setReceiveRemotePushEnable and read inside the push SDK callbacks, hence
     * volatile; it starts false, so messages that arrive before the game enables it are dropped,
     * not queued.
     */
    private volatile boolean isReceiveRemotePush = false;     // 远程推送的通知
    /**
     * Set before the UI-thread work is posted, so a second initPushSDK call returns early even if
     * the first setup has not run yet.
     */
    private volatile boolean isPushInit = false;              // 推送SDK 初始化

    private final AggregateAPI aggregateAPI;    // unity SDK 调用
    private final LocalNotificationApi localNotification;

    /**
     * Stays empty until the first successful token fetch; a failed fetch leaves it unchanged.
     */
    private String firebaseToken = "";
    /**
     * Null until initPushSDK runs; checkNotifyAuthorization checks for null, while the
     * local-notification methods pass it on as it is.
     */
    private Activity activity;                  // unity 主Activity

    public PushWrapperImpl(AggregateAPI api) {
        this.aggregateAPI = api;
        localNotification = LocalNotificationApi.Factory.create(api);
    }

    /**
     * The activity is replaced on every call, but SDK setup and the token fetch happen only on the
     * first one. The token request is made on the calling thread right after the setup is posted,
     * so it does not wait for the push SDK to be initialised.
     */
    @Override
    public void initPushSDK(Activity activity, SurveyInitInfo info) {

        if (DEBUG) Log.d(TAG, "initPushSDK");

        this.activity = activity;

        if (isPushInit) return;
        isPushInit = true;

        /*
          在 UI 线程初始化推送SDK
         */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Within this one runnable, applicationCreate runs before init, and the message
                // handler and PushLifeCycle.onCreate come after init.
                PushSDKManager.getInstance().applicationCreate(activity.getApplication());

                // 构建推送参数
                final PushParams.builder pushBuilder = new PushParams.builder();

                // 打印日志
                if (DEBUG) {
                    pushBuilder.withLogEnable(true);
                }
                // 渠道参数
                FirebaseParams channelParam = new FirebaseParams(info.getFirebaseProjectId());

                final PushParams params = pushBuilder
                        .withClientId(info.getClientId())
                        .withGameId(String.valueOf(info.getGameID()))
                        .withCloudId(String.valueOf(info.getCloudId()))
                        .withAppId(info.getAppId())
                        .withProject(info.getProjectId())                   // 用于区分项目
                        .withPushChannelParams(channelParam)
                        .withPush(PushEnum.FIREBASE)
                        .build();

                // 初始化
                PushSDKManager.getInstance().init(activity, params);
                // 推送交互回调
                PushSDKManager.getInstance().setMessageHanlder(new PushMessageCallback() {
                    @Override
                    public void onMessageReceive(PushEnum pushEnum, String message) {
                        // When the flag is off the message is discarded; otherwise the raw message
                        // string is sent under the receive callback name.
                        if (isReceiveRemotePush) {
                            aggregateAPI.sendMessage("ReceiveRemoteNoteInfo_CB", message);
                        }
                    }

                    @Override
                    public void onMessageClick(PushEnum pushEnum, String message) {
                        // Clicks follow the same rule as received messages but use their own
                        // callback name, so the game can tell the two apart.
                        if (isReceiveRemotePush) {
                            aggregateAPI.sendMessage("ReceiveRemoteNoteInfoClickCallBack_CB", message);
                        }
                    }
                });

                PushLifeCycle.getIns().onCreate(activity);
            }
        });

        // 获取firebase token
        fetchFirebaseToken();
    }


    /* --------------------推送相关 api:Push---------------------------*/

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
        // Takes effect for the next message the push SDK delivers; messages dropped earlier are
        // not replayed.
        isReceiveRemotePush = enable;
    }

    @Override
    public void setUserId(String uid) {
        // The same uid goes to both the local-notification helper and the push SDK.
        localNotification.setUserId(uid);
        PushSDKManager.getInstance().setUserId(uid);
    }

    /* --------------------推送相关 api:Firebase---------------------------*/

    @Override
    public String getFirebaseToken() {
        // Returns "" until fetchFirebaseToken succeeds; because the fetch runs only on the first
        // initPushSDK call, this class does not refresh the value afterwards.
        return firebaseToken;
    }

    /**
     * 获取到Firebase的token
     * <p>
     * 注意： token 是会发生变化的
     */
    private void fetchFirebaseToken() {

        // The result arrives asynchronously through the Task listener. On failure only a warning
        // is logged and AggregateAPI hears nothing, so callers learn of a token only through
        // onFirebaseTokenRefresh after a success.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        firebaseToken = task.getResult();

                        // 通知 token 更新
                        aggregateAPI.onFirebaseTokenRefresh(firebaseToken);
                    }
                });
    }


    /*----------本地推送相关 -----------*/

    @Override
    public void checkNotifyAuthorization(String data, IUnityCallBack callBack) {
        // Reports the permission state as a string code: "2" when notifications are enabled, "1"
        // when disabled, and "0" if no activity is stored yet or the check throws. A null callback
        // means nothing is reported. The check is run through runOnUiThread, so the callback can
        // fire after this method returns.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        try {
                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
                            boolean notificationEnabled = notificationManager.areNotificationsEnabled();
                            callBack.onSuccess(notificationEnabled ? "2" : "1");
                        } catch (Exception e) {
                            callBack.onError("0");
                        }
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onError("0");
            }
        }
    }

    @Override
    public void sendLocalNotification(String message, IUnityCallBack callBack) {
        // activity is whatever initPushSDK last stored, and is still null if this is called before
        // init.
        localNotification.sendNotification(activity, message, callBack);
    }

    @Override
    public void enableNotification(IUnityCallBack callBack) {
        localNotification.enableNotification(activity, callBack);
    }

    @Override
    public void cancelNotification(String id) {
        localNotification.cancelNotification(activity, id);
    }

    @Override
    public void cancelAllNotification() {
        localNotification.cancelAllNotification(activity);
    }

    /*--------- activity lifecycle-----------*/

    @Override
    public void onApplicationAttachBaseContext(Application app, Context baseContext) {

    }

    /**
     * Neither application hook does anything here; push setup waits for initPushSDK.
     */
    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Each activity lifecycle hook forwards to the local-notification helper; the push SDK's
        // lifecycle is reached only from initPushSDK and onActivityNewIntent.
        localNotification.onActivityCreate(activity);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle bundle) {
        localNotification.onActivityCreate(activity, bundle);
    }

    @Override
    public void onActivityStart(Activity activity) {
        localNotification.onActivityStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        localNotification.onActivityRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        localNotification.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        localNotification.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        localNotification.onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        localNotification.onActivityDestroy(activity);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        localNotification.onActivityBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        localNotification.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        localNotification.onActivityNewIntent(activity, intent);
        // The intent also goes to PushLifeCycle; this is the only lifecycle event the push SDK
        // gets after its onCreate in initPushSDK.
        PushLifeCycle.getIns().onNewIntent(intent);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        localNotification.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Configuration changes are ignored.
     */
    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }
}
