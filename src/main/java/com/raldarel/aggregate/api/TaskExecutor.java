package com.raldarel.aggregate.api;

import java.util.concurrent.Executor;

/**
 * 线程管理器
 * Background work goes to getBackgroundExecutor; results go back through postToMainThread.
 */
public interface TaskExecutor {

    Executor getBackgroundExecutor();

    void postToMainThread(Runnable runnable);
}
