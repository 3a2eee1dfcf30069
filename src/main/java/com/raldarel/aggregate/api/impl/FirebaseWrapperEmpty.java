/*
 * No-op FirebaseWrapper: every lifecycle hook, user id, log and test crash call is ignored. log
 * never invokes its callback, so a caller waiting on it gets neither success nor error.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.FirebaseWrapper;
import com.raldarel.aggregate.api.impl.crash.CrashType;

public class FirebaseWrapperEmpty implements FirebaseWrapper {

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void log(String info, IUnityCallBack unityCallbackBlock) {

    }

    @Override
    public void testCrash(CrashType type) {

    }
}
