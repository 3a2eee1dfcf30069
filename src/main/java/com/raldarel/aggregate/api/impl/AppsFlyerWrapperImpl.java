/*
 * Bridges the AppsFlyer SDK to the Unity-facing callback interface. onApplicationCreate must run
 * first: it stores the Application that logEvent, getUid and the ad revenue start all read later.
 * Only when Interface.isForJs() is true does it also initialize and start the SDK and then start
 * the optional ad revenue plugin by reflection. logEvent parses a JSON request into EventRequest
 * and relays the SDK's asynchronous result to the caller's callback. initAppsFlyer and
 * initAdrevenue do no SDK work; they only hand back the dev key or report whether the plugin class
 * is present.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.Gson;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.AppsFlyerWrapper;

import java.lang.reflect.Method;

public class AppsFlyerWrapperImpl implements AppsFlyerWrapper {
    private static final  String TAG = "AppsFlyerWrapperImpl";
    /**
     * Read once when the class loads, so changing the log level later has no effect until the
     * process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    public AppsFlyerWrapperImpl(AggregateAPI aggregateAPI) {
    }

    private Application application;

    @Override
    public void onApplicationCreate(Application app) {
        // Stored before the isForJs check so getUid and logEvent have a context even when SDK
        // startup is skipped; performInitAdRevenue below also reads this field.
        application = app;

        if (!Interface.isForJs()) {
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(AggregateConstant.DEBUG);
        // init must precede start; the null second argument means no conversion listener is
        // registered.
        AppsFlyerLib.getInstance().init(AggregateConstant.APPSFLY_DEV_KEY, null, app);
        AppsFlyerLib.getInstance().start(app);
        // A missing or failing plugin is only logged through Interface.log, and startup continues.
        performInitAdRevenue(new IUnityCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
                Interface.log(error);
            }
        });

        if ( AggregateConstant.DEBUG || Interface.DEBUG) {
            Log.i("AppsFlyer ID:", AppsFlyerLib.getInstance().getAppsFlyerUID(app));
        }
    }

    @Override
    public void setCustomUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    @Override
    public void logEvent(String eventArguments, IUnityCallBack callBack) {
        // Returns without invoking callBack when not running for JS.
        if (!Interface.isForJs()) {
            return;
        }

        try{
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, so the field check below then throws
            // and the catch reports it through onError.
            EventRequest eventRequest = gson.fromJson(eventArguments, EventRequest.class);

            // Both an event name and at least one value are required; for example
            // {"key":"level_up","values":{}} is rejected here without contacting the SDK.
            if (eventRequest.key == null || eventRequest.key.isEmpty() || eventRequest.values ==null || eventRequest.values.isEmpty()) {
                callBack.onError("appsFlyer log event is null");
                return;
            }

            // Success and failure arrive asynchronously from the SDK and are forwarded with the
            // same text that is logged.
            AppsFlyerLib.getInstance().logEvent(application, eventRequest.key, eventRequest.values, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Interface.log("appsFlyer log event success");
                    callBack.onSuccess("appsFlyer log event success");
                }

                @Override
                public void onError(int errorCode, String errorDescription) {
                    Interface.log("appsFlyer log event error code:"+errorCode+" msg:"+errorDescription);
                    callBack.onError("appsFlyer log event error code:"+errorCode+" msg:"+errorDescription);
                }
            });
        } catch( Exception e){
            e.printStackTrace();
            callBack.onError("appsFlyer log event error:"+e.getMessage());
        }
    }

    @Override
    public void getUid(String json, IUnityCallBack callBack) {
        // Uses the stored Application, so this depends on onApplicationCreate having run.
        callBack.onSuccess(AppsFlyerLib.getInstance().getAppsFlyerUID(application));
    }

    private static final String ADREVENUS_UNITY_WRAPPER = "com.appsflyer.unity.afunityadrevenuegenericplugin.AdRevenueUnityWrapper";

    @Override
    public void initAppsFlyer(IUnityCallBack callBack) {
        if(callBack != null) {
            callBack.onSuccess(AggregateConstant.APPSFLY_DEV_KEY);
        }
    }

    @Override
    public void initAdrevenue(IUnityCallBack callBack) {
        if(callBack != null) {
            try {
                // Only checks that the plugin class can be loaded; starting it happens in
                // performInitAdRevenue.
                Class.forName(ADREVENUS_UNITY_WRAPPER);
                callBack.onSuccess("");
            } catch (Exception e) {
                callBack.onError("AppsFlyer Adrevenue not found");
            }
        }
    }

    // Starts the ad revenue plugin through reflection, since it may not be bundled.
    private void performInitAdRevenue(IUnityCallBack callBack) {
        try {
            Class<?> c = Class.forName(ADREVENUS_UNITY_WRAPPER);
            Method startMethod = c.getMethod("start", Application.class);
            startMethod.invoke(null, application);
            if(callBack != null) {
                callBack.onSuccess("");
            }
        } catch (Exception e) {
            if(callBack != null) {
                callBack.onError("AppsFlyer Adrevenue not found");
            }
        }
    }

    @Override
    public void updateServerUninstallToken(Context context, String token) {
        if (DEBUG) {
            Log.d(TAG, "updateServerUninstallToken token: " + token);
        }

        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {

    }
}
