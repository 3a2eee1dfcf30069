/* Stand-in for the Cocos engine's CocosJavascriptJavaBridge: the engine is the host and is not rebuilt, so a script is only logged. Not the vendor's code. */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
