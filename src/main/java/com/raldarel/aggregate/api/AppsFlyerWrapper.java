package com.raldarel.aggregate.api;

import android.content.Context;

import com.SDKAdapter.IUnityCallBack;

/**
 * AppsFlyer 归因统计接口
 */
public interface AppsFlyerWrapper extends ApplicationEvent {

    /**
     * 设置自定义用户id
     *
     * @param userId 用户id
     */
    void setCustomUserId(String userId);

    /**
     * 打点
     *
     * @param eventArguments json: {"key": 事件名, "values": {参数}}
     * @param callBack       回调
     */
    void logEvent(String eventArguments, IUnityCallBack callBack);

    /**
     * 获取AppsFlyer uid
     */
    void getUid(String json, IUnityCallBack callBack);

    void initAppsFlyer(IUnityCallBack callBack);

    void initAdrevenue(IUnityCallBack callBack);

    /**
     * 上报卸载统计用的推送token
     */
    void updateServerUninstallToken(Context context, String token);
}
