/*
 * Handles the alarm broadcast for a scheduled local notification. It reads the NotificationInfo
 * parcel from the intent extra and queues a SendNotificationTask on AsyncTask's serial executor,
 * so sends run one at a time outside onReceive. Logging follows LocalNotificationApiImpl's DEBUG
 * flag.
 */
package com.raldarel.aggregate.api.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.raldarel.aggregate.api.impl.internal.task.SendNotificationTask;

/**
 * 接收闹钟通知并发送通知;
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = LocalNotificationApiImpl.DEBUG;
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "onReceive");
        }
        NotificationInfo info = intent.getParcelableExtra(LocalNotificationConstant.EXTRA_INFO);
        AsyncTask.SERIAL_EXECUTOR.execute(new SendNotificationTask(context, info));
    }
}
