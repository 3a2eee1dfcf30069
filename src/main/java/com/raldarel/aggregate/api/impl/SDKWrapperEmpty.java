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

    /**
     * Every method in this class does nothing, so it can stand in wherever an SDKWrapper is
     * required.
     */
    @Override
    public void setYidunLoginUIConfig(String s) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String s) {

    }

    /**
     * initSDK keeps no state, so later calls behave the same whether or not it ran.
     */
    @Override
    public void initSDK(Activity activity, int i, String s, String s1) {

    }

    /**
     * No IUnityCallBack passed to this class is ever called. A caller waiting for a login, payment
     * or query result gets neither success nor error.
     */
    @Override
    public void loginBySns(String s, IUnityCallBack callBack) {

    }

    @Override
    public void checkIdentity(String s, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void getServer(String s, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void getLoginLastType(IUnityCallBack callBack) {

    }

    @Override
    public void getLoginData(IUnityCallBack callBack) {

    }

    @Override
    public void getSnsInfo(String s, IUnityCallBack callBack) {

    }

    @Override
    public void updateServer(String s) {

    }

    @Override
    public void loginByToken(String s, IUnityCallBack callBack) {

    }

    @Override
    public void nicaiEncode(String s, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void loginByGuest(String s, IUnityCallBack callBack) {

    }

    @Override
    public void loginByType(String s, IUnityCallBack callBack) {

    }

    @Override
    public void loginByPwd(String s, String s1, IUnityCallBack callBack) {

    }

    @Override
    public void exitGame(String s, IUnityCallBack callBack) {

    }

    @Override
    public void getPayTypes(String s, IUnityCallBack iUnityCallBack) {

    }

    @Override
    public void thirdExtend(String s, IUnityCallBack callBack) {

    }

    @Override
    public void thirdExtendWithCallback(String s, String s1, IUnityCallBack callBack) {

    }

    @Override
    public void bindAccount(String s, String s1, IUnityCallBack callBack) {

    }

    @Override
    public void setUserId(String s) {

    }

    /**
     * The log text is discarded.
     */
    @Override
    public void log(String s) {

    }

    @Override
    public void logout(String s, boolean b) {

    }

    @Override
    public void pay(String s, IUnityCallBack callBack) {

    }

    @Override
    public void checkPhoneReg(String s, IUnityCallBack callBack) {

    }

    @Override
    public void getPhoneLoginVerify(String s, IUnityCallBack callBack) {

    }

    @Override
    public void loginWithPhone(String s, String s1, IUnityCallBack callBack) {

    }

    @Override
    public void getPhoneBindVerify(String s, String s1, IUnityCallBack callBack) {

    }

    @Override
    public void bindAndLoginWithPhone(String s, String s1, IUnityCallBack callBack) {

    }

    /*Activity Lifecycle*/

    @Override
    public void onActivityCreate(Activity activity) {

    }

    /**
     * The lifecycle hooks are empty too, so the order or number of calls from the host activity
     * makes no difference here.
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
