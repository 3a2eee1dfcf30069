/* Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps the dev key, started state and customer
 * user id, keeps a per-install UID in SharedPreferences, and accepts events only once started.
 * Nothing is sent anywhere. Not the vendor's code. */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final int ERROR_NOT_STARTED = 10;
    private static final int ERROR_NO_EVENT_NAME = 11;
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String devKey;
    private volatile boolean started;
    private volatile String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs the flag, unlike AppsFlyer, whose setDebugLog switches the SDK's own debug logging
     * on or off.
     */
    public void setDebugLog(boolean enable) {
        Log.i(TAG, "setDebugLog " + enable);
    }

    /**
     * The conversion listener is only checked for null and the context is ignored, unlike
     * AppsFlyer, which registers the listener to receive install attribution data.
     */
    public void init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        Log.i(TAG, "init devKey=" + (TextUtils.isEmpty(devKey) ? "(empty)" : "set")
                + " listener=" + (conversionListener != null));
    }

    public void start(Context context) {
        started = !TextUtils.isEmpty(devKey);
        Log.i(TAG, "start -> " + (started ? "started" : "not started (no dev key)"));
    }

    public String getAppsFlyerUID(Context context) {
        if (context == null) {
            Log.i(TAG, "getAppsFlyerUID no context -> null");
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        Log.i(TAG, "getAppsFlyerUID " + uid);
        return uid;
    }

    public void setCustomerUserId(String userId) {
        customerUserId = userId;
        Log.i(TAG, "setCustomerUserId " + userId);
    }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        int code = !started ? ERROR_NOT_STARTED : TextUtils.isEmpty(name) ? ERROR_NO_EVENT_NAME : 0;
        String error = code == ERROR_NOT_STARTED ? "SDK not started" : "event name is empty";
        Log.i(TAG, "logEvent " + name + " " + values + " user=" + customerUserId
                + " -> " + (code == 0 ? "ok" : code + " " + error));
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) {
                listener.onSuccess();
            } else {
                listener.onError(code, error);
            }
        });
    }

    /**
     * Only logs the token, unlike AppsFlyer, which passes it on for uninstall measurement.
     */
    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }
}
