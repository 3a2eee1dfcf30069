/*
 * Provides a do-nothing SDKWrapper: every method returns at once without using its arguments, so
 * setup, login, payment, account binding and lifecycle calls all complete silently. None of the
 * IUnityCallBack arguments is ever invoked, so a caller that waits for onSuccess or onError never
 * gets an answer. No state is kept, so the order of calls makes no difference.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.SDKWrapper;

/**
 * describe: SDK 空实现
 **/
public class SDKWrapperEmpty implements SDKWrapper {

    @Override
    public void setYidunLoginUIConfig(String data) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String data) {

    }

    /**
     * initSDK keeps nothing, so later calls behave the same whether or not it was called first.
     */
    @Override
    public void initSDK(Activity activity, int appId, String appKey, String server) {

    }

    /**
     * The login methods neither log in nor report a failure; callBack is left uncalled.
     */
    @Override
    public void loginBySns(String data, IUnityCallBack callBack) {

    }

    @Override
    public void checkIdentity(String data, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void getServer(String data, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void getLoginLastType(IUnityCallBack callBack) {

    }

    @Override
    public void getLoginData(IUnityCallBack callBack) {

    }

    @Override
    public void getSnsInfo(String data, IUnityCallBack callBack) {

    }

    @Override
    public void updateServer(String info) {

    }

    @Override
    public void loginByToken(String obj, IUnityCallBack callBack) {

    }

    @Override
    public void nicaiEncode(String data, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void loginByGuest(String data, IUnityCallBack callBack) {

    }

    @Override
    public void loginByType(String data, IUnityCallBack callBack) {

    }

    @Override
    public void loginByPwd(String account, String pwd, IUnityCallBack callBack) {

    }

    @Override
    public void exitGame(String data, IUnityCallBack callBack) {

    }

    /**
     * No pay types are reported, since the callback is never called.
     */
    @Override
    public void getPayTypes(String obj, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void thirdExtend(String thirdName, IUnityCallBack callBack) {

    }

    @Override
    public void thirdExtendWithCallback(String thirdName, String data, IUnityCallBack callBack) {

    }

    @Override
    public void bindAccount(String typeName, String account, IUnityCallBack callBack) {

    }

    /**
     * The user id is dropped, and nothing here keeps it.
     */
    @Override
    public void setUserId(String userId) {

    }

    /**
     * Log data is discarded.
     */
    @Override
    public void log(String data) {

    }

    @Override
    public void logout(String type, boolean page) {

    }

    /**
     * pay starts no purchase and sends no result through callBack.
     */
    @Override
    public void pay(String data, IUnityCallBack callBack) {

    }

    @Override
    public void checkPhoneReg(String invokeParam, IUnityCallBack callBack) {

    }

    /**
     * The phone-number methods send no verification code, log no one in and bind nothing, and none
     * of them calls back.
     */
    @Override
    public void getPhoneLoginVerify(String info, IUnityCallBack callBack) {

    }

    @Override
    public void loginWithPhone(String phoneNum, String verifyCode, IUnityCallBack callBack) {

    }

    @Override
    public void getPhoneBindVerify(String phoneNum, String country, IUnityCallBack callBack) {

    }

    @Override
    public void bindAndLoginWithPhone(String phoneNum, String verifyCode, IUnityCallBack callBack) {

    }

    /*Activity Lifecycle*/

    @Override
    public void onActivityCreate(Activity activity) {

    }

    /**
     * The lifecycle hooks ignore the activity and any bundle, intent or result data they receive.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle bundle) {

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
     * Application-level hooks do nothing either.
     */
    @Override
    public void onApplicationAttachBaseContext(Application app, Context baseContext) {

    }

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }
}
