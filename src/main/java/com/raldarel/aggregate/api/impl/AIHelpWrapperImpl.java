/*
 * The AIHelp module that AIHelpWrapper.Factory loads by name: starts the customer-support SDK with
 * the key, domain and app id of AIHelpInfo, and shows its screen for the player. init runs at
 * application create, before any other call.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;

import com.SDKAdapter.Interface;
import com.aihelp.sdk.AIHelpSDK;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AIHelpWrapperImpl implements AIHelpWrapper {
    private static final String TAG = "AIHelpWrapperImpl";

    private AIHelpSDK support;

    public AIHelpWrapperImpl(AggregateAPI aggregateAPI) {
    }

    @Override
    public void init(Application application, AIHelpInfo info) {
        support = AIHelpSDK.init(application, info.getAppKey(), info.getDomain(), info.getAppId());
    }

    @Override
    public void showWithEntranceId(String entranceId) {
        support.show(entranceId, null);
    }

    /**
     * jsonData: the screen's settings with its "entranceId"; the contact page flag is added to them.
     */
    @Override
    public void showWithApiConfig(String jsonData, String contactPageFlagIdJson) {
        try {
            JSONObject config = new JSONObject(jsonData).put("contactPageFlag", contactPageFlagIdJson);
            support.show(config.optString("entranceId"), config);
        } catch (JSONException e) {
            Interface.log(TAG + " showWithApiConfig bad config: " + jsonData);
        }
    }

    @Override
    public void aihelpPush(String jsonData) {
        support.handlePush(jsonData);
    }

    @Override
    public void setUserInfo(String userInfo) {
        support.updateUserInfo(userInfo);
    }

    @Override
    public void resetUserInfo() {
        support.resetUserInfo();
    }
}
