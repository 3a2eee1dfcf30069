package com.raldarel.aggregate.api.impl;

import android.app.Application;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Test module: the analytics implementation that GASDKWrapperManager loads by name, recording
 * each call it is handed.
 */
public class GASDKWrapperImpl implements GASDKWrapper {
    public static final List<String> CALLS = new ArrayList<>();

    public GASDKWrapperImpl(AggregateAPI api) {
    }

    @Override
    public void initGASDK(Application application, SurveyInitInfo info) {
        CALLS.add("init " + info.getGameID() + " " + info.getProjectId());
    }

    @Override
    public void setCommonProperties(String properties) {
        CALLS.add("common " + properties);
    }

    @Override
    public void getPresetProperties(IUnityCallBack callBack) {
        callBack.onSuccess("preset");
    }

    @Override
    public void track(String name) {
        CALLS.add("track " + name);
    }

    @Override
    public void track(String name, String properties, String callBack) {
        CALLS.add("track " + name + " " + properties + " " + callBack);
    }

    @Override
    public void profileTrack(String name, String properties) {
        CALLS.add("profile " + name + " " + properties);
    }

    @Override
    public void setUserId(String id) {
        CALLS.add("user " + id);
    }

    @Override
    public void setGameId(String id) {
        CALLS.add("game " + id);
    }

    @Override
    public void getDeviceId(IUnityCallBack callBack) {
        callBack.onSuccess("device");
    }

    @Override
    public void getTDDistinctId(IUnityCallBack callBack) {
        callBack.onSuccess("distinct");
    }

    @Override
    public void setTDDistinctId(String id, IUnityCallBack callBack) {
        CALLS.add("distinct " + id);
    }

    @Override
    public void calibrateTime(long timestamp) {
        CALLS.add("time " + timestamp);
    }

    @Override
    public boolean enable() {
        return true;
    }
}
