/* Stand-in for the AIHelp customer-support SDK that AIHelpWrapperImpl drives: keeps the app key,
 * domain and app id it was started with and the user's info, and "shows" the support screen by
 * logging the entrance, and the user info and config that it would show; push data is logged as
 * handed on. Nothing is sent anywhere. Not the vendor's code. */
package com.aihelp.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AIHelpSDK {
    private static final String TAG = "AIHelpSDK";

    private String userInfo = "";

    public static AIHelpSDK init(Context context, String appKey, String domain, String appId) {
        Log.i(TAG, "init appKey=" + appKey + " domain=" + domain + " appId=" + appId);
        return new AIHelpSDK();
    }

    /**
     * @param config the screen's settings, or null for the entrance's own
     */
    public synchronized void show(String entranceId, JSONObject config) {
        Log.i(TAG, "show entrance=" + entranceId + " user=" + userInfo + (config == null ? "" : " config=" + config));
    }

    public synchronized void updateUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public synchronized void resetUserInfo() {
        userInfo = "";
    }

    public void handlePush(String data) {
        Log.i(TAG, "push " + data);
    }
}
