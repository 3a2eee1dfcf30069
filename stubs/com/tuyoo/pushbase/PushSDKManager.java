/* Stand-in for the TuYoo push SDK's PushSDKManager: holds the init params, user id and message
 * handler. No push server can be reached, so deliver() hands a message to the handler as the
 * server would (the test hook). Not the vendor's code. */
package com.tuyoo.pushbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tuyoo.pushbase.callback.PushMessageCallback;
import com.tuyoo.pushbase.params.PushEnum;
import com.tuyoo.pushbase.params.PushParams;

public class PushSDKManager {
    private static final String TAG = "PushSDKManager";
    private static final PushSDKManager INSTANCE = new PushSDKManager();

    private volatile PushParams params;
    private volatile PushMessageCallback handler;
    private volatile String userId;

    public static PushSDKManager getInstance() {
        return INSTANCE;
    }

    public void applicationCreate(Application app) {
        Log.i(TAG, "applicationCreate " + (app == null ? "null" : app.getPackageName()));
    }

    public void init(Context context, PushParams params) {
        this.params = params;
        Log.i(TAG, "init " + params);
    }

    public void setMessageHanlder(PushMessageCallback handler) {
        this.handler = handler;
        Log.i(TAG, "setMessageHanlder " + (handler == null ? "cleared" : "set"));
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.i(TAG, "setUserId " + userId);
    }

    /** Test hook: delivers a message (or a click on one) to the held handler on the main looper. */
    public void deliver(PushEnum channel, String message, boolean clicked) {
        PushMessageCallback target = handler;
        if (params == null || target == null) {
            Log.i(TAG, "deliver " + channel + " dropped (" + (params == null ? "not initialised" : "no handler") + "): " + message);
            return;
        }
        Log.i(TAG, "deliver " + channel + (clicked ? " click" : " message") + " to user " + userId + ": " + message);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (clicked) {
                target.onMessageClick(channel, message);
            } else {
                target.onMessageReceive(channel, message);
            }
        });
    }
}
