/*
 * Sends Unity payment requests either to a standalone payment channel or to the game SDK's
 * charge-then-pay flow, and reports outcomes through IUnityCallBack. initSDK creates and
 * initialises the StandAlonePayApi and must run before setUserId. For other pay types, pay first
 * asks SDKAPI.charge for the stored payment methods. doPay then picks the one matching the
 * request's payType and submits it with payNew. JSON that fails to parse is reported through
 * AggregateAPI.sendError, and the callback is not called.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.StandAlonePayApi;
import com.tuyoo.gamesdk.api.SDKAPI;
import com.tuyoo.gamesdk.api.SDKCallBack;
import com.tuyoo.gamesdk.event.data.PayEventData;
import com.tuyoo.gamesdk.pay.model.PayType;
import com.tuyoo.gamesdk.util.Util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {
    private final static String TAG = "PayApi";

    private final static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final AggregateAPI aggregateAPI;
    /**
     * Null until initSDK runs; payByStandAlone answers "Pay not init." in that case.
     */
    private StandAlonePayApi standAlonePayApi;

    public PayApi(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    public void initSDK(Activity activity){
        standAlonePayApi = StandAlonePayApi.Factory.create(activity.getApplication(), aggregateAPI);
        // The listener receives standalone results asynchronously and forwards each one to Unity
        // as the ReceiveStandAlonePayCallBack_CB message, separately from any per-call
        // IUnityCallBack.
        standAlonePayApi.init(activity, new StandAlonePayApi.Listener() {
            @Override
            public void onPayResult(String result) {
                if(DEBUG) Log.d(TAG,"onPayResult result: " + result);

                //发送回调
                aggregateAPI.sendMessage("ReceiveStandAlonePayCallBack_CB", result);
            }
        });
    }

    public void setUserId(String userId) {
        standAlonePayApi.setUserId(userId);
    }

    public void pay(String paramsJson, IUnityCallBack callBack) {
        try {
            if(DEBUG) Log.d(TAG,"pay content: " + paramsJson);

            // 解析json
            JSONObject jsonContent = new JSONObject(paramsJson);

            String payType = jsonContent.optString("payType");
            if(DEBUG) Log.d(TAG,"pay payType: " + payType);

            // Only an exact match of payType with the standalone constant takes the standalone
            // path. Any other value, including an empty or missing one, goes through the SDK
            // charge lookup.
            if(SDKWrapper.STAND_ALONE_PAY_TYPE.equals(payType)){
                payByStandAlone(jsonContent, callBack);
            }else{
                // 获取存储的支付方式
                getPayTypesWithCallBack(jsonContent, new SDKCallBack.Base1(){
                    @Override
                    public void callback(int code, String respJson) {
                        if(DEBUG) Log.d(TAG,"====> code= " + code + "  msg= " + respJson);
                        if (code == 0) {
                            try {
                                // A zero code means the charge response carries a "result" object
                                // holding the available payment methods, which doPay searches.
                                JSONObject chargeMsg = new JSONObject(respJson).getJSONObject("result");
                                doPay(jsonContent, chargeMsg, callBack);
                            } catch (JSONException e) {
                                if (callBack != null) {
                                    // When "result" is missing or is not an object, the callback
                                    // gets the raw response plus the parse error.
                                    callBack.onError(respJson + " error: " + e.toString());
                                }
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(respJson);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // Only the parsing of paramsJson can throw here. callBack is not invoked, so Unity
            // learns of the failure only through sendError.
            Log.e(TAG, "pay err: ", e);
            if(aggregateAPI != null) {
                aggregateAPI.sendError("Pay Function Error  msg  -> " + paramsJson + "<- error: " + e.toString(), e);
            }
        }
    }

    private void payByStandAlone(JSONObject jsonContent, IUnityCallBack callBack) {
        if(DEBUG) Log.d(TAG,"payByStandAlone pay: " + jsonContent.toString());

        if(standAlonePayApi==null){
            if(DEBUG) Log.d(TAG,"payByStandAlone not init. ");

            if (callBack != null) {
                callBack.onError("Pay not init.");
            }
            return;
        }

        // Missing fields become empty strings through optString, and prodCount is passed on as a
        // string without being parsed.
        StandAlonePayApi.PayRequest payRequest = new StandAlonePayApi.PayRequest();
        payRequest.prodId = jsonContent.optString("prodId");
        payRequest.prodName = jsonContent.optString("prodName");
        payRequest.prodCount = jsonContent.optString("prodCount");
        payRequest.orderId = jsonContent.optString("orderId");

        standAlonePayApi.pay(payRequest, new StandAlonePayApi.PayCallback() {
            @Override
            public void callback(int code, String json) {
                if(DEBUG) Log.d(TAG,"支付结果 StandAlone code = " + code + " \n msg = " + json);

                if (code == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(json);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(json);
                    }
                }
            }
        });
    }

    /**
     * Runs the same charge lookup as pay, but on success it hands the whole response JSON to the
     * callback instead of paying.
     */
    public void getPayTypes(String paramsJson, IUnityCallBack callBack) {
        try {
            JSONObject jsonContent = new JSONObject(paramsJson);
            // 获取存储的支付方式
            getPayTypesWithCallBack(jsonContent, new SDKCallBack.Base1() {
                @Override
                public void callback(int code, String json) {
                    if (code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(json);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(json);
                        }
                    }
                }
            });
        }catch (JSONException e){
            if(aggregateAPI != null) {
                aggregateAPI.sendError("GetPayTypes Function Error  msg  -> " + paramsJson + "<- error: " + e.toString(), e);
            }
        }
    }

    /**
     * Only prodId and prodName go into the charge request. SDKAPI reports back through the given
     * callback with a code and a JSON string.
     */
    private void getPayTypesWithCallBack(JSONObject jsonContent, SDKCallBack.Base1 callBack) {
        PayEventData.PayReq payReq = new PayEventData.PayReq();
        payReq.prodId = jsonContent.optString("prodId");
        payReq.prodName = jsonContent.optString("prodName");
        SDKAPI.getIns().charge(payReq, callBack);
    }

    /**
     * Every value, nested objects and arrays included, is turned into its string form by
     * optString. For example, {"a":1,"b":{"c":2}} becomes a="1" and b="{"c":2}".
     */
    private static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private final void doPay(JSONObject jsonContent, JSONObject chargeMsg, IUnityCallBack callBack) {
        if(DEBUG) Log.d(TAG,"doPay jsonContent: " + jsonContent.toString() + ", chargeMsg: " + chargeMsg.toString());
        // Expects chargeMsg.store_payment to be a non-empty array; otherwise the callback receives
        // the fixed error in the final else branch.
        JSONArray typeArray = chargeMsg.optJSONArray("store_payment");
        if (typeArray != null && typeArray.length() > 0) {
            String payType = jsonContent.optString("payType");
            JSONObject typeJson = null;
            // Searches in order for the first entry whose "paytype" equals the request's
            // "payType". With [{"paytype":"a"},{"paytype":"b"}] and payType "b", the second entry
            // is used, and duplicates resolve to the earliest.
            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject t = typeArray.optJSONObject(i);
                if (t.optString("paytype").equals(payType)) {
                    typeJson = t;
                    break;
                }
            }
            if (typeJson == null) {
                if (callBack != null) {
                    callBack.onError("can not find payType!");
                }
                return;
            }
            // The matched JSON entry is deserialised into the SDK's PayType model that payNew
            // takes.
            PayType tgPayType = Util.fromJson(typeJson.toString(), PayType.class);

            PayEventData.PayData payData = new PayEventData.PayData();
            PayEventData.PayReq payReq = new PayEventData.PayReq();

            payReq.prodId = jsonContent.optString("prodId");
            payReq.prodName = jsonContent.optString("prodName");
            payReq.prodCount = jsonContent.optString("prodCount");

            // The game's orderId is passed to the SDK in appInfo, and gameId is fixed at "-1" for
            // every payment.
            payReq.appInfo = jsonContent.optString("orderId");
            payData.payReq = payReq;
            payReq.gameId = "-1";
            JSONObject extra = jsonContent.optJSONObject("extra");
            // Extra is optional; without it, payReq.extra keeps whatever value PayReq starts with.
            if (extra != null) {
                payReq.extra = jsonToMap(extra);
            }

            SDKAPI.getIns().payNew(payData, tgPayType, new SDKCallBack.Pay() {
                @Override
                public void callback(int code, String json) {
                    if(DEBUG) Log.d(TAG,"支付结果 code = " + code + " \n msg = " + json);

                    if (code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(json);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(json);
                        }
                    }
                }
            });

        } else {
            if (callBack != null) {
                callBack.onError("typeArray != null || typeArray.length() == 0");
            }
        }
    }
}
