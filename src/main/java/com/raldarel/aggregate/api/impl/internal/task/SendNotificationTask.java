/*
 * Posts one notification immediately from a NotificationInfo, then deletes its database row and
 * sends the id to the Unity side through Interface.SendMessage. The tap intent reopens the
 * activity class recorded in the info, and on Android 8 and later the high-importance channel is
 * created before posting. The notification's int id is the hashCode of the string id, the value
 * the cancel tasks use for alarm rows. Unlike the other tasks it reports nothing through BaseTask;
 * run catches and logs any Exception.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.LocalNotificationConstant;
import com.raldarel.aggregate.api.impl.NotificationInfo;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;

public class SendNotificationTask implements Runnable {
    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;
    private static final String TAG = "SendNotificationTask";

    private final Context context;
    private final NotificationInfo info;

    public SendNotificationTask(Context context, NotificationInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            sendNotificationInternal(context, info);
        } catch (Exception e) {
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    /**
     * Throws ClassNotFoundException if the stored activity class cannot be loaded; run only logs
     * it, so nothing is posted and the row stays.
     */
    private void sendNotificationInternal(Context context, NotificationInfo info) throws ClassNotFoundException {
        if (DEBUG) Log.d(TAG, "sendNotificationInternal info :" + info);

        Intent clickIntent = new Intent(context, Class.forName(info.getActivityClass()));
        // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing activity instance, through
        // onNewIntent when it is on top, instead of starting another.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        clickIntent.setAction(LocalNotificationConstant.ACTION);
        clickIntent.putExtra(LocalNotificationConstant.NOTIFICATION_ID, info.getNotificationId());
        // The hashed id as request code gives each notification its own PendingIntent, so a tap
        // reports that notification's id. FLAG_UPDATE_CURRENT refreshes a reposted id's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.getNotificationId().hashCode(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its behaviour settings,
            // so vibration follows whatever value the channel was first created with.
            NotificationChannel notificationChannel = new NotificationChannel(LocalNotificationConstant.NOTIFICATION_CHANNEL_ID, LocalNotificationConstant.NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Pattern in ms: start at once, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(info.isVibrator());
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotificationConstant.NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                // Before Android 8 there is no channel, so the defaults leave out vibration when it is off.
                .setDefaults(info.isVibrator() ? android.app.Notification.DEFAULT_ALL
                        : android.app.Notification.DEFAULT_ALL & ~android.app.Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(info.getTitle())
                .setTicker(info.getTitle());

        // Title and content were checked non-empty when the notification was scheduled through
        // NotificationDelayTask.
        builder.setContentText(info.getContent());
        builder.setContentIntent(contentIntent);

        // Reposting the same id replaces the shown notification rather than adding a second one.
        notificationManager.notify(info.getNotificationId().hashCode(), builder.build());
        // The executor only matters if this call creates the database; once cached, the existing
        // instance is returned.
        NotificationDatabase db = NotificationDatabase.getDatabase(context.getApplicationContext(), new WorkManagerTaskExecutor());
        // Removes the row so the cancel tasks no longer treat this notification as pending; the
        // DAO call runs on this thread.
        db.notificationDao().delete(info.getNotificationId());
        // Only Errors from SendMessage are swallowed, so the posted notification and the row
        // deletion stand; an Exception goes on to run's catch, which only logs it.
        try {
            Interface.SendMessage("SendLocalNoteInfoCallBack_CB", info.getNotificationId());
        }catch (Error e){

        }
    }

}
