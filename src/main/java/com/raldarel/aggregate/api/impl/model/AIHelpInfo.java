/*
 * Reads the three AIHelp start values from a settings object once, at construction; optString
 * gives an empty string for any missing key, so a getter does not return null for an absent
 * setting.
 */
package com.raldarel.aggregate.api.impl.model;

import org.json.JSONObject;

/**
 * AIHelp 初始化信息 (from the SDK settings)
 */
public class AIHelpInfo {
    private final String appKey;
    private final String domain;
    private final String appId;

    public AIHelpInfo(JSONObject cfg) {
        appKey = cfg.optString("aihelpAppKey");
        domain = cfg.optString("aihelpDomain");
        appId = cfg.optString("aihelpAppId");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppId() {
        return appId;
    }
}
