/*
 * Fallback StandAlonePayApi for builds without a standalone billing module: nothing can be paid,
 * so every payment answers unpaid through its PayCallback with code -1.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;

import com.raldarel.aggregate.api.StandAlonePayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class StandAlonePayApiEmpty implements StandAlonePayApi {

    @Override
    public void init(Activity activity, Listener listener) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void pay(PayRequest request, PayCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("orderId", request.orderId);
            json.put("prodId", request.prodId);
            json.put("msg", "standalone pay not available, not paid");
        } catch (JSONException ignored) {
        }
        callback.callback(-1, json.toString());
    }
}
