/* Stand-in for the TuYoo game SDK's Util: Gson-backed JSON reading. Not the vendor's code. */
package com.tuyoo.gamesdk.util;

import android.util.Log;

import com.google.gson.Gson;

public class Util {
    private static final String TAG = "Util";
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        Log.i(TAG, "fromJson " + type.getSimpleName() + " " + json);
        return GSON.fromJson(json, type);
    }
}
