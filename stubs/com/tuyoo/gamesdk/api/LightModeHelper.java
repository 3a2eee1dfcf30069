/* Stand-in for the TuYoo game SDK's LightModeHelper: remembers the last login type and login data that SDKAPI records. Not the vendor's code. */
package com.tuyoo.gamesdk.api;

import android.util.Log;

public class LightModeHelper {
    private static final String TAG = "LightModeHelper";
    private static final LightModeHelper INSTANCE = new LightModeHelper();

    private String lastLoginType;
    private String loginData;

    public static LightModeHelper getInstance() {
        return INSTANCE;
    }

    public String getLastLoginType() {
        Log.i(TAG, "getLastLoginType " + lastLoginType);
        return lastLoginType;
    }

    public String getLoginData() {
        Log.i(TAG, "getLoginData " + loginData);
        return loginData;
    }

    synchronized void record(String type, String data) {
        lastLoginType = type;
        loginData = data;
    }

    synchronized void clearLoginData() {
        loginData = null;
    }
}
