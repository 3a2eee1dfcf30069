/*
 * load creates a Slot for a Type, or reuses the existing one when the unit id matches, and parks
 * the caller's callback there until the SDK listener answers. show only starts an ad that is
 * already ready and replies at once. Full-screen events never use the load callback: they look up
 * the callback set for the Type at the moment each event fires. Slot is the listener for both ad
 * kinds and routes load results to answerLoad and display events to fullScreenEvent.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AdvertisementApi.Type;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告管理: loads and shows interstitial and rewarded ads through the AppLovin MAX SDK, keeping one
 * ad object per Type. Replies to init, load and show are {"code":N,"msg":"..."}, through onSuccess
 * for CODE_SUCCESS and onError otherwise. Full-screen events go to the callback set for that Type
 * as {"event":"displayed"|"hidden"|"rewarded"|"clicked","type":"Interstitial"|"Rewarded"} through
 * onSuccess, and {"event":"display_failed","type":...,"code":N,"msg":"..."} through onError.
 */
class AdManager {
    private static final String TAG = "AdManager";

    // Written on the UI thread by load; setFullScreenCallback may run on any thread.
    private final Map<Type, Slot> slots = new ConcurrentHashMap<>();
    /**
     * Looked up when each event fires, so a callback set or cleared after an ad was shown still
     * applies to that ad's later events.
     */
    private final Map<Type, IUnityCallBack> fullScreenCallbacks = new ConcurrentHashMap<>();

    void init(Activity activity, IUnityCallBack callBack) {
        // Without an activity there is no Context for the SDK, so init replies CODE_FAILED_LOAD
        // instead.
        if (activity == null) {
            reply(callBack, AdvertisementApi.CODE_FAILED_LOAD, "activity is null");
            return;
        }
        // The reply comes from the SDK's completion lambda, so callBack fires when initialization
        // finishes, not when init returns.
        AppLovinSdk.getInstance(activity).initializeSdk(
                () -> reply(callBack, AdvertisementApi.CODE_SUCCESS, "initialized"));
    }

    void load(Activity activity, Type type, String json, IUnityCallBack callBack) {
        // fromJson throws on null input rather than returning null, so null is checked first.
        AdvertisementApi.AdRequest request = json == null ? null : AdvertisementApi.AdRequest.fromJson(json);
        // A null json and a null result from fromJson both end here with CODE_FAILED_LOAD.
        if (request == null) {
            reply(callBack, AdvertisementApi.CODE_FAILED_LOAD, "invalid ad request: " + json);
            return;
        }
        if (activity == null) {
            reply(callBack, AdvertisementApi.CODE_FAILED_LOAD, "activity is null");
            return;
        }
        // The Type argument picks the kind; the request's own "type" is only a fallback.
        Type kind = type != null ? type : request.type;
        Slot slot = slots.get(kind);
        // A different unit id for the same Type replaces the slot and drops its old ad object.
        // Example: loading Rewarded with unit A and then with unit B leaves only B's slot. The
        // same unit id reuses the slot and its ad.
        if (slot == null || !slot.unitId.equals(request.unitId)) {
            slot = new Slot(kind, request.unitId, activity);
            slots.put(kind, slot);
        }
        // 同一广告位重复加载时，旧的回调不会再收到结果，这里先回复失败
        reply(slot.loadCallBack, AdvertisementApi.CODE_FAILED_LOAD, "superseded by a newer load");
        // Stored before load starts, so this load's onAdLoaded or onAdLoadFailed reaches it
        // through answerLoad. On a new slot loadCallBack was null, so the superseded reply above
        // sent nothing.
        slot.loadCallBack = callBack;
        slot.load();
    }

    void show(Activity activity, Type type, IUnityCallBack callBack) {
        Slot slot = type == null ? null : slots.get(type);
        // An unknown or null Type, a missing slot and an ad that is not ready all give
        // CODE_FAILED_AD_EMPTY; show never starts a load itself.
        if (slot == null || !slot.isReady()) {
            reply(callBack, AdvertisementApi.CODE_FAILED_AD_EMPTY, "no " + type + " ad is ready");
            return;
        }
        slot.show();
        // CODE_SUCCESS here means only that showing began; display, failure, click and reward
        // arrive later through the full-screen callback.
        reply(callBack, AdvertisementApi.CODE_SUCCESS, "showing " + type);
    }

