/*
 * The facade behind AggregateAPI: makes each wrapper once in its constructor and hands every call
 * to the wrapper for its purpose. initRaldaRelSdk runs once, whoever calls it first: the first
 * onActivityCreate runs it before the wrappers hear of the activity, because SDKWrapperImpl and
 * PayApi need initSDK first.
 * Where a wrapper takes two strings, the one JSON string the game passes carries both under plain
 * keys (account/pwd, type/account, phone/code, phone/country).
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.SDKAdapter.tool.ActResultRequest;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.AppsFlyerWrapper;
import com.raldarel.aggregate.api.ApplovinMaxWrapper;
import com.raldarel.aggregate.api.FirebaseWrapper;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.crash.CrashType;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;
import com.survey.sdk.SurveySDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;

public class AggregateAPIImpl implements AggregateAPI {
    private static final String TAG = "AggregateAPIImpl";

    private final SDKWrapper sdkWrapper;
    private final FirebaseWrapper firebaseWrapper;
    private final AIHelpWrapper aiHelpWrapper;
    private final AppsFlyerWrapper appsFlyerWrapper;
    private final PushSDKWrapper pushWrapper;
    private final GASDKWrapper gaWrapper;
    private final ApplovinMaxWrapper maxWrapper;
    private final TaskExecutor taskExecutor = new WorkManagerTaskExecutor();
    /**
     * Maps an activity request code to the callback waiting for that result. Registering the same
     * code again replaces the earlier callback, so only one caller can wait on a code at a time.
     */
    private final SparseArray<ActResultRequest.Callback> activityCallbacks = new SparseArray<>();
    private final SurveySDK surveyService = new SurveySDK();

    /**
     * Starts as an empty object, so anything read before init runs gets the JSONObject defaults:
     * optInt gives 0 and optString gives "".
     */
    private JSONObject sdkCfg = new JSONObject();
    /**
     * Always built from the sdkCfg current at that moment. init rebuilds it, so the two fields
     * stay in step.
     */
    private SurveyInitInfo initInfo = new SurveyInitInfo(sdkCfg);
    /**
     * The most recently created activity, set only by attach. It stays null until the first
     * onActivityCreate. initRaldaRelSdk, openAppsStore and jumpToSystemSetting dereference it, so
     * they need an activity to have been created first.
     */
    private Activity activity;
    /**
     * Guards initRaldaRelSdk so its body runs at most once for this instance, whether it is
     * reached through attach or called directly.
     */
    private boolean sdkInited;
    /**
     * Null until setSDKInfo stores a value; initWithUnity sends whatever is held here, null
     * included.
     */
    private String sdkInfo;

    /**
     * Three wrappers come from their interfaces' Factory.create and four are built directly from
     * their implementation classes. Every one of them receives this facade, which is how they
     * reach back into it.
     */
    public AggregateAPIImpl() {
        sdkWrapper = SDKWrapper.Factory.create(this);
        firebaseWrapper = FirebaseWrapper.Factory.create(this);
        aiHelpWrapper = AIHelpWrapper.Factory.create(this);
        appsFlyerWrapper = new AppsFlyerWrapperImpl(this);
        pushWrapper = new PushWrapperImpl(this);
        gaWrapper = new GASDKWrapperManager(this);
        maxWrapper = new MaxWrapperImpl(this);
    }

    @Override
    public void init(JSONObject sdkCfg) {
        // Both fields are replaced together. Call this before onApplicationCreate and
        // initRaldaRelSdk, because both read sdkCfg and initInfo; a later init does not re-run an
        // initialisation that has already happened.
        this.sdkCfg = sdkCfg;
        initInfo = new SurveyInitInfo(sdkCfg);
    }

    @Override
    public void initRaldaRelSdk() {
        if (sdkInited) {
            return;
        }
        // The flag is set before any wrapper is called, so if an init call throws, later calls
        // still return early rather than trying again.
        sdkInited = true;
        // Missing keys fall back to the JSON defaults. For example, a config without "appId"
        // passes appId 0, and one without "server" passes "".
        sdkWrapper.initSDK(activity, sdkCfg.optInt("appId"), sdkCfg.optString("clientId"), sdkCfg.optString("server"));
        pushWrapper.initPushSDK(activity, initInfo);
        // activity.getApplication() needs a non-null activity, which is why attach stores the
        // activity before it calls this method.
        gaWrapper.initGASDK(activity.getApplication(), initInfo);
    }

    /* -------------------- Application -------------------- */

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Goes to five wrappers; gaWrapper and aiHelpWrapper get no application lifecycle calls.
        // Each wrapper is called in turn, in this order, on the caller's thread.
        sdkWrapper.onApplicationAttachBaseContext(application, base);
        firebaseWrapper.onApplicationAttachBaseContext(application, base);
        appsFlyerWrapper.onApplicationAttachBaseContext(application, base);
        pushWrapper.onApplicationAttachBaseContext(application, base);
        maxWrapper.onApplicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        sdkWrapper.onApplicationCreate(application);
        firebaseWrapper.onApplicationCreate(application);
        appsFlyerWrapper.onApplicationCreate(application);
        pushWrapper.onApplicationCreate(application);
        maxWrapper.onApplicationCreate(application);
        // AIHelp takes its settings from sdkCfg as it stands now, so the config must already have
        // been passed to init. Otherwise AIHelpInfo is built from the empty default object.
        aiHelpWrapper.init(application, new AIHelpInfo(sdkCfg));
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        sdkWrapper.onConfigurationChanged(application, newConfig);
        firebaseWrapper.onConfigurationChanged(application, newConfig);
        appsFlyerWrapper.onConfigurationChanged(application, newConfig);
        pushWrapper.onConfigurationChanged(application, newConfig);
        maxWrapper.onConfigurationChanged(application, newConfig);
    }

    /* -------------------- Activity -------------------- */

    /**
     * Keeps the activity and runs initRaldaRelSdk once, before the wrappers hear of it.
     */
    private void attach(Activity activity) {
        this.activity = activity;
        initRaldaRelSdk();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        attach(activity);
        // Activity events go to sdkWrapper, pushWrapper and maxWrapper only. Because attach ran
        // first, initSDK and initPushSDK have already seen this activity when these wrappers are
        // told it was created.
        sdkWrapper.onActivityCreate(activity);
        pushWrapper.onActivityCreate(activity);
        maxWrapper.onActivityCreate(activity);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        attach(activity);
        sdkWrapper.onActivityCreate(activity, savedInstanceState);
        pushWrapper.onActivityCreate(activity, savedInstanceState);
        maxWrapper.onActivityCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStart(Activity activity) {
        sdkWrapper.onActivityStart(activity);
        pushWrapper.onActivityStart(activity);
        maxWrapper.onActivityStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        sdkWrapper.onActivityRestart(activity);
        pushWrapper.onActivityRestart(activity);
        maxWrapper.onActivityRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        sdkWrapper.onActivityResume(activity);
        pushWrapper.onActivityResume(activity);
        maxWrapper.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        sdkWrapper.onActivityPause(activity);
        pushWrapper.onActivityPause(activity);
        maxWrapper.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        sdkWrapper.onActivityStop(activity);
        pushWrapper.onActivityStop(activity);
        maxWrapper.onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        sdkWrapper.onActivityDestroy(activity);
        pushWrapper.onActivityDestroy(activity);
        maxWrapper.onActivityDestroy(activity);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        sdkWrapper.onActivityBackPressed(activity);
        pushWrapper.onActivityBackPressed(activity);
        maxWrapper.onActivityBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The three wrappers see every result first. After that, at most one registered callback
        // gets it too.
        sdkWrapper.onActivityResult(activity, requestCode, resultCode, data);
        pushWrapper.onActivityResult(activity, requestCode, resultCode, data);
        maxWrapper.onActivityResult(activity, requestCode, resultCode, data);
        // A registered callback answers one result for its request code.
        ActResultRequest.Callback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback runs. A callback that registers itself
            // again under the same code from inside onActivityResult therefore keeps that new
            // registration.
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        sdkWrapper.onActivityNewIntent(activity, intent);
        pushWrapper.onActivityNewIntent(activity, intent);
        maxWrapper.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkWrapper.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        pushWrapper.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        maxWrapper.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void setActivityCallBack(int requestCode, ActResultRequest.Callback callback) {
        // Stores the callback until onActivityResult delivers a result with this requestCode. It
        // then answers once and is dropped.
        activityCallbacks.put(requestCode, callback);
    }

    /* -------------------- 登录 / 账号: sdkWrapper -------------------- */

    /**
     * Never null: text that is not a JSON object gives an empty object, so its keys read as "".
     */
    private static JSONObject json(String data) {
        // Any exception while parsing leads to the empty object, including text that is a JSON
        // array rather than an object. Callers then get "" for every key, or the fallback they
        // pass to optString.
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void loginByGuest(String info, IUnityCallBack iUnityCallBack) {
        sdkWrapper.loginByGuest(info, iUnityCallBack);
    }

    @Override
    public void loginBySns(String info, IUnityCallBack iUnityCallBack) {
        sdkWrapper.loginBySns(info, iUnityCallBack);
    }

    @Override
    public void loginByPwd(String info, IUnityCallBack iUnityCallBack) {
        JSONObject req = json(info);
        // Example: {"account":"a1","pwd":"p1"} gives loginByPwd("a1", "p1"). If a key is missing,
        // or the text is not JSON, that argument is "".
        sdkWrapper.loginByPwd(req.optString("account"), req.optString("pwd"), iUnityCallBack);
    }

    @Override
    public void loginByType(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.loginByType(data, iUnityCallBack);
    }

    @Override
    public void getLoginByToken(String obj, IUnityCallBack iUnityCallBack) {
        sdkWrapper.loginByToken(obj, iUnityCallBack);
    }

    @Override
    public void loginWithPhone(String data, IUnityCallBack iUnityCallBack) {
        JSONObject req = json(data);
        // Example: {"phone":"5550100","code":"1234"} gives loginWithPhone("5550100", "1234"). A
        // missing key becomes "".
        sdkWrapper.loginWithPhone(req.optString("phone"), req.optString("code"), iUnityCallBack);
    }

    @Override
    public void bindAndLoginWithPhone(String data, IUnityCallBack iUnityCallBack) {
        JSONObject req = json(data);
        sdkWrapper.bindAndLoginWithPhone(req.optString("phone"), req.optString("code"), iUnityCallBack);
    }

    @Override
    public void getPhoneLoginVerify(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getPhoneLoginVerify(data, iUnityCallBack);
    }

    @Override
    public void getPhoneBindVerify(String data, IUnityCallBack iUnityCallBack) {
        JSONObject req = json(data);
        // Unlike getPhoneLoginVerify, which passes the raw text through, this method splits the
        // request into phone and country. For example, {"phone":"5550100","country":"86"} gives
        // ("5550100", "86").
        sdkWrapper.getPhoneBindVerify(req.optString("phone"), req.optString("country"), iUnityCallBack);
    }

    @Override
    public void loginOut(String info) {
        sdkWrapper.logout(info, false);
    }

    @Override
    public void getSnsInfo(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getSnsInfo(data, iUnityCallBack);
    }

    @Override
    public void getLoginData(String obj, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getLoginData(iUnityCallBack);
    }

    @Override
    public void getLoginLastType(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getLoginLastType(iUnityCallBack);
    }

    @Override
    public void checkIdentity(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.checkIdentity(data, iUnityCallBack);
    }

    @Override
    public void checkPhoneReg(String obj, IUnityCallBack iUnityCallBack) {
        sdkWrapper.checkPhoneReg(obj, iUnityCallBack);
    }

    @Override
    public void bindAccount(String obj, IUnityCallBack iUnityCallBack) {
        JSONObject req = json(obj);
        // Example: {"type":"google","account":"x"} gives bindAccount("google", "x"). Keys missing
        // from the object become "".
        sdkWrapper.bindAccount(req.optString("type"), req.optString("account"), iUnityCallBack);
    }

    @Override
    public void getServer(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getServer(data, iUnityCallBack);
    }

    @Override
    public void updateServer(String data) {
        sdkWrapper.updateServer(data);
    }

    @Override
    public void exitGame(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.exitGame(data, iUnityCallBack);
    }

    @Override
    public void thirdExtend(String thirdName, IUnityCallBack iUnityCallBack) {
        sdkWrapper.thirdExtend(thirdName, iUnityCallBack);
    }

    @Override
    public void thirdExtendWithCallback(String thirdName, String obj, IUnityCallBack iUnityCallBack) {
        sdkWrapper.thirdExtendWithCallback(thirdName, obj, iUnityCallBack);
    }

    @Override
    public void nicaiEncode(String data, IUnityCallBack callBack) {
        sdkWrapper.nicaiEncode(data, callBack);
    }

    @Override
    public void setYidunLoginUIConfig(String data) {
        sdkWrapper.setYidunLoginUIConfig(data);
    }

    @Override
    public void setYidunUIPrivacyURLString(String data) {
        sdkWrapper.setYidunUIPrivacyURLString(data);
    }

    /* -------------------- 支付: sdkWrapper (PayApi) -------------------- */

    @Override
    public void getPayTypes(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.getPayTypes(data, iUnityCallBack);
    }

    @Override
    public void pay(String data, IUnityCallBack iUnityCallBack) {
        sdkWrapper.pay(data, iUnityCallBack);
    }

    /* -------------------- 推送 / 本地通知: pushWrapper -------------------- */

    @Override
    public void registerLocalNotice(String data, IUnityCallBack iUnityCallBack) {
        pushWrapper.sendLocalNotification(data, iUnityCallBack);
    }

    @Override
    public void removeOneLocalNotification(String tag) {
        pushWrapper.cancelNotification(tag);
    }

    @Override
    public void removeAllLocalNotification() {
        pushWrapper.cancelAllNotification();
    }

    @Override
    public void enableNotification(IUnityCallBack iUnityCallBack) {
        pushWrapper.enableNotification(iUnityCallBack);
    }

    @Override
    public void checkNotifyAuthorization(String data, IUnityCallBack iUnityCallBack) {
        pushWrapper.checkNotifyAuthorization(data, iUnityCallBack);
    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
        pushWrapper.setReceiveRemotePushEnable(enable);
    }

    @Override
    public void getFirebaseToken(IUnityCallBack callBack) {
        // Answers synchronously with whatever token pushWrapper holds right now; nothing is
        // fetched or awaited here.
        callBack.onSuccess(pushWrapper.getFirebaseToken());
    }

    @Override
    public void onFirebaseTokenRefresh(String token) {
        // The AppsFlyer uninstall token is updated first, and only then is the game told, under
        // the event "ReceiveFirebaseToken_CB" with the token as data.
        appsFlyerWrapper.updateServerUninstallToken(Interface.getContext(), token);
        sendMessage("ReceiveFirebaseToken_CB", token);
    }

    /* -------------------- 崩溃 / 日志: firebaseWrapper, CrashlyticsWrapper -------------------- */

    @Override
    public void recordException(String json, IUnityCallBack iUnityCallBack) {
        firebaseWrapper.log(json, iUnityCallBack);
    }

    /**
     * data names the CrashType, as {"type":"JAVA"} or plain JAVA. A JAVA crash is thrown to the
     * caller.
     */
    @Override
    public void testCrash(String data, IUnityCallBack callback) {
        // The fallback is the raw text. So plain JAVA gives name "JAVA", and {"type":"JAVA"} gives
        // the same. JSON that lacks "type" gives the whole JSON text as the name, and null data
        // gives null.
        String name = json(data).optString("type", data);
        try {
            // Enum.valueOf matches the constant name exactly, so "java" fails. It throws
            // IllegalArgumentException for an unknown name and NullPointerException for null; both
            // are reported to the callback rather than thrown.
            firebaseWrapper.testCrash(CrashType.valueOf(name));
        } catch (IllegalArgumentException | NullPointerException e) {
            if (callback != null) {
                callback.onError("unknown crash type: " + name);
            }
        }
    }

    @Override
    public void sendLog(String msg) {
        CrashlyticsWrapper.log(msg);
    }

    @Override
    public void sendError(String errorMsg) {
        CrashlyticsWrapper.recordException(errorMsg);
    }

    @Override
    public void sendError(String msg, Exception exception) {
        // Example: sendError("pay", e) records "pay", a newline, and then e's stack trace.
        // Log.getStackTraceString gives "" for a null exception, which leaves just "pay\n".
        CrashlyticsWrapper.recordException(msg + "\n" + getCallStrack(exception));
    }

    @Override
    public String getCallStrack(Exception exception) {
        return Log.getStackTraceString(exception);
    }

    /* -------------------- 用户id -------------------- */

    @Override
    public void setUserId(String data) {
        // The user id reaches four wrappers: the account SDK, Firebase, push and analytics.
        // AppsFlyer has its own setter, setAFCustomUid, and AIHelp gets user data through
        // setAIHelpUserInfo.
        sdkWrapper.setUserId(data);
        firebaseWrapper.setUserId(data);
        pushWrapper.setUserId(data);
        gaWrapper.setUserId(data);
    }

    /* -------------------- AppsFlyer / 第三方 -------------------- */

    @Override
    public void GetAFUid(String data, IUnityCallBack iUnityCallBack) {
        appsFlyerWrapper.getUid(data, iUnityCallBack);
    }

    @Override
    public void setAFCustomUid(String uid) {
        appsFlyerWrapper.setCustomUserId(uid);
    }

    @Override
    public void logAFEvent(String data, IUnityCallBack iUnityCallBack) {
        appsFlyerWrapper.logEvent(data, iUnityCallBack);
    }

    /**
     * data names the third-party SDK, as {"name":"AppsFlyer"} or plain AppsFlyer: AppsFlyer,
     * AdRevenue or ApplovinMax, in any case.
     */
    @Override
    public void initThirdSDK(String data, IUnityCallBack iUnityCallBack) {
        // Names match regardless of case, so {"name":"appsflyer"} and plain APPLOVINMAX both
        // resolve. Null data gives a null name, which matches none of the names.
        String name = json(data).optString("name", data);
        if ("AppsFlyer".equalsIgnoreCase(name)) {
            appsFlyerWrapper.initAppsFlyer(iUnityCallBack);
        } else if ("AdRevenue".equalsIgnoreCase(name)) {
            appsFlyerWrapper.initAdrevenue(iUnityCallBack);
        } else if ("ApplovinMax".equalsIgnoreCase(name)) {
            maxWrapper.initApplovinMax(iUnityCallBack);
        } else if (iUnityCallBack != null) {
            // An unknown name is reported only when a callback is given. With a null callback the
            // call does nothing.
            iUnityCallBack.onError("unknown third sdk: " + name);
        }
    }

    /**
     * Answers the Play Store's referrer details for this install as one JSON object (the referrer,
     * its click time and the install's begin time, in seconds), or an error that names the
     * setup's response code. The connection ends either way.
     */
    @Override
    public void getInstallReferrer(IUnityCallBack iUnityCallBack) {
        // A new client is built and connected on every call. It is ended in the setup listener, so
        // no connection outlives a single request.
        InstallReferrerClient client = InstallReferrerClient.newBuilder(Interface.getContext()).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    // Any code other than OK, such as the service being unavailable or the feature
                    // being unsupported, is passed on as its number. getInstallReferrer is not
                    // called in that case.
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        iUnityCallBack.onError("install referrer response code: " + responseCode);
                        return;
                    }
                    ReferrerDetails details = client.getInstallReferrer();
                    // Example answer:
                    // {"installReferrer":"utm_source=x","referrerClickTimestampSeconds":0,"installBeginTimestampSeconds":0}.
                    // The two timestamps are in seconds, as the Play Install Referrer library
                    // returns them.
                    iUnityCallBack.onSuccess(new JSONObject()
                            .put("installReferrer", details.getInstallReferrer())
                            .put("referrerClickTimestampSeconds", details.getReferrerClickTimestampSeconds())
                            .put("installBeginTimestampSeconds", details.getInstallBeginTimestampSeconds()).toString());
                } catch (RemoteException | JSONException e) {
                    iUnityCallBack.onError(e.toString());
                } finally {
                    // Runs after both the success path and the error path, including the early
                    // return for a non-OK code, so the client is always released once setup
                    // finishes.
                    client.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /* -------------------- 广告: maxWrapper -------------------- */

    @Override
    public void initAd(IUnityCallBack unityCallBack) {
        maxWrapper.initAd(unityCallBack);
    }

    @Override
    public void loadAd(Type type, String data, IUnityCallBack unityCallBack) {
        maxWrapper.loadAd(type, data, unityCallBack);
    }

    @Override
    public void showAd(Type type, IUnityCallBack unityCallBack) {
        maxWrapper.showAd(type, unityCallBack);
    }

    @Override
    public void setAdFullScreenCallback(Type type, IUnityCallBack unityCallBack) {
        maxWrapper.setAdFullScreenCallback(type, unityCallBack);
    }

    @Override
    public void openInspector() {
        maxWrapper.openInspector();
    }

    /* -------------------- 统计: gaWrapper -------------------- */

    /**
     * jGaData: {"name": 事件名, "properties": {...}, "callback": 回调名}; without properties only
     * the name is tracked.
     */
    @Override
    public void gaTrack(String jGaData) {
        JSONObject req = json(jGaData);
        // optString turns a nested object into its JSON text. For example,
        // {"name":"lvl","properties":{"a":1}} gives properties "{\"a\":1}". A missing key gives
        // "", which selects the one-argument track.
        String properties = req.optString("properties");
        if (properties.isEmpty()) {
            gaWrapper.track(req.optString("name"));
        } else {
            gaWrapper.track(req.optString("name"), properties, req.optString("callback"));
        }
    }

    @Override
    public void gaProfileTrack(String data) {
        JSONObject req = json(data);
        // Unlike gaTrack, this always uses the two-argument form. A missing "properties" key is
        // passed on as "".
        gaWrapper.profileTrack(req.optString("name"), req.optString("properties"));
    }

    @Override
    public void setCommonProperties(String data) {
        gaWrapper.setCommonProperties(data);
    }

    @Override
    public void getPresetProperties(IUnityCallBack iUnityCallBack) {
        gaWrapper.getPresetProperties(iUnityCallBack);
    }

    @Override
    public void getDeviceId(IUnityCallBack iUnityCallBack) {
        gaWrapper.getDeviceId(iUnityCallBack);
    }

    @Override
    public void setGameId(String id) {
        gaWrapper.setGameId(id);
    }

    @Override
    public void getTDDistinctId(IUnityCallBack iUnityCallBack) {
        gaWrapper.getTDDistinctId(iUnityCallBack);
    }

    @Override
    public void setTDDistinctId(String data, IUnityCallBack iUnityCallBack) {
        gaWrapper.setTDDistinctId(data, iUnityCallBack);
    }

    /**
     * data: the server time in milliseconds.
     */
    @Override
    public void calibrateTime(String data) {
        try {
            // Example: " 1000 " is trimmed and parsed as 1000. Both null data, which fails in
            // trim, and non-numeric text, which throws NumberFormatException, are
            // RuntimeExceptions, so both are only logged.
            gaWrapper.calibrateTime(Long.parseLong(data.trim()));
        } catch (RuntimeException e) {
            Interface.log("calibrateTime bad time: " + data);
        }
    }

    /* -------------------- AIHelp: aiHelpWrapper -------------------- */

    @Override
    public void setAIHelpUserInfo(String info) {
        aiHelpWrapper.setUserInfo(info);
    }

    @Override
    public void resetAIHelpUserInfo(String data) {
        aiHelpWrapper.resetUserInfo();
    }

    @Override
    public void showAIHelp(String data) {
        aiHelpWrapper.showWithEntranceId(data);
    }

    /* -------------------- SDK 配置 -------------------- */

    @Override
    public void getGameId(String data, IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(String.valueOf(initInfo.getGameID()));
    }

    @Override
    public void getAppId(String data, IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(initInfo.getAppId());
    }

    @Override
    public void getCloudId(String data, IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(String.valueOf(initInfo.getCloudId()));
    }

    @Override
    public void getClientIdString(String data, IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(initInfo.getClientId());
    }

    @Override
    public void getClientIdInt(String data, IUnityCallBack iUnityCallBack) {
        try {
            // Parsing normalises the text, so clientId "0123" answers "123". An empty or
            // non-numeric clientId goes to onError instead.
            iUnityCallBack.onSuccess(String.valueOf(Integer.parseInt(initInfo.getClientId())));
        } catch (NumberFormatException e) {
            iUnityCallBack.onError("clientId is not a number: " + initInfo.getClientId());
        }
    }

    @Override
    public void readSetting(String data, IUnityCallBack callback) {
        // has() tells a missing key apart from a key whose value is "". Non-string values come
        // back in string form, so {"appId":7} answers "7".
        if (sdkCfg.has(data)) {
            callback.onSuccess(sdkCfg.optString(data));
        } else {
            callback.onError("no setting: " + data);
        }
    }

    @Override
    public void readProp(String data, IUnityCallBack callback) {
        // Reads a JVM system property, such as "java.vm.version", not an entry in sdkCfg. A
        // property that is not set is answered as an error.
        String value = System.getProperty(data);
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onError("no property: " + data);
        }
    }

    /* -------------------- 游戏消息 -------------------- */

    @Override
    public void unityRegCallBack(String name) {
        Interface.setReceiver(name);
    }

    @Override
    public void sendMessage(String event, String jsonStr) {
        Interface.SendMessage(event, jsonStr);
    }

    @Override
    public void sendMessageWithEvent(String event, String data) {
        Interface.SendMessage(event, data);
    }

    /**
     * data: {"event": 事件, "data": 数据}
     */
    @Override
    public void sendMessage(JSONObject data) {
        // Missing keys send "". Example: {"event":"Login_CB","data":"ok"} sends ("Login_CB",
        // "ok").
        Interface.SendMessage(data.optString("event"), data.optString("data"));
    }

    @Override
    public void sendMessage(String data) {
        // Parses the text and hands it to the JSONObject overload. Text that is not JSON is sent
        // as event "" with data "".
        sendMessage(json(data));
    }

    @Override
    public void setSDKInfo(String sdkAdapterInfo) {
        // Only stores the value; nothing is sent until initWithUnity names the event to send it
        // under.
        sdkInfo = sdkAdapterInfo;
    }

    /**
     * Sends the SDK info kept by setSDKInfo to the game under the event that data names.
     */
    @Override
    public void initWithUnity(String data) {
        // data is the event name and sdkInfo is the payload. If setSDKInfo has not run yet, null
        // is sent.
        Interface.SendMessage(data, sdkInfo);
    }

    @Override
    public void unityRequestFunction(String data) {
        // These four generic request entry points only log the request. They return fixed
        // defaults: nothing, "", false or 0.
        Interface.log("unityRequestFunction not handled: " + data);
    }

    @Override
    public String unityRequestFunctionString(String data) {
        Interface.log("unityRequestFunctionString not handled: " + data);
        return "";
    }

    @Override
    public boolean unityRequestFunctionBool(String data) {
        Interface.log("unityRequestFunctionBool not handled: " + data);
        return false;
    }

    @Override
    public int unityRequestFunctionInt(String data) {
        Interface.log("unityRequestFunctionInt not handled: " + data);
        return 0;
    }

    /* -------------------- 问卷: the survey service -------------------- */

    /**
     * Answers what call returns, or the message of its failure as an error.
     */
    private static void answer(IUnityCallBack callback, Callable<Object> call) {
        try {
            // String.valueOf turns a null result into the text "null". A failure is answered with
            // its message, which may itself be null.
            callback.onSuccess(String.valueOf(call.call()));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * data names the survey's uuid, as {"id":"s1"} or plain s1.
     */
    private static String surveyId(String data) {
        // Same fallback rule as testCrash. {"id":"s1"} and plain s1 both give "s1", while JSON
        // without "id" gives the whole JSON text.
        return json(data).optString("id", data);
    }

    @Override
    public void surveyInit() {
        // Reads the ids from initInfo, so this must run after init has set the real config.
        // Otherwise the survey service starts with the defaults of an empty config.
        surveyService.init(initInfo.getAppId(), initInfo.getClientId(), initInfo.getGameID(), initInfo.getCloudId(), initInfo.getProjectId());
    }

    @Override
    public void surveyUpdate(String data, IUnityCallBack callback) {
        answer(callback, () -> surveyService.fetch(surveyId(data)));
    }

    @Override
    public void survey(String data, IUnityCallBack callback) {
        // survey and easySurvey differ only in the boolean passed to show; both answer through
        // answer().
        answer(callback, () -> surveyService.show(surveyId(data), false));
    }

    @Override
    public void easySurvey(String data, IUnityCallBack callback) {
        answer(callback, () -> surveyService.show(surveyId(data), true));
    }

    @Override
    public void refreshSurveyInfo(String surveyUUID) {
        try {
            // Takes the uuid as given, without the surveyId parsing. Failures are logged instead
            // of answered, because this call has no callback.
            surveyService.fetch(surveyUUID);
        } catch (Exception e) {
            Interface.log("refreshSurveyInfo " + surveyUUID + ": " + e.getMessage());
        }
    }

    @Override
    public void getSurveyInfo(String msg, IUnityCallBack callBack) {
        // Answers with the result of the service's info() as text, whatever survey was fetched
        // last; msg is not read.
        answer(callBack, surveyService::info);
    }

    @Override
    public void surveyUserInfo(String info) {
        surveyService.setUserInfo(info);
    }

    /* -------------------- Android -------------------- */

    @Override
    public TaskExecutor getTaskExecutor() {
        // A single WorkManagerTaskExecutor is shared for the life of this facade, and every caller
        // gets the same instance.
        return taskExecutor;
    }

    @Override
    public boolean isMultiDex() {
        return false;
    }

    @Override
    public void agreePrivacy(String agreed) {
        Interface.log("agreePrivacy " + agreed);
    }

    @Override
    public void showToast(String data) {
        // The toast is posted to the main thread because Toast needs a Looper thread, while this
        // method may be called from any thread, such as the game's.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Interface.getContext(), data, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void openAppsStore(String data, IUnityCallBack iUnityCallBack) {
        String pkg = activity.getPackageName();
        try {
            // Tries the Play Store app first through a market: link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // Used only when no app handles market: links. It opens the same package's store page
            // over https.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
        // Success is reported once an activity has been started. It is not a sign that the user
        // reached or acted on the store page.
        if (iUnityCallBack != null) {
            iUnityCallBack.onSuccess("");
        }
    }

    @Override
    public void jumpToSystemSetting(String data, IUnityCallBack iUnityCallBack) {
        // Opens this app's own details page in system settings, where permissions and
        // notifications can be changed. It needs the stored activity for both the package name and
        // startActivity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        if (iUnityCallBack != null) {
            iUnityCallBack.onSuccess("");
        }
    }

    @Override
    public void getDeviceInfo(IUnityCallBack iUnityCallBack) {
        // Example answer:
        // {"brand":"google","manufacturer":"Google","model":"Pixel","device":"x","release":"14","sdkInt":34}.
        // All values come from android.os.Build for the running device.
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
            info.put("release", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            iUnityCallBack.onError(e.toString());
            return;
        }
        iUnityCallBack.onSuccess(info.toString());
    }
}
