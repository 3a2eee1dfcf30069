/*
 * Holds the start settings read once from a JSON object. GASDKWrapperImpl passes appId, projectId,
 * gameID, clientId and cloudId from here to GASDK.start. Missing string keys read as empty
 * strings.
 */
package com.raldarel.aggregate.api.impl.model;

import org.json.JSONObject;

/**
 * SDK 启动配置 (the settings the app ships with)
 */
public class SurveyInitInfo {
    private final String appId;
    private final String clientId;
    private final int gameID;
    private final int cloudId;
    private final String projectId;
    private final String firebaseProjectId;

    public SurveyInitInfo(JSONObject cfg) {
        appId = cfg.optString("appId");
        clientId = cfg.optString("clientId");
        // optInt gives 0 for a missing or non-numeric value, and coerces a numeric string, so "6"
        // and 6 both give 6; cloudId below reads the same way.
        gameID = cfg.optInt("gameId");
        cloudId = cfg.optInt("cloudId");
        projectId = cfg.optString("projectId");
        firebaseProjectId = cfg.optString("firebaseProjectId");
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public int getGameID() {
        return gameID;
    }

    public int getCloudId() {
        return cloudId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }
}
