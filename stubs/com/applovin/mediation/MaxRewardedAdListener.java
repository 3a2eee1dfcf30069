/* Stand-in for AppLovin MAX's MaxRewardedAdListener: a MaxAdListener that is also told when the user earns the reward. Not the vendor's code. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
