/* Stand-in for the TuYoo game SDK's SDKCallBacks: holds the sns callback hook it is given. Not the vendor's code. */
package com.tuyoo.gamesdk.api;

import android.util.Log;

import com.tuyoo.gamesdk.login.model.SnsInfo;

public class SDKCallBacks {
    private static final String TAG = "SDKCallBacks";
    private static final SDKCallBacks INS = new SDKCallBacks();

    private SDKCallBack<SnsInfo> snsCallbackHook;

    public static SDKCallBacks getIns() {
        return INS;
    }

    public void setSnsCallbackHook(SDKCallBack<SnsInfo> hook) {
        Log.i(TAG, "setSnsCallbackHook " + (hook == null ? "cleared" : "set")
                + (snsCallbackHook == null ? " (none before)" : " (replaces one)"));
        snsCallbackHook = hook;
    }
}
