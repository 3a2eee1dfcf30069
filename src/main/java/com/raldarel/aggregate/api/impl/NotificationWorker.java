/*
 * Runs as a WorkManager job that rebuilds a NotificationInfo from its input Data and queues a
 * SendNotificationTask on AsyncTask's serial executor. doWork returns success as soon as the task
 * is queued, so the job neither waits for the send nor reflects its outcome.
 */
package com.raldarel.aggregate.api.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raldarel.aggregate.api.impl.internal.task.SendNotificationTask;

/**
 * 执行定时任务并发送通知;
 */
public class NotificationWorker extends Worker {
    private static final String TAG = "NotificationWorker";

    /**
     * Evaluated once when the class loads, so a later change of the log level does not alter this
     * flag.
     */
    private static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (DEBUG) {
            Log.d(TAG, "doWork");
        }
        Data data = getInputData();
        if (data != null) {
            NotificationInfo info = NotificationInfo.fromData(data);
            AsyncTask.SERIAL_EXECUTOR.execute(new SendNotificationTask(getApplicationContext(), info));
        }
        return Result.success();
    }
}
