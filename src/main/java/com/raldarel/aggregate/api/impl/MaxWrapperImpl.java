/*
 * Connects AppLovin MAX ad handling and IronSource pause/resume forwarding to the host activity.
 * It checks for the MAX Unity plugin and looks up IronSource by reflection at run time. The
 * activity passed to the create hooks is kept in a field that the ad calls read until
 * onActivityDestroy clears it. The two-argument create hook also resolves IronSource's static
 * onResume and onPause methods into a cache, and the resume and pause hooks call those cached
 * methods when present. Ad initialisation, loading, showing, full-screen callbacks and the
 * inspector are all passed to one AdManager that this instance owns.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.ApplovinMaxWrapper;

import java.lang.reflect.Method;

public class MaxWrapperImpl implements ApplovinMaxWrapper {

    private static final String TAG = "ApplovinMaxWrapperImpl";

    private static final String APPLOVIN_PLUGIN_CLASS = "com.applovin.mediation.unity.MaxUnityPlugin";

    private final AggregateAPI aggregateAPI;
    /**
     * Set by either create hook and cleared on destroy. loadAd and showAd dereference it, so they
     * need a create hook to have run first and destroy not to have run yet.
     */
    private Activity activity;

    public MaxWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public void initApplovinMax(IUnityCallBack callBack) {
        // In the JS build the call returns with no callback at all, neither success nor error.
        if (Interface.isForJs()) {
            return;
        }
        try {
            // Loading the plugin class by name only probes that it is packaged. If it is absent,
            // the exception path reports an error instead of the key.
            Class.forName(APPLOVIN_PLUGIN_CLASS);
            if (null != callBack) {
                callBack.onSuccess(AggregateConstant.APPLOVIN_MAX_KEY);
            }
        } catch (Exception e) {
            if (null != callBack) {
                callBack.onError("ApplovinMax not found");
            }
            Log.d(TAG, "create", e);
        }
    }

    /**
     * This overload stores the activity but builds no method cache, so resume and pause forwarding
     * stays inactive unless the Bundle overload also runs.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        initServiceMethods();
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
        invokeStaticMethod(IRON_SOURCE_ON_RESUME, activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        invokeStaticMethod(IRON_SOURCE_ON_PAUSE, activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        this.activity = null;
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
     * Maps a method name to the static Method resolved from the IronSource class. Only names whose
     * lookup succeeded are present, which is what invokeStaticMethod checks.
     */
    private ArrayMap<String, Method> methodCache = new ArrayMap<>();
    private final String IRON_SOURCE_CLASS = "com.ironsource.mediationsdk.IronSource";
    private final String IRON_SOURCE_ON_RESUME = "onResume";
    private final String IRON_SOURCE_ON_PAUSE = "onPause";

    private void initServiceMethods() {
        initIronSource();
    }

    private void initIronSource() {
        Class clazz = getClass(IRON_SOURCE_CLASS);
        // A null class from getClass makes getMethod return null, so a missing SDK leaves the
        // cache empty without throwing.
        Method onResumeMethod = getMethod(clazz, IRON_SOURCE_ON_RESUME, Activity.class);
        if (null != onResumeMethod) {
            methodCache.put(IRON_SOURCE_ON_RESUME, onResumeMethod);
        }
        Method onPauseMethod = getMethod(clazz, IRON_SOURCE_ON_PAUSE, Activity.class);
        if (null != onPauseMethod) {
            methodCache.put(IRON_SOURCE_ON_PAUSE, onPauseMethod);
        }
    }

    private void invokeStaticMethod(String methodName, Object... objects) {
        if (null != methodCache.get(methodName)) {
            try {
                // The null receiver works because the cached methods are static. The varargs array
                // becomes the argument list, here the single Activity.
                methodCache.get(methodName).invoke(null, objects);
            } catch (Exception e) {
                Log.d(getClass().getSimpleName(), "", e);
            }
        }
    }

    /**
     * Overloads Object.getClass by its parameter. It returns null instead of throwing when the
     * class cannot be loaded.
     */
    private Class getClass(String name) {
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    private Method getMethod(Class clazz, String name, Class<?>... paramTypes) {
        Method method = null;
        if (clazz == null) {
            return null;
        }

        try {
            method = clazz.getMethod(name, paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return method;
    }

    ////////////////////////////////////////////////////////
    // Ad Extensions
    ////////////////////////////////////////////////////////

    private final AdManager adManager = new AdManager();

    @Override
    public void initAd(IUnityCallBack callBack) {
        adManager.init(activity, callBack);
    }

    @Override
    public void loadAd(AdvertisementApi.Type type, String data, IUnityCallBack callBack) {
        // Loading is run on the UI thread, and the lambda reads the activity field when it
        // executes, not when it is posted.
        activity.runOnUiThread(() -> {
            adManager.load(activity, type, data, callBack);
        });
    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callBack) {
        activity.runOnUiThread(() -> {
            adManager.show(activity, type, callBack);
        });
    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callBack) {
        // Unlike load and show, this is not posted to the UI thread; it runs on the caller's
        // thread.
        adManager.setFullScreenCallback(type, callBack);
    }

    @Override
    public void openInspector() {
        adManager.openInspector(activity);
    }

}
