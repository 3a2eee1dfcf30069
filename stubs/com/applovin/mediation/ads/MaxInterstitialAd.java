/* Stand-in for AppLovin MAX's MaxInterstitialAd: one interstitial ad unit (see FullscreenAd). Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String unitId, Activity activity) {
        super("MaxInterstitialAd", unitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }
}
