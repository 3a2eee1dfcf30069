/* Stand-in for Firebase's FirebaseCrashlytics: records the user id, log lines and non-fatal exceptions to logcat; nothing is uploaded. Not the vendor's code. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable t) {
        Log.i(TAG, "recordException user=" + userId + " " + t);
    }

    public void log(String msg) {
        Log.i(TAG, "log " + msg);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.i(TAG, "setUserId " + userId);
    }
}
