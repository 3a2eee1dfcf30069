/*
 * Runnable that cancels every notification recorded in the database. For each row it removes any
 * shown notification by the row's int id, then cancels either the exact alarm or the unique
 * WorkManager work that would post it, chosen by the row's alarm flag, and finally deletes all
 * rows. Its DAO calls run on whatever thread runs it, so it must be run off the main thread. The
 * outcome goes to the Unity callback through BaseTask: "Success", or code -1 with the exception
 * message.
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

import java.util.List;

public class CancelAllNotificationTask extends BaseTask implements Runnable {
    /**
     * Copied once when the class loads; later changes to LocalNotificationApiImpl.DEBUG are not
     * seen here.
     */
    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;
    private static final String TAG = "CancelAllNotification";

    private final LocalNotificationApiImpl api;
    private final Context context;
    private final String userId;

    public CancelAllNotificationTask(Context context, LocalNotificationApiImpl api, TaskExecutor taskExecutor, String userId, IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.context = context;
        this.api = api;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            if (DEBUG) Log.d(TAG, "cancelAllNotification");
            NotificationDatabase db = NotificationDatabase.getDatabase(context.getApplicationContext(), taskExecutor);
            List<Notification> notificationList = db.notificationDao().getAllNotifications();
            // No rows still counts as success, and deleteAll is skipped.
            if (notificationList == null || notificationList.isEmpty()) {
                super.onSuccess("Success");
                return;
            }
            for (Notification notification: notificationList) {
                if (notification != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // For alarm rows the stored int id is the id string's hashCode, the same id
                    // SendNotificationTask posts under.
                    manager.cancel(notification.getNotificationId());
                    if (notification.isAlarm()) {
                        cancelAlarm(notification.getId(), notification.getNotificationId());
                    } else {
                        cancelWork(notification.getId());
                    }
                }
            }
            // Rows are deleted only after every cancel returns; an exception midway leaves all
            // rows, so a later call sees them again.
            db.notificationDao().deleteAll();
            super.onSuccess("Success");
        } catch (Exception e) {
            super.onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    /**
     * Unique work is named by the notification id string, matching enqueueUniqueWork in
     * NotificationDelayTask.
     */
    private void cancelWork(String id){
        if (DEBUG) Log.d(TAG, "cancelWork id: " + id);
        WorkManager.getInstance(context).cancelUniqueWork(id);
    }

    /**
     * To cancel, the PendingIntent must match the scheduled one: same receiver class and request
     * code. Intent matching ignores extras, so a bare intent works. id is only logged.
     */
    private void cancelAlarm(String id, int notificationId){
        if (DEBUG) Log.d(TAG, "cancelAlarm id: " + id + ", notificationId: " + notificationId);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        alarm.cancel(pendingIntent);
    }
}
