/*
 * Schedules and cancels local notifications and reports notification taps back to Unity.
 * sendNotification wraps each request in a NotificationDelayTask. If POST_NOTIFICATIONS still has
 * to be granted, the task waits in pendingSendingTasks until onActivityRequestPermissionsResult
 * runs or fails it; otherwise it runs at once. Sends and cancels all go through AsyncTask's serial
 * executor, one at a time in submission order. Taps arrive as intents carrying ACTION, handled
 * from both onActivityCreate overloads and onActivityNewIntent.
 */
package com.raldarel.aggregate.api.impl;

import static com.raldarel.aggregate.api.impl.LocalNotificationConstant.ACTION;
import static com.raldarel.aggregate.api.impl.LocalNotificationConstant.NOTIFICATION_ID;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.LocalNotificationApi;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.internal.task.CancelAllNotificationTask;
import com.raldarel.aggregate.api.impl.internal.task.CancelNotificationTask;
import com.raldarel.aggregate.api.impl.internal.task.NotificationDelayTask;

import java.util.ArrayList;
import java.util.List;

public class LocalNotificationApiImpl implements LocalNotificationApi{
    private static final String TAG = "LocalNotificationApi";
    /**
     * Public and not final, so other code can change it after its load-time value from
     * Log.isLoggable.
     */
    public static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    /**
     * Request code that onActivityRequestPermissionsResult matches to recognise its own permission
     * result.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 1001;
    /**
     * Tasks created while the permission dialog is pending; cancelNotification and
     * cancelAllNotification also remove from here so a later grant will not send them.
     */
    private final List<NotificationDelayTask> pendingSendingTasks = new ArrayList<>();
    /**
     * Passed into each task when it is created, so setUserId must be called before sending or
     * cancelling for the id to apply.
     */
    private String userId;
    private NotificationDatabase database;
    private final AggregateAPI aggregateAPI;

    public LocalNotificationApiImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void sendNotification(Activity activity, String jsonMessage, IUnityCallBack callback) {
        Log.d(TAG, "sendNotification activity: " + activity);
        NotificationDelayTask task = new NotificationDelayTask(activity, this, aggregateAPI.getTaskExecutor(), userId, jsonMessage, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                // An app targeting below API 33 gets no runtime request here; the task fails
                // immediately through failedWithNoPermission.
                if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                    task.failedWithNoPermission();
                } else {
                    // the task is sent once the permission result arrives
                    pendingSendingTasks.add(task);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
                }

                return;
            }
        } else {
            // Below API 33 there is no runtime notification permission, so the app-level
            // notification switch decides.
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                task.failedWithNoPermission();
                return;
            }
        }

        execute(task);
    }

    @Override
    public void enableNotification(Activity activity, IUnityCallBack callback) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the per-app notification settings screen cannot be started, for example
            // with ActivityNotFoundException; the general app details page opens instead. callback
            // is not invoked on either path.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    private void execute(Runnable task) {
        if (task != null) {
            // SERIAL_EXECUTOR is shared across the process, so these tasks also queue behind any
            // other work submitted to it.
            AsyncTask.SERIAL_EXECUTOR.execute(task);
        }
    }


    /**
     * Removes only the first queued task whose notification id matches. TextUtils.equals treats
     * two nulls as equal, so a null id matches a task whose info has a null id. Tasks without info
     * are never matched.
     */
    private void removePendingTask(String notificationId) {
        NotificationDelayTask task = null;
        for (NotificationDelayTask t :
                pendingSendingTasks) {
            NotificationInfo info = t.getInfo();
            if (info != null && TextUtils.equals(info.getNotificationId(), notificationId)) {
                task = t;
                break;
            }
        }

        if (task != null) {
            pendingSendingTasks.remove(task);
        }
    }


    @Override
    public void cancelNotification(Context context, String notificationId) {
        removePendingTask(notificationId);
        // The queued copy is dropped first, then a cancel task runs on the serial executor after
        // any sends already submitted.
        execute(new CancelNotificationTask(context, this, aggregateAPI.getTaskExecutor(), userId, notificationId, null));
    }

    @Override
    public void cancelAllNotification(Context context) {
        pendingSendingTasks.clear();
        execute(new CancelAllNotificationTask(context, this, aggregateAPI.getTaskExecutor(), userId, null));
    }

    private void onHandlerNotificationClick( Intent intent) {
        // A null intent yields a null action, which fails the ACTION check below.
        final String action = intent != null? intent.getAction() : null;

        if (DEBUG) {
            Log.d(TAG, "onHandlerNotificationClick action: " + action);
        }

        if (ACTION.equals(action)) {
            final String notificationId = intent.getStringExtra(NOTIFICATION_ID);
            if (notificationId != null) {
                try {
                    if (DEBUG) {
                        Log.d(TAG, "onHandlerNotificationClick notificationId: " + notificationId);
                    }
                    // Passes the id to the Unity side; any Error thrown here is swallowed so a tap
                    // does not break activity start.
                    Interface.SendMessage("ReceiveLocalNoteInfoClick_CB", notificationId);
                } catch (Error unused) {
                }
            }
        }
    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        if (activity != null) {
            // Covers a cold start from a tap: the launch intent carries the notification id.
            onHandlerNotificationClick(activity.getIntent());
        }
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        if (activity != null) {
            onHandlerNotificationClick(activity.getIntent());
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (activity != null) {
            // Covers taps while the activity already exists; the new intent is used, not
            // getIntent().
            onHandlerNotificationClick(intent);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so grantResults[0] is its result; an empty array,
        // which Android sends when the request is interrupted, changes nothing.
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (NotificationDelayTask task :
                        pendingSendingTasks) {
                    execute(task);
                }
                // Sent tasks leave the queue, so a later permission result does not send them again.
                pendingSendingTasks.clear();
            } else {
                for (NotificationDelayTask task :
                        pendingSendingTasks) {
                    task.failedWithNoPermission();
                }
                // Cleared after each denied task has reported its failure.
                pendingSendingTasks.clear();
            }
        }
    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }
}
