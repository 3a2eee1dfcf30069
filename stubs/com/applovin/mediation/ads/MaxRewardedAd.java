/* Stand-in for AppLovin MAX's MaxRewardedAd: one rewarded ad unit (see FullscreenAd). Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {

    public MaxRewardedAd(String unitId, Activity activity) {
        super("MaxRewardedAd", unitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        listen(listener);
    }
}
