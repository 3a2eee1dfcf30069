/*
 * Build-wide constants of the SDK layer. No real keys ship with this source: the keys are plain
 * placeholders that a release build replaces, and nothing checks them.
 */
package com.raldarel.aggregate.api.impl;

import com.quarivik.llsea.android.BuildConfig;

public class AggregateConstant {

    public static final boolean DEBUG = BuildConfig.DEBUG;

    public static final String APPSFLY_DEV_KEY = "APPSFLYER_DEV_KEY";

    public static final String APPLOVIN_MAX_KEY = "APPLOVIN_MAX_KEY";
}
