/*
 * Schedules a local notification from a JSON description. run checks that notifications are
 * enabled, parses and validates the info, records the current activity class so a tap can reopen
 * it, then picks a delivery path: an exact alarm-clock alarm below Android 12, or on 12 and later
 * when canScheduleExactAlarms allows it, otherwise a delayed one-time WorkManager job named by the
 * id. Both paths insert a Notification row first, so the cancel tasks can find and undo the
 * schedule. Results go to the Unity callback: "Success", -3 invalid info, -4 disabled, -1
 * exception, or -100 through failedWithNoPermission.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.LocalNotificationConstant;
import com.raldarel.aggregate.api.impl.NotificationAlarmReceiver;
import com.raldarel.aggregate.api.impl.NotificationInfo;
import com.raldarel.aggregate.api.impl.NotificationWorker;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.model.Notification;

import java.util.concurrent.TimeUnit;

public class NotificationDelayTask extends BaseTask implements Runnable {
    private final int ERROR_NO_NOTIFICATION_PERMISSION = -100;

    /**
     * Unlike the other tasks, logging here is on regardless of LocalNotificationApiImpl.DEBUG.
     */
    private static boolean DEBUG = true;
    private static final String TAG = "NotificationDelayTask";

    private final LocalNotificationApiImpl api;
    private final String userId;
    private final String json;
    private final Activity activity;

    public NotificationDelayTask(Activity activity, LocalNotificationApiImpl api, TaskExecutor taskExecutor, String userId, String json, IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.activity = activity;
        this.api = api;
        this.userId = userId;
        this.json = json;
    }

    /**
     * Returns null for empty JSON or a parse failure instead of throwing; run parses again itself
     * and turns a failure into error -1.
     */
    public NotificationInfo getInfo() {
        try {
            if (TextUtils.isEmpty(json)) return null;
            return NotificationInfo.fromJSON(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void run() {
        try {
            // When notifications are disabled for the app, nothing is stored or scheduled and -4
            // is reported.
            if(NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                NotificationInfo info = NotificationInfo.fromJSON(json);
                if(!check(info)) {
                    super.onError(-3, "Notification notificationId or title or content is null");
                } else {
                    // The class name travels inside the info, so SendNotificationTask can build
                    // the tap intent with Class.forName after this activity is gone.
                    info.setActivityClass(activity.getClass().getName());
                    scheduleNotification(activity, info);
                    super.onSuccess("Success");
                }
            }
            else
            {
                super.onError(-4, "Notification disable");
            }
        } catch (Exception e) {
            super.onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void scheduleNotification(Activity c, NotificationInfo info) {
        // canScheduleExactAlarms exists only from API 31; earlier versions need no grant for exact
        // alarms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                sendNotificationByAlarm(c, info);
            } else {
                sendNotificationByWork(c, info);
            }
        } else {
            sendNotificationByAlarm(c, info);
        }
    }

    private void sendNotificationByWork(Activity c, NotificationInfo info) {
        if (DEBUG) Log.d(TAG, "sendNotificationByWork info: " + info);
        NotificationDatabase db = NotificationDatabase.getDatabase(c.getApplicationContext(), taskExecutor);
        // Work rows are stored with the alarm flag false and int id 0; only alarm rows carry the
        // hashed id.
        db.notificationDao().insert(new Notification(info.getNotificationId(), info.getDelay(), false, 0, userId));
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInputData(info.toData())
                        .setInitialDelay(info.getDelay(), TimeUnit.SECONDS)
                        .addTag(LocalNotificationConstant.WORK_TAG)
                        .build();
        // With REPLACE, scheduling an id that already has pending work cancels that job and
        // enqueues the new one, so each id has at most one pending job.
        String id = info.getNotificationId();
        WorkManager.getInstance(c)
                .enqueueUniqueWork(
                        id,
                        ExistingWorkPolicy.REPLACE,
                        workRequest);
    }

    private void sendNotificationByAlarm(Activity c, NotificationInfo info) {
        if (DEBUG) Log.d(TAG, "sendNotificationByAlarm info: " + info);
        // The id's hashCode serves as the PendingIntent request code and the stored int id,
        // letting the cancel tasks rebuild a matching PendingIntent.
        int notificationId = info.getNotificationId().hashCode();
        NotificationDatabase db = NotificationDatabase.getDatabase(activity.getApplicationContext(), taskExecutor);
        db.notificationDao().insert(new Notification(info.getNotificationId(), info.getDelay(), true, notificationId, userId));
        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // Delay is in seconds; for example a delay of 60 gives now plus 60000 ms. The long literal
        // keeps the product in long.
        long startTime = System.currentTimeMillis() + info.getDelay() * 1000L;
        Intent alarmIntent = new Intent(c, NotificationAlarmReceiver.class);
        alarmIntent.putExtra(LocalNotificationConstant.EXTRA_INFO, info);
        // FLAG_UPDATE_CURRENT puts this info into a PendingIntent kept from an earlier schedule of
        // the same id, so a rescheduled alarm shows the new title and content.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(c, notificationId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAlarmClock fires at the exact wall-clock time; the first PendingIntent is the show
        // intent, opening this activity when the user taps the alarm information.
        AlarmManagerCompat.setAlarmClock(alarmManager,
                startTime,
                PendingIntent.getActivity(c, notificationId, new Intent(c, c.getClass()), PendingIntent.FLAG_IMMUTABLE), pendingIntent);
    }

    /**
     * Valid only when info is present and id, title and content are all non-null and non-empty.
     */
    private boolean check(NotificationInfo n) {
        if (n == null)
            return false;
        if (n.getNotificationId() == null || n.getNotificationId().isEmpty()) {
            return false;
        }

        if (n.getTitle() == null || n.getTitle().isEmpty()) {
            return false;
        }

        if (n.getContent() == null || n.getContent().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * For callers that find the notification permission missing: reports -100 without scheduling
     * anything.
     */
    public void failedWithNoPermission() {
        super.onError(ERROR_NO_NOTIFICATION_PERMISSION, "Notification permission needed.");
    }
}
