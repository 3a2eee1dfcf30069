/* Stand-in for the TuYoo game SDK's SDKLog: writes the SDK's log lines to logcat. Not the vendor's code. */
package com.tuyoo.gamesdk.util;

import android.util.Log;

public class SDKLog {
    private static final String TAG = "SDKLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
