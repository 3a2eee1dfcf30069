/* Shared body of the AppLovin MAX full-screen ad stand-ins (MaxInterstitialAd, MaxRewardedAd):
 * an empty unit id fails to load, any other loads; showing a ready ad displays it, rewards the
 * user for a rewarded ad, then hides it. Events are posted to the main looper. Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenAd {
    static final int ERROR_NO_UNIT_ID = -1;
    static final int ERROR_NOT_READY = -2;

    private final String tag;
    private final String unitId;
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String tag, String unitId, Activity activity) {
        this.tag = tag;
        this.unitId = unitId;
        // Listeners get an ad that reports only its unit id, and the activity is only logged,
        // unlike AppLovin MAX, whose ads also report format, network and revenue and whose
        // activity is where the ad is shown.
        this.ad = () -> unitId;
        Log.i(tag, "create " + unitId + " for " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(tag, "loadAd " + unitId);
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                Log.i(tag, "loadFailed " + ERROR_NO_UNIT_ID + " ad unit id is empty");
                if (listener != null) {
                    listener.onAdLoadFailed(unitId, error(ERROR_NO_UNIT_ID, "ad unit id is empty"));
                }
            } else {
                ready = true;
                Log.i(tag, "loaded " + unitId);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            Log.i(tag, "showAd " + unitId + " -> not ready");
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error(ERROR_NOT_READY, "ad is not ready"));
                }
            });
            return;
        }
        ready = false;
        Log.i(tag, "showAd " + unitId + " -> displayed, hidden");
        MaxAdListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> l.onAdDisplayed(ad));
        if (l instanceof MaxRewardedAdListener && this instanceof MaxRewardedAd) {
            post(() -> ((MaxRewardedAdListener) l).onUserRewarded(ad, new MaxReward() { }));
        }
        post(() -> l.onAdHidden(ad));
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
