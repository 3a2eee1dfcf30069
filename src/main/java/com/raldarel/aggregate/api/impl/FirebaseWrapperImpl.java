/*
 * Implements FirebaseWrapper on top of CrashlyticsWrapper. The user id and logged messages go to
 * Crashlytics, the lifecycle hooks do nothing, and testCrash triggers the chosen kind of failure
 * to check crash reporting.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.FirebaseWrapper;
import com.raldarel.aggregate.api.impl.crash.CrashType;

public class FirebaseWrapperImpl implements FirebaseWrapper {
    private final String TAG = getClass().getSimpleName();

    /**
     * Relies on TAG already being set, which holds because instance field initializers run in
     * declaration order.
     */
    private final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final AggregateAPI aggregateAPI;

    public FirebaseWrapperImpl(AggregateAPI  aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {

    }

    @Override
    public void setUserId(String userId) {
        CrashlyticsWrapper.setUserId(userId);
    }

    @Override
    public void log(String info,  IUnityCallBack unityCallbackBlock) {
        // Each message becomes a non-fatal exception report, and success is reported at once
        // without waiting for any upload.
        CrashlyticsWrapper.recordException(info);
        unityCallbackBlock.onSuccess("firebase crashlytics log success.");
    }

    @Override
    public void testCrash(CrashType type) {
        switch (type) {
            case JAVA:
                testJavaCrash();
                break;
            case NATIVE:
                testNativeCrash();
                break;
            case ANR:
                testANRCrash();
                break;
        }
    }

    private void testJavaCrash() {
        if (DEBUG) {
            Log.d(TAG, "testJavaCrash");
        }

        // Not caught here, so it propagates out of testCrash to the caller's thread.
        throw new RuntimeException("test java crash");
    }

    private void testNativeCrash() {
        Log.d(TAG, "testNativeCrash not implemented...");
    }

    private void testANRCrash() {
        if (DEBUG) {
            Log.d(TAG, "testANRCrash");
        }

        try {
            // Blocks the calling thread for 30 seconds; on the main thread that is long enough for
            // Android to report an ANR.
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
