/*
 * Provides an ApplovinMaxWrapper in which every method has an empty body, so initialisation, ad
 * loading and showing, the inspector and every activity and application lifecycle hook do nothing.
 * No IUnityCallBack passed in is ever invoked. A caller that waits for onSuccess or onError from
 * initApplovinMax, initAd, loadAd, showAd or setAdFullScreenCallback therefore receives neither.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.ApplovinMaxWrapper;

public class MaxWrapperEmpty implements ApplovinMaxWrapper {

    /**
     * Returns without reporting success or failure, so the callback is left untouched and the key
     * is never delivered.
     */
    @Override
    public void initApplovinMax(IUnityCallBack callBack) {
    }

    @Override
    public void initAd(IUnityCallBack callBack) {
    }

    @Override
    public void loadAd(AdvertisementApi.Type type, String unitId, IUnityCallBack callBack) {
    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callBack) {
    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callBack) {
    }

    @Override
    public void openInspector() {
    }

    /**
     * Lifecycle hooks keep no Activity reference, so there is no state to set up on create or to
     * clear on destroy.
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
    public void onActivityRestart(Activity activity) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Application-level hooks likewise ignore both the application and the base context they are
     * given.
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
}
