/* Stand-in for AppLovin MAX's MaxReward: the reward granted for a rewarded ad (no reward settings exist here, so it carries nothing). Not the vendor's code. */
package com.applovin.mediation;

public interface MaxReward {
}
