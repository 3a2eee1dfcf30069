/* Stand-in for the TuYoo game SDK's SDKWrapper: holds the server address given to SDKAPI.init or updateServer. Not the vendor's code. */
package com.tuyoo.gamesdk.api;

import android.util.Log;

public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static final SDKWrapper INSTANCE = new SDKWrapper();

    private volatile String server;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public String getServer() {
        Log.i(TAG, "getServer " + server);
        return server;
    }

    void setServer(String server) {
        this.server = server;
    }
}