    void setFullScreenCallback(Type type, IUnityCallBack callBack) {
        // A null Type is ignored without a reply.
        if (type == null) {
            return;
        }
        if (callBack == null) {
            // Passing null removes the Type's callback, after which that Type's full-screen events
            // are dropped.
            fullScreenCallbacks.remove(type);
        } else {
            fullScreenCallbacks.put(type, callBack);
        }
    }

    void openInspector(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "openInspector: activity is null");
            return;
        }
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    private static void reply(IUnityCallBack callBack, int code, String msg) {
        if (callBack == null) {
            return;
        }
        String text = json("code", code, "msg", msg);
        // Only CODE_SUCCESS goes to onSuccess; every other code, CODE_FAILED_AD_EMPTY included,
        // goes to onError.
        if (code == AdvertisementApi.CODE_SUCCESS) {
            callBack.onSuccess(text);
        } else {
            callBack.onError(text);
        }
    }

    private void fullScreenEvent(Type type, String event, MaxError error) {
        IUnityCallBack callBack = fullScreenCallbacks.get(type);
        if (callBack == null) {
            return;
        }
        // Only display_failed carries a MaxError, so it alone goes to onError, with the SDK's code
        // and message added.
        if (error == null) {
            callBack.onSuccess(json("event", event, "type", type.name()));
        } else {
            callBack.onError(json("event", event, "type", type.name(), "code", error.getCode(), "msg", error.getMessage()));
        }
    }

    private static String json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Walks key/value pairs; the i + 1 < length test drops an odd trailing key. Example:
            // ("code", 0, "msg") has length 3, so it puts only code.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSONException the pairs already put are kept, and the partial object is
            // returned as text.
            Log.e(TAG, "json", e);
        }
        return json.toString();
    }

    /** One ad object of one Type and unit id, and the listener for its events. */
    private final class Slot implements MaxRewardedAdListener {
        final Type type;
        final String unitId;
        private final MaxInterstitialAd interstitial;
        private final MaxRewardedAd rewarded;
        IUnityCallBack loadCallBack;

        Slot(Type type, String unitId, Activity activity) {
            this.type = type;
            this.unitId = unitId;
            // Only Rewarded builds a rewarded ad; every other Type gets an interstitial. Exactly
            // one of the two fields is non-null, and load, isReady and show pick by that.
            if (type == Type.Rewarded) {
                interstitial = null;
                rewarded = new MaxRewardedAd(unitId, activity);
                rewarded.setListener(this);
            } else {
                rewarded = null;
                interstitial = new MaxInterstitialAd(unitId, activity);
                // MaxRewardedAdListener is also a MaxAdListener, so the interstitial accepts this
                // slot; onUserRewarded is then never called for it.
                interstitial.setListener(this);
            }
        }

        void load() {
            if (rewarded != null) rewarded.loadAd(); else interstitial.loadAd();
        }

        boolean isReady() {
            return rewarded != null ? rewarded.isReady() : interstitial.isReady();
        }

        void show() {
            if (rewarded != null) rewarded.showAd(); else interstitial.showAd();
        }

        private void answerLoad(int code, String msg) {
            IUnityCallBack callBack = loadCallBack;
            // Cleared before replying, so a second load event cannot answer the same callback
            // twice; an event with no pending load replies to null and is ignored.
            loadCallBack = null;
            reply(callBack, code, msg);
        }

        // MaxRewardedAdListener 回调，均在主线程
        @Override
        public void onAdLoaded(MaxAd ad) { answerLoad(AdvertisementApi.CODE_SUCCESS, "loaded " + type + " " + unitId); }
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            answerLoad(AdvertisementApi.CODE_FAILED_LOAD, "load failed (" + error.getCode() + "): " + error.getMessage());
        }
        @Override
        public void onAdDisplayed(MaxAd ad) { fullScreenEvent(type, "displayed", null); }
        @Override
        public void onAdHidden(MaxAd ad) { fullScreenEvent(type, "hidden", null); }
        @Override
        public void onAdClicked(MaxAd ad) { fullScreenEvent(type, "clicked", null); }
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) { fullScreenEvent(type, "display_failed", error); }
        /**
         * A reward goes through fullScreenEvent, not the load callback, so the game learns of it
         * only if a full-screen callback is set for Rewarded.
         */
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) { fullScreenEvent(type, "rewarded", null); }
    }
}
