/* Stand-in for AppLovin MAX's MaxAd: the ad an event is about. Not the vendor's code. */
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();
}
