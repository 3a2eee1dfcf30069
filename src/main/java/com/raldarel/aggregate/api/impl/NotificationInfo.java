/*
 * Carries one local notification's id, title, content, delay, vibrate and alert flags and target
 * activity class between Unity, alarm intents and WorkManager. It is built from Unity's JSON by
 * fromJSON, travels in intents as a Parcelable, and converts to and from WorkManager Data with
 * toData and fromData. The Data form holds no delay, so an instance rebuilt by fromData has delay
 * 0. The activity class is set only through setActivityClass or a parcel, never from JSON.
 */
package com.raldarel.aggregate.api.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.work.Data;

import org.json.JSONObject;

/**
 * Java 与 Unity交接时使用的数据模型就是这个类;
 * 里面会有各项信息的属性,主要包含: 通知的起始延迟时间,是通知震动还是通知提示,通知Id,标题,内容 属性;
 */
public class NotificationInfo implements Parcelable {
    private static final String TAG = "NotificationInfo";

    /**
     * Keys for the WorkManager Data form; toData and fromData must use the same ones for a round
     * trip to keep its values.
     */
    private static final String EXTRA_NOTIFICATION_ID = "notification-id";
    private static final String EXTRA_TIP = "isTip";
    private static final String EXTRA_VIBRATOR = "isVibrator";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_ACTIVITY = "activity";

    //通知ID
    private String notificationId;
    //通知标题
    private String title;
    //通知内容
    private String content;
    // 延迟时间
    private long delay;
    // 是否震动
    private boolean isVibrator;
    // 是否提示
    public boolean isTip;
    // 打开的Activity
    private String activityClass;

    public NotificationInfo(String id, String title, String content, long delay, boolean isVibrator, boolean isTip) {
        notificationId = id;
        this.title = title;
        this.content = content;
        this.delay = delay;
        this.isVibrator = isVibrator;
        this.isTip = isTip;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean as one byte
     * where non-zero means true. Reordering either side alone garbles every later field.
     */
    protected NotificationInfo(Parcel in) {
        notificationId = in.readString();
        title = in.readString();
        content = in.readString();
        delay = in.readLong();
        isVibrator = in.readByte() != 0;
        isTip = in.readByte() != 0;
        activityClass = in.readString();
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel in) {
            return new NotificationInfo(in);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(delay);
        dest.writeByte((byte) (isVibrator ? 1 : 0));
        dest.writeByte((byte) (isTip ? 1 : 0));
        dest.writeString(activityClass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public boolean isTip() {
        return isTip;
    }

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "notificationId='" + notificationId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", delay=" + delay +
                ", isVibrator=" + isVibrator +
                ", isTip=" + isTip +
                ", activityClass='" + activityClass + '\'' +
                '}';
    }

    /**
     * The delay is not written, so it is lost in the Data form.
     */
    public Data toData() {
        Data.Builder builder = new Data.Builder();
        builder.putString(EXTRA_NOTIFICATION_ID, getNotificationId());
        builder.putString(EXTRA_TITLE, getTitle());
        builder.putString(EXTRA_CONTENT, getContent());
        builder.putBoolean(EXTRA_VIBRATOR, isVibrator());
        builder.putBoolean(EXTRA_TIP, isTip());
        builder.putString(EXTRA_ACTIVITY, getActivityClass());
        return builder.build();
    }

    /**
     * Maps the Unity keys messageId, messageTitle, messageContent, time, isShake and
     * showNotificationAlert; missing keys become empty strings, 0 or false through the opt
     * getters. For example, {"messageId":"7","time":60} gives id "7", empty title and content,
     * delay 60 and both flags false. Malformed JSON is logged and yields null, so callers must
     * check the result.
     */
    public static NotificationInfo fromJSON(String msg) {
        NotificationInfo info = null;
        try {
            JSONObject obj = new JSONObject(msg);
            String messageId = obj.optString("messageId");
            String title = obj.optString("messageTitle");
            String content = obj.optString("messageContent");
            long delay = obj.optLong("time");
            boolean isShake = obj.optBoolean("isShake");
            boolean isTips = obj.optBoolean("showNotificationAlert");
            info = new NotificationInfo(messageId, title, content, delay, isShake, isTips);
        } catch (Exception e) {
            Log.e(TAG, "fromJSON err:", e);
        }
        return info;
    }

    /**
     * Missing boolean keys default to false. The delay is fixed at 0 because toData never stores
     * it.
     */
    public static NotificationInfo fromData(Data data) {
        String notificationId = data.getString(EXTRA_NOTIFICATION_ID);
        String title = data.getString(EXTRA_TITLE);
        String content = data.getString(EXTRA_CONTENT);
        boolean isVibrator = data.getBoolean(EXTRA_VIBRATOR, false);
        boolean isTip = data.getBoolean(EXTRA_TIP, false);
        String extraActivity = data.getString(EXTRA_ACTIVITY);
        NotificationInfo info = new NotificationInfo(notificationId, title, content, 0, isVibrator, isTip);
        info.setActivityClass(extraActivity);
        return info;
    }
}
