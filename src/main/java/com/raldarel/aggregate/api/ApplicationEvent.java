package com.raldarel.aggregate.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期事件
 * The host Application forwards these calls to every wrapper that takes them.
 */
public interface ApplicationEvent {

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
