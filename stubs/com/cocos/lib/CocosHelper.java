/* Stand-in for the Cocos engine's CocosHelper: the main looper stands in for the game thread. Not the vendor's code. */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CocosHelper {
    private static final String TAG = "CocosHelper";

    public static void runOnGameThread(Runnable r) {
        Log.i(TAG, "runOnGameThread");
        new Handler(Looper.getMainLooper()).post(r);
    }
}
