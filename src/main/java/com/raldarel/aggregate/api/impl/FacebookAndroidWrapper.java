/*
 * Forwards app events and purchases to Facebook's AppEventsLogger. Both entry points copy the
 * caller's parameter map into a Bundle through putObject, which keeps only the value types a
 * Bundle supports. They then log through one lazily created logger that all calls share.
 */
package com.raldarel.aggregate.api.impl;

import android.os.Bundle;
import android.util.Log;

import com.SDKAdapter.Interface;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class FacebookAndroidWrapper {
    private static AppEventsLogger logger;

    private static final String TAG = "FacebookAndroidWrapper";
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Created on first use from Interface.getContext() and reused afterwards, so that context must
     * be available before the first event.
     */
    private static AppEventsLogger getLogger() {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(Interface.getContext());
        }

        return logger;
    }

    public static void logAppEvent(String eventName, float valueToSum, HashMap<String, Object> parameters) {
        if (DEBUG) {
            Log.d(TAG, "logAppEvent logEventName: " + eventName + ", valueToSum: " + valueToSum + ", parameters: " + parameters);
        }

        Bundle bundle = new Bundle();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (DEBUG) {
                    Log.d(TAG, "logAppEvent putObject , key: " + entry.getKey() + ", value: " + entry.getValue());
                }

                putObject(bundle, entry.getKey(), entry.getValue());
            }
        }
        getLogger().logEvent(eventName, valueToSum, bundle);
    }


    public static void logPurchase(float purchaseAmount, String eventCurrency, HashMap<String, Object> parameters) {
        if (DEBUG) {
            Log.d(TAG, "logPurchase purchaseAmount: " + purchaseAmount + ", eventCurrency: " + eventCurrency + ", parameters: " + parameters);
        }

        Bundle bundle = new Bundle();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (DEBUG) {
                    Log.d(TAG, "logPurchase putObject , key: " + entry.getKey() + ", value: " + entry.getValue());
                }

                putObject(bundle, entry.getKey(), entry.getValue());
            }
        }
        // Currency.getInstance needs an ISO 4217 code such as USD; an unknown code throws
        // IllegalArgumentException and a null one NullPointerException, and nothing here catches
        // either.
        Currency currency = Currency.getInstance(eventCurrency);
        // The float is widened to double before conversion, so 0.99f is sent as
        // 0.9900000095367432.
        getLogger().logPurchase(BigDecimal.valueOf(purchaseAmount), currency, bundle);
        // Flushes right away so the purchase is sent without waiting for the logger's own
        // batching.
        getLogger().flush();
    }


    /**
     * Each value type gets its typed Bundle setter; anything else, such as a Float, a List or a
     * nested Map, only produces an error log, and its key is absent from the Bundle.
     */
    public static void putObject(Bundle bundle, String key, Object value) {
        if (value == null) {
            // A null value is still stored, so the key stays present with a null string.
            bundle.putString(key, null);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof boolean[]) {
            bundle.putBooleanArray(key, (boolean[]) value);
        } else if (value instanceof int[]) {
            bundle.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof double[]) {
            bundle.putDoubleArray(key, (double[]) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else {
            // log the error but carry on, so other entries are still processed
            Log.e(TAG, "LogAppEvent putObject Unsupported type " + value.getClass());
        }
    }
}
