/*
 * Runnable that cancels one notification by its string id: it loads the row, removes any shown
 * notification under the row's int id, cancels the exact alarm or the unique work depending on the
 * alarm flag, then deletes the row. A missing row reports -2 and any exception -1, both through
 * BaseTask; success reports "Success". DAO calls run on the caller's thread, so it must run off
 * the main thread.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.WorkManager;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.NotificationAlarmReceiver;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.model.Notification;

public class CancelNotificationTask extends BaseTask implements Runnable {
    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;
    private static final String TAG = "CancelNotificationTask";

    private final LocalNotificationApiImpl api;
    private final Context context;
    private final String userId;
    private final String id;

    public CancelNotificationTask(Context context, LocalNotificationApiImpl api, TaskExecutor taskExecutor, String userId, String id, IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.context = context;
        this.api = api;
        this.userId = userId;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            if (DEBUG) Log.d(TAG, "cancelNotification");
            NotificationDatabase db = NotificationDatabase.getDatabase(context.getApplicationContext(), taskExecutor);
            // Returns null when no row has this id, which leads to the -2 branch.
            Notification notification = db.notificationDao().getNotification(id);
            if (notification != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notification.getNotificationId());
                if (notification.isAlarm()) {
                    cancelAlarm(notification.getNotificationId());
                } else {
                    cancelWork();
                }
                // The row is deleted only after cancelling returns; if cancelling throws, the row
                // stays and the error is -1.
                db.notificationDao().delete(id);
                super.onSuccess("Success");
            } else {
                // Unlike CancelAllNotificationTask, where no rows is success, a missing single row
                // is an error.
                super.onError(-2, "Not found notification");
            }
        } catch (Exception e) {
            super.onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void cancelWork(){
        if (DEBUG) Log.d(TAG, "cancelWork id: " + id);
        WorkManager.getInstance(context).cancelUniqueWork(id);
    }

    /**
     * Request code notificationId is the id's hashCode stored for alarm rows, so this intent
     * matches the broadcast PendingIntent set in NotificationDelayTask; extras are not compared.
     */
    private void cancelAlarm(int notificationId){
        if (DEBUG) Log.d(TAG, "cancelAlarm id: " + id + ", notificationId: " + notificationId);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        alarm.cancel(pendingIntent);
    }
}
