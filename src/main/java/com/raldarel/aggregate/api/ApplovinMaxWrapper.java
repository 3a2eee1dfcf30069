/*
 * Declares AppLovin MAX setup plus ad load, show and full-screen event calls keyed by
 * AdvertisementApi.Type, each replying through an IUnityCallBack, along with the activity and
 * application events it inherits.
 */
package com.raldarel.aggregate.api;

import com.SDKAdapter.IUnityCallBack;

/**
 * AppLovin MAX 广告接口
 */
public interface ApplovinMaxWrapper extends ActivityEvent, ApplicationEvent {

    void initApplovinMax(IUnityCallBack callBack);

    void initAd(IUnityCallBack callBack);

    void loadAd(AdvertisementApi.Type type, String data, IUnityCallBack callBack);

    void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callBack);

    void showAd(AdvertisementApi.Type type, IUnityCallBack callBack);

    void openInspector();
}
