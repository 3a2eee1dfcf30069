/*
 * Fans each GASDKWrapper call out to up to two analytics implementations that are loaded by class
 * name at construction. A class that cannot be instantiated is left out, so the same API works
 * whether one, both or neither is bundled. Every forwarded call reaches the wrappers in insertion
 * order, GA first and then TA. It skips any wrapper whose enable() returns false at that moment.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GASDKWrapperManager implements GASDKWrapper {
    private static final String TAG = "GASDKWrapperManager";
    private static final String GA_CLAZZ_NAME =  "com.raldarel.aggregate.api.impl.GASDKWrapperImpl";
    private static final String TA_CLAZZ_NAME = "com.raldarel.aggregate.api.impl.ThinkingAnalyticsSDKWrapperImpl";

    /**
     * Filled only in the constructor; its order fixes the order in which every call reaches the
     * wrappers.
     */
    private final List<GASDKWrapper> wrappers = new ArrayList<>();

    public GASDKWrapperManager(AggregateAPI aggregateAPI) {
        // Each implementation is built through a constructor taking AggregateAPI; a null result is
        // skipped rather than added.
        GASDKWrapper gaWrapper = (GASDKWrapper) ReflectionUtils.createInstance(GA_CLAZZ_NAME, AggregateAPI.class, aggregateAPI);
        if (gaWrapper != null) {
            wrappers.add(gaWrapper);
        }

        GASDKWrapper taWrapper = (GASDKWrapper) ReflectionUtils.createInstance(TA_CLAZZ_NAME, AggregateAPI.class, aggregateAPI);
        if (taWrapper != null) {
            wrappers.add(taWrapper);
        }
    }

    @Override
    public void initGASDK(Application application, SurveyInitInfo surveyInitInfo) {
        for (GASDKWrapper wrapper: wrappers) {
            // enable() is asked on every call rather than once at construction, so a wrapper can
            // switch itself on or off at run time.
            if (wrapper != null && wrapper.enable()) {
                wrapper.initGASDK(application, surveyInitInfo);
            }
        }
    }

    @Override
    public void setCommonProperties(String properties) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.setCommonProperties(properties);
            }
        }
    }

    @Override
    public void getPresetProperties(IUnityCallBack iUnityCallBack) {
        // The same callback goes to each enabled wrapper: with both enabled the caller may receive
        // two results through it, and with none enabled it receives nothing.
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.getPresetProperties(iUnityCallBack);
            }
        }
    }

    @Override
    public void track(String name) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.track(name);
            }
        }
    }

    @Override
    public void track(String name, String properties, String callbackName) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.track(name, properties, callbackName);
            }
        }
    }

    @Override
    public void profileTrack(String name, String properties) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.profileTrack(name, properties);
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.setUserId(userId);
            }
        }
    }

    @Override
    public void setGameId(String gameId) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.setGameId(gameId);
            }
        }
    }

    @Override
    public void getDeviceId(IUnityCallBack iUnityCallBack) {
        // As with getPresetProperties, one callback can be answered once by each enabled wrapper.
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.getDeviceId(iUnityCallBack);
            }
        }
    }

    @Override
    public void getTDDistinctId(IUnityCallBack iUnityCallBack) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.getTDDistinctId(iUnityCallBack);
            }
        }
    }

    @Override
    public void setTDDistinctId(String distinctId, IUnityCallBack iUnityCallBack) {
        // Each enabled wrapper receives the new id and may answer the same callback.
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.setTDDistinctId(distinctId, iUnityCallBack);
            }
        }
    }

    @Override
    public void calibrateTime(long timestamp) {
        for (GASDKWrapper wrapper: wrappers) {
            if (wrapper != null && wrapper.enable()) {
                wrapper.calibrateTime(timestamp);
            }
        }
    }

    /**
     * The manager itself always reports enabled; filtering happens per wrapper inside each
     * forwarded call.
     */
    @Override
    public boolean enable() {
        return true;
    }

}
