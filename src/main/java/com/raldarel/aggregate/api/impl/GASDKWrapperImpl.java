/*
 * The analytics module that GASDKWrapperManager loads by name: drives the GA SDK, started with the
 * ids of SurveyInitInfo. initGASDK must run first, because every other call uses the SDK it starts.
 * Properties come as JSON object text; text that is not one is logged and the call dropped. A track
 * that names a callback tells the game, under that name, the event as it was sent.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.ga.sdk.GASDK;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GASDKWrapperImpl implements GASDKWrapper {
    private static final String TAG = "GASDKWrapperImpl";

    private GASDK sdk;

    public GASDKWrapperImpl(AggregateAPI aggregateAPI) {
    }

    @Override
    public void initGASDK(Application application, SurveyInitInfo info) {
        sdk = GASDK.start(application, info.getAppId(), info.getProjectId(), info.getGameID(), info.getClientId(), info.getCloudId());
    }

    @Override
    public void setCommonProperties(String properties) {
        try {
            sdk.setSuperProperties(new JSONObject(properties));
        } catch (JSONException e) {
            Interface.log(TAG + " setCommonProperties bad properties: " + properties);
        }
    }

    @Override
    public void getPresetProperties(IUnityCallBack iUnityCallBack) {
        try {
            iUnityCallBack.onSuccess(sdk.getPresetProperties().toString());
        } catch (JSONException e) {
            iUnityCallBack.onError(e.toString());
        }
    }

    @Override
    public void track(String name) {
        track(name, "{}", null);
    }

    /**
     * @param callbackName 回调名: the game's event that receives the sent event; empty for none
     */
    @Override
    public void track(String name, String properties, String callbackName) {
        try {
            JSONObject event = sdk.track(name, new JSONObject(properties));
            if (!TextUtils.isEmpty(callbackName)) {
                Interface.SendMessage(callbackName, event.toString());
            }
        } catch (JSONException e) {
            Interface.log(TAG + " track " + name + " bad properties: " + properties);
        }
    }

    @Override
    public void profileTrack(String name, String properties) {
        try {
            sdk.profile(name, new JSONObject(properties));
        } catch (JSONException e) {
            Interface.log(TAG + " profileTrack " + name + " bad properties: " + properties);
        }
    }

    @Override
    public void setUserId(String userId) {
        sdk.login(userId);
    }

    @Override
    public void setGameId(String gameId) {
        sdk.setGameId(gameId);
    }

    @Override
    public void getDeviceId(IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(sdk.getDeviceId());
    }

    @Override
    public void getTDDistinctId(IUnityCallBack iUnityCallBack) {
        iUnityCallBack.onSuccess(sdk.getDistinctId());
    }

    @Override
    public void setTDDistinctId(String distinctId, IUnityCallBack iUnityCallBack) {
        sdk.identify(distinctId);
        iUnityCallBack.onSuccess(distinctId);
    }

    @Override
    public void calibrateTime(long timestamp) {
        sdk.calibrateTime(timestamp);
    }

    /**
     * Always on: the manager asks before every call, init included.
     */
    @Override
    public boolean enable() {
        return true;
    }
}
