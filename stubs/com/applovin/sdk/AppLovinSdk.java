/* Stand-in for the AppLovin SDK's AppLovinSdk: marks itself initialised and answers on the main looper; there is no ad network behind it. Not the vendor's code. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk" + (initialized ? " (already initialised)" : ""));
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSdkInitialized);
        }
    }

    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger initialised=" + initialized);
    }
}
