/* Stand-in for the in-game questionnaire service that AggregateAPIImpl calls: keeps the settings
 * it was started with, the user's info, the surveys it was told of by uuid and which of them each
 * user has completed. No questionnaire server is reached: a fetched survey is known by its uuid,
 * and a shown survey is finished at once by the player. Not the vendor's code. */
package com.survey.sdk;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SurveySDK {
    private static final String TAG = "SurveySDK";

    private String settings;
    private String userInfo = "";
    private final Set<String> surveys = new LinkedHashSet<>();            // uuids, in fetch order
    private final Map<String, Set<String>> completed = new HashMap<>();   // user info -> uuids

    public synchronized void init(String appId, String clientId, int gameId, int cloudId, String projectId) {
        settings = "appId=" + appId + " clientId=" + clientId + " gameId=" + gameId + " cloudId=" + cloudId
                + " projectId=" + projectId;
        Log.i(TAG, "init " + settings);
    }

    public synchronized void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    private void checkStarted() {
        if (settings == null) {
            throw new IllegalStateException("survey service not started");
        }
    }

    private JSONObject state(String uuid) throws JSONException {
        Set<String> done = completed.get(userInfo);
        return new JSONObject().put("uuid", uuid).put("completed", done != null && done.contains(uuid));
    }

    /**
     * @return the survey with this user's state; it is known from now on
     */
    public synchronized JSONObject fetch(String uuid) throws JSONException {
        checkStarted();
        if (TextUtils.isEmpty(uuid)) {
            throw new IllegalArgumentException("no survey uuid");
        }
        surveys.add(uuid);
        return state(uuid);
    }

    /**
     * Shows a fetched survey, in its short form when easy, and records that the user finished it.
     *
     * @return the survey with this user's state
     */
    public synchronized JSONObject show(String uuid, boolean easy) throws JSONException {
        checkStarted();
        if (!surveys.contains(uuid)) {
            throw new IllegalArgumentException("survey not fetched: " + uuid);
        }
        Log.i(TAG, "show " + uuid + (easy ? " easy" : " full") + " to " + userInfo);
        completed.computeIfAbsent(userInfo, user -> new HashSet<>()).add(uuid);
        return state(uuid);
    }

    /**
     * @return each known survey with this user's state
     */
    public synchronized JSONArray info() throws JSONException {
        checkStarted();
        JSONArray all = new JSONArray();
        for (String uuid : surveys) {
            all.put(state(uuid));
        }
        return all;
    }
}
