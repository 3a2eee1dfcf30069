/* Stand-in for the TuYoo push SDK's PushLifeCycle: receives the activity events the push SDK watches. Not the vendor's code. */
package com.tuyoo.pushbase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PushLifeCycle {
    private static final String TAG = "PushLifeCycle";
    private static final PushLifeCycle INS = new PushLifeCycle();

    public static PushLifeCycle getIns() {
        return INS;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + (intent == null ? "null" : intent.getAction()));
    }
}
