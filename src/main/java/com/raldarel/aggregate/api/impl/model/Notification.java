package com.raldarel.aggregate.api.impl.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 已计划的本地通知记录: isAlarm tells whether an exact alarm (notificationId is its request code)
 * or WorkManager unique work named by id carries it.
 */
@Entity(tableName = "notification")
public class Notification {
    @PrimaryKey
    @NonNull
    private final String id;
    private final long delay;
    private final boolean isAlarm;
    private final int notificationId;
    private final String userId;

    public Notification(@NonNull String id, long delay, boolean isAlarm, int notificationId, String userId) {
        this.id = id;
        this.delay = delay;
        this.isAlarm = isAlarm;
        this.notificationId = notificationId;
        this.userId = userId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getUserId() {
        return userId;
    }
}
