/*
 * Declares analytics calls: start-up with SurveyInitInfo, common and preset properties, event and
 * profile tracking, user, game and distinct ids, and time calibration. Id and property lookups
 * answer through IUnityCallBack rather than a return value, and enable() reports whether calls are
 * passed on.
 */
package com.raldarel.aggregate.api;

import android.app.Application;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * 数据统计接口
 */
public interface GASDKWrapper {

    void initGASDK(Application application, SurveyInitInfo surveyInitInfo);

    void setCommonProperties(String properties);

    void getPresetProperties(IUnityCallBack iUnityCallBack);

    void track(String name);

    void track(String name, String properties, String callbackName);

    void profileTrack(String name, String properties);

    void setUserId(String userId);

    void setGameId(String gameId);

    void getDeviceId(IUnityCallBack iUnityCallBack);

    void getTDDistinctId(IUnityCallBack iUnityCallBack);

    void setTDDistinctId(String distinctId, IUnityCallBack iUnityCallBack);

    void calibrateTime(long timestamp);

    /**
     * @return 当前是否启用；禁用时不转发调用
     */
    boolean enable();
}
