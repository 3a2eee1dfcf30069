/*
 * Static shortcuts to the Firebase Crashlytics singleton. recordException wraps the message in a
 * new Throwable, so it is reported as a non-fatal issue whose stack trace points at this helper;
 * log and setUserId add breadcrumb text and a user id to later reports.
 */
package com.raldarel.aggregate.api.impl;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsWrapper {

    public static void recordException(String errorMsg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(new Throwable(errorMsg));
    }

    public static void log(String errorMsg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(errorMsg);
    }
    public static void setUserId(String userId) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(userId);
    }
}
