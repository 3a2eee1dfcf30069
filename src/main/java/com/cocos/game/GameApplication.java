/*
 * Forwards each of the application's lifecycle callbacks to Interface's static hooks, always after
 * the platform's own handling has run.
 */
package com.cocos.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.SDKAdapter.Interface;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Interface.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Interface.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so this hook gets the base context
        // before onApplicationCreate runs.
        Interface.onApplicationAttachBaseContext(this, base);
    }
}
