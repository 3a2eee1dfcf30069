/* Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener: told whether an event was accepted. Not the vendor's code. */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int code, String description);
}
