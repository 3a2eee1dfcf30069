/* Stand-in for the Facebook SDK's AppEventsLogger: queues app events and purchases and writes them to logcat on flush; nothing is sent. Not the vendor's code. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private int pending;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger " + (context == null ? "null context" : context.getPackageName()));
        return new AppEventsLogger();
    }

    public synchronized void logEvent(String name, double valueToSum, Bundle params) {
        pending++;
        Log.i(TAG, "logEvent " + name + " " + valueToSum + " " + keys(params));
    }

    public synchronized void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        pending++;
        Log.i(TAG, "logPurchase " + amount + " " + (currency == null ? null : currency.getCurrencyCode()) + " " + keys(params));
    }

    public synchronized void flush() {
        Log.i(TAG, "flush " + pending + " events");
        pending = 0;
    }

    private static TreeSet<String> keys(Bundle params) {
        return params == null ? new TreeSet<>() : new TreeSet<>(params.keySet());
    }
}
