/*
 * Gives background work a single thread and sends follow-up work to the main looper, where UI and
 * callbacks to the game can run.
 */
package com.raldarel.aggregate.api.impl.work;

import android.os.Handler;
import android.os.Looper;

import com.raldarel.aggregate.api.TaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * TaskExecutor on one background thread, posting results through the main thread's handler.
 */
public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * A single thread runs submitted tasks one at a time, in the order they were submitted.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Built on the main looper, so posts land on the UI thread whichever thread created this
     * executor.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    @Override
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
}
