package com.raldarel.aggregate.api.impl;

import android.app.Application;

import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Test module: the AIHelp implementation that AIHelpWrapper.Factory loads by name, recording each
 * call it is handed.
 */
public class AIHelpWrapperImpl implements AIHelpWrapper {
    public static final List<String> CALLS = new ArrayList<>();

    public AIHelpWrapperImpl(AggregateAPI api) {
    }

    @Override
    public void init(Application application, AIHelpInfo info) {
        CALLS.add("init");
    }

    @Override
    public void showWithEntranceId(String entranceId) {
        CALLS.add("show " + entranceId);
    }

    @Override
    public void showWithApiConfig(String jsonData, String contactPageFlagIdJson) {
        CALLS.add("showConfig " + jsonData);
    }

    @Override
    public void aihelpPush(String jsonData) {
        CALLS.add("push " + jsonData);
    }

    @Override
    public void setUserInfo(String userInfo) {
        CALLS.add("user " + userInfo);
    }

    @Override
    public void resetUserInfo() {
        CALLS.add("reset");
    }
}
