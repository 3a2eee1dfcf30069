/*
 * String keys shared by the notification code: the click action, its id extra, an extra-info key,
 * the channel id and its visible name, and a work tag; sender and receiver must use identical
 * values.
 */
package com.raldarel.aggregate.api.impl;

public class LocalNotificationConstant {

    public static final String ACTION = "notification-click-action";
    public static final String EXTRA_INFO = "extra-info";
    /**
     * Notification ID.
     */
    public static final String NOTIFICATION_ID = "notification-id";

    /**
     * Notification channel ID.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "Notification-Channel";

    /**
     * Notification channel name.
     */
    public static final String NOTIFICATION_NAME = "Notification";

    public static final String WORK_TAG = "NotificationWorker";

}
