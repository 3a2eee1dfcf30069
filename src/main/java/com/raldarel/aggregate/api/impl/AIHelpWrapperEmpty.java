/*
 * No-op AIHelpWrapper, the factory's fallback when no AIHelp module is bundled: every call is
 * ignored.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;

import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

public class AIHelpWrapperEmpty implements AIHelpWrapper {

    @Override
    public void init(Application application, AIHelpInfo info) {

    }

    @Override
    public void showWithEntranceId(String entranceId) {

    }

    @Override
    public void showWithApiConfig(String jsonData, String contactPageFlagIdJson) {

    }

    @Override
    public void aihelpPush(String jsonData) {

    }

    @Override
    public void setUserInfo(String userInfo) {

    }

    @Override
    public void resetUserInfo() {

    }
}
