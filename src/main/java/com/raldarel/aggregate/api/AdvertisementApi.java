/*
 * Declares the ad operations the bridge calls with IUnityCallBack callbacks, along with result
 * codes and a request model parsed from JSON, whose numeric type maps to an enum by ordinal.
 */
package com.raldarel.aggregate.api;

import com.SDKAdapter.IUnityCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口
 * 请注意AD这个字段是广告的意思请不要写成其他的，接口命名请规范
 */
public interface AdvertisementApi {
    int CODE_SUCCESS = 0;
    int CODE_FAILED_LOAD = -1;
    int CODE_FAILED_AD_EMPTY = -2;

    enum Type {
        Interstitial, Rewarded;

        /**
         * Matches by declaration order, so 0 is Interstitial and 1 is Rewarded; any other number,
         * such as 5 or -1, falls back to Interstitial.
         */
        public static Type valueOf(int type) {
            for (Type value : Type.values()) {
                if (value.ordinal() == type) {
                    return value;
                }
            }
            return Interstitial;
        }
    }

    class AdRequest {
        public Type type;
        public String unitId;

        /**
         * Missing keys give type 0 (Interstitial) and an empty unit id; only malformed JSON
         * returns null.
         */
        public static AdRequest fromJson(String data) {
            try {
                JSONObject json = new JSONObject(data);
                AdRequest adRequest = new AdRequest();
                adRequest.type = Type.valueOf(json.optInt("type"));
                adRequest.unitId = json.optString("unit_id");
                return adRequest;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    void initAd(IUnityCallBack unityCallBack);

    void openInspector();

    void setAdFullScreenCallback(Type type, IUnityCallBack unityCallBack);

    void loadAd(Type type, String data, IUnityCallBack unityCallBack);

    /**
     * 显示广告
     * @param type 广告类型
     * @param unityCallBack unity回调function
     */
    void showAd(Type type, IUnityCallBack unityCallBack);


}
