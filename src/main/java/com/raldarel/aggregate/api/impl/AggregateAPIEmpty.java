/*
 * No-op AggregateAPI, the factory's fallback when AggregateAPIImpl cannot be created: every method
 * returns at once, callbacks are never called, and queries answer false, 0 or null.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.tool.ActResultRequest;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

/**
 * Lets Interface and AppActivity forward every call without null checks when the real API is
 * absent: lifecycle, ad, notification, login, payment, analytics, survey and support calls are all
 * accepted and have no effect. A game that waits on a reply before moving on gets none here, and
 * none of the sendMessage methods reaches Interface.SendMessage.
 */
public class AggregateAPIEmpty implements AggregateAPI {

    /**
     * Interface calls this first, then init and onApplicationCreate; all three are empty, so the
     * settings asset is read and parsed but its content goes nowhere.
     */
    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    /**
     * AppActivity forwards to this overload; it does nothing, like the Bundle overload.
     */
    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityRestart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
    }

    /**
     * Results are not routed to anything registered through setActivityCallBack, since that method
     * keeps nothing.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * initAd never replies, so a game that loads ads only after initAd succeeds never gets to
     * loadAd.
     */
    @Override
    public void initAd(IUnityCallBack unityCallBack) {
    }

    @Override
    public void openInspector() {
    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack unityCallBack) {
    }

    /**
     * No AdManager stands behind these ad methods: no ad loads, no ad shows and no full-screen
     * event fires.
     */
    @Override
    public void loadAd(AdvertisementApi.Type type, String data, IUnityCallBack unityCallBack) {
    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack unityCallBack) {
    }

    @Override
    public void removeAllLocalNotification() {
    }

    @Override
    public void removeOneLocalNotification(String tag) {
    }

    /**
     * This body does not call Interface.setReceiver, so registering a receiver through it alone
     * leaves Interface's pending messages queued.
     */
    @Override
    public void unityRegCallBack(String name) {
    }

    @Override
    public boolean isMultiDex() {
        // Answers false whatever the build.
        return false;
    }

    /**
     * None of the sendMessage forms calls Interface.SendMessage, so nothing reaches the game's JS
     * receiver from here.
     */
    @Override
    public void sendMessage(String data) {
    }

    @Override
    public void sendMessage(JSONObject data) {
    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
    }

    @Override
    public void onFirebaseTokenRefresh(String token) {
    }

    /**
     * No token exists to hand out, and the callback is not called.
     */
    @Override
    public void getFirebaseToken(IUnityCallBack callBack) {
    }

    @Override
    public void sendMessageWithEvent(String event, String data) {
    }

    @Override
    public void unityRequestFunction(String data) {
    }

    /**
     * null, not an empty string, so a caller that uses the result as text has to handle null.
     */
    @Override
    public String unityRequestFunctionString(String data) {
        return null;
    }

    @Override
    public boolean unityRequestFunctionBool(String data) {
        return false;
    }

    /**
     * Answers 0 for every request, which a caller cannot tell apart from a real answer of 0.
     */
    @Override
    public int unityRequestFunctionInt(String data) {
        return 0;
    }

    @Override
    public void sendMessage(String event, String jsonStr) {
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        // No executor exists; a caller that runs background work through getTaskExecutor gets null
        // and has nowhere to post it.
        return null;
    }

    @Override
    public void nicaiEncode(String data, IUnityCallBack callBack) {
    }

    @Override
    public String getCallStrack(Exception exception) {
        // No stack text is built; null comes back even for a non-null exception.
        return null;
    }

    @Override
    public void recordException(String json, IUnityCallBack iUnityCallBack) {
    }

    /**
     * Logs and errors are dropped, not even written to Logcat.
     */
    @Override
    public void sendLog(String msg) {
    }

    @Override
    public void sendError(String errorMsg) {
    }

    @Override
    public void sendError(String msg, Exception exception) {
    }

    @Override
    public void gaTrack(String jGaData) {
    }

    /**
     * Device id and device info requests never answer.
     */
    @Override
    public void getDeviceId(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getDeviceInfo(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void gaProfileTrack(String data) {
    }

    @Override
    public void setCommonProperties(String data) {
    }

    @Override
    public void getPresetProperties(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void setGameId(String id) {
    }

    @Override
    public void getGameId(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getAppId(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * None of the login calls replies, so a login flow that waits on them never advances.
     */
    @Override
    public void getLoginByToken(String obj, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void setSDKInfo(String sdkAdapterInfo) {
    }

    @Override
    public void initWithUnity(String data) {
    }

    @Override
    public void getClientIdInt(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getClientIdString(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getCloudId(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void openAppsStore(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * Neither replies nor closes anything, so the game keeps running.
     */
    @Override
    public void exitGame(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * No settings page opens and no notification is registered or checked.
     */
    @Override
    public void enableNotification(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void registerLocalNotice(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void jumpToSystemSetting(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void checkNotifyAuthorization(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void initRaldaRelSdk() {
    }

    /**
     * Third-party extension calls are not dispatched by name to anything.
     */
    @Override
    public void thirdExtend(String thirdName, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void thirdExtendWithCallback(String thirdName, String obj, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void checkIdentity(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void checkPhoneReg(String obj, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void bindAccount(String obj, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getLoginData(String obj, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getTDDistinctId(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void setTDDistinctId(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void initThirdSDK(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * No referrer is fetched, so the callback stays silent.
     */
    @Override
    public void getInstallReferrer(IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void setUserId(String data) {
    }

    @Override
    public void GetAFUid(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void setAFCustomUid(String uid) {
    }

    @Override
    public void logAFEvent(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void surveyInit() {
    }

    @Override
    public void surveyUpdate(String data, IUnityCallBack callback) {
    }

    @Override
    public void survey(String data, IUnityCallBack callback) {
    }

    @Override
    public void easySurvey(String data, IUnityCallBack callback) {
    }

    @Override
    public void refreshSurveyInfo(String surveyUUID) {
    }

    @Override
    public void getSurveyInfo(String msg, IUnityCallBack callBack) {
    }

    @Override
    public void surveyUserInfo(String info) {
    }

    @Override
    public void setAIHelpUserInfo(String info) {
    }

    @Override
    public void resetAIHelpUserInfo(String data) {
    }

    /**
     * Support calls are not passed to any AIHelpWrapper, not even the empty one.
     */
    @Override
    public void showAIHelp(String data) {
    }

    @Override
    public void showToast(String data) {
    }

    @Override
    public void getServer(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void updateServer(String data) {
    }

    @Override
    public void getLoginLastType(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getSnsInfo(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginByGuest(String info, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginBySns(String info, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginByPwd(String info, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginOut(String info) {
    }

    @Override
    public void getPayTypes(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * A purchase neither succeeds nor fails here: no result is sent back at all.
     */
    @Override
    public void pay(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginByType(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void bindAndLoginWithPhone(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void loginWithPhone(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getPhoneLoginVerify(String data, IUnityCallBack iUnityCallBack) {
    }

    @Override
    public void getPhoneBindVerify(String data, IUnityCallBack iUnityCallBack) {
    }

    /**
     * Consent is not stored anywhere.
     */
    @Override
    public void agreePrivacy(String agreed) {
    }

    @Override
    public void calibrateTime(String data) {
    }

    @Override
    public void readProp(String data, IUnityCallBack callback) {
    }

    @Override
    public void readSetting(String data, IUnityCallBack callback) {
    }

    /**
     * The callback is not kept, so onActivityResult for this requestCode never reaches it.
     */
    @Override
    public void setActivityCallBack(int requestCode, ActResultRequest.Callback callback) {
    }

    @Override
    public void testCrash(String data, IUnityCallBack callback) {
    }

    /**
     * Both Yidun UI settings are ignored.
     */
    @Override
    public void setYidunLoginUIConfig(String data) {
    }

    @Override
    public void setYidunUIPrivacyURLString(String data) {
    }

    /**
     * Interface.onApplicationCreate passes the parsed settings here; the JSON is ignored, and
     * because nothing throws, Interface logs no read failure.
     */
    @Override
    public void init(JSONObject sdkCfg) {
    }
}
