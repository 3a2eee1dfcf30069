/* Stand-in for the game analytics (GA) SDK that GASDKWrapperImpl drives: keeps the ids it was
 * started with, a device id that stays for the install, the distinct and account ids, the common
 * properties, the user's profile and the server-time offset, and logs each event built from them
 * as sent. Nothing is uploaded. Not the vendor's code. */
package com.ga.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class GASDK {
    private static final String TAG = "GASDK";

    private final Context context;
    private final JSONObject common = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final String deviceId;
    private String gameId;
    private String distinctId;
    private String accountId;
    private long timeOffset;

    private GASDK(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
        SharedPreferences prefs = context.getSharedPreferences("ga_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        distinctId = id;
    }

    public static GASDK start(Context context, String appId, String projectId, int gameId, String clientId, int cloudId) {
        Log.i(TAG, "start appId=" + appId + " projectId=" + projectId + " gameId=" + gameId
                + " clientId=" + clientId + " cloudId=" + cloudId);
        return new GASDK(context.getApplicationContext(), String.valueOf(gameId));
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) throws JSONException {
        merge(common, properties);
    }

    public JSONObject getPresetProperties() throws JSONException {
        return new JSONObject().put("device_id", deviceId).put("os", "Android")
                .put("os_version", Build.VERSION.RELEASE).put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL).put("bundle_id", context.getPackageName());
    }

    /**
     * @return the event as sent: the name, the ids, the calibrated time, and the common properties
     * overlaid with the given ones
     */
    public synchronized JSONObject track(String name, JSONObject properties) throws JSONException {
        JSONObject all = new JSONObject();
        merge(all, common);
        merge(all, properties);
        JSONObject event = new JSONObject().put("event", name).put("distinct_id", distinctId)
                .put("account_id", accountId).put("game_id", gameId)
                .put("time", System.currentTimeMillis() + timeOffset).put("properties", all);
        Log.i(TAG, "sent " + event);
        return event;
    }

    public synchronized void profile(String name, JSONObject properties) throws JSONException {
        merge(profile, properties);
        Log.i(TAG, "profile " + name + " " + profile);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
        Log.i(TAG, "login " + accountId);
    }

    public synchronized void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * @param serverTime the server's time in milliseconds; later events carry it, moved on
     */
    public synchronized void calibrateTime(long serverTime) {
        timeOffset = serverTime - System.currentTimeMillis();
    }
}
