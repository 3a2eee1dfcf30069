/*
 * Bridges the tuyoo game SDK, reached through the SDKAPI.getIns() singleton, to the IUnityCallBack
 * callers by turning each SDK result code into one onSuccess or onError call. Payment and user-id
 * calls go to a PayApi built in the constructor. Third-party logins, logouts and their activity
 * events go first to a ThirdAuthInterceptor. initSDK must run before any method that uses the
 * interceptor or the stored activity, because both are set only there. Login requests are wrapped
 * in SingleLoginCallback, so each callback gets at most one login result, and failures are
 * reported as JSON that carries the code.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.utils.JSONHelper;
import com.tuyoo.gamesdk.api.LightModeHelper;
import com.tuyoo.gamesdk.api.SDKAPI;
import com.tuyoo.gamesdk.api.SDKCallBack;
import com.tuyoo.gamesdk.api.SDKCallBacks;
import com.tuyoo.gamesdk.login.model.SnsInfo;
import com.tuyoo.gamesdk.util.SDKLog;
import com.tuyoo.gamesdk.util.TuYooUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWrapperImpl implements SDKWrapper {
    private static final String TAG = "Oversea.SDKWrapperImpl";
    /**
     * Evaluated once when the class loads, so changing the log level for this tag later does not
     * turn debug logging on or off. Every debug log in this file, including those in
     * SingleLoginCallback, checks this flag.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    private final AggregateAPI aggregateAPI;
    private final PayApi payApi;
    /**
     * Set only by initSDK and passed to ThirdAuthInterceptor.login in loginByType. It stays null
     * until initSDK runs.
     */
    private Activity activity;
    /**
     * Created in initSDK. onActivityCreate, onActivityResult, loginByType and logout with a type
     * all dereference it, so calling them before initSDK throws NullPointerException.
     */
    private ThirdAuthInterceptor thirdAuthInterceptor;

    public SDKWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
        // PayApi gets the same AggregateAPI here but receives no activity until initSDK calls
        // payApi.initSDK.
        payApi = new PayApi(aggregateAPI);
    }

    @Override
    public void initSDK(Activity activity, int appId, String appKey, String server) {
        if (DEBUG) {
            Log.d(TAG, "initSDK appId: " + appId + ", clientId: " + appKey + ", server: " + server);
        }
        this.activity = activity;
        // Order: SDKAPI is initialized first, then the interceptor, which loads third-party auth
        // classes through this activity's class loader, then PayApi.
        SDKAPI.getIns().init(activity, appId, appKey, server);
        thirdAuthInterceptor = new ThirdAuthInterceptor(activity);
        payApi.initSDK(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        SDKAPI.getIns().onApplicationCreate(application);
        SDKAPI.getIns().lightModeEnable();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        SDKAPI.getIns().onAttachBaseContext(base, application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        SDKAPI.getIns().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SDKAPI.getIns().onActivityCreate(activity);
        // Third-party auth handlers receive the same activity after SDKAPI has handled it.
        thirdAuthInterceptor.onActivityCreate(activity);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // This overload forwards only to the third-party auth handlers; SDKAPI.onActivityCreate is
        // not called and savedInstanceState is not passed on.
        thirdAuthInterceptor.onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        SDKAPI.getIns().onActivityStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        SDKAPI.getIns().onActivityRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SDKAPI.getIns().onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SDKAPI.getIns().onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        SDKAPI.getIns().onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        SDKAPI.getIns().onActivityDestroy(activity);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        SDKAPI.getIns().onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
        // Results go to the SDK first and then to every third-party auth handler, so each handler
        // sees every result whether or not the SDK used it.
        thirdAuthInterceptor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityNewIntent(Activity context, Intent intent) {
        SDKAPI.getIns().onNewIntent(intent);
    }

    @Override
    public void getPhoneBindVerify(String phoneNum, String country, final IUnityCallBack back) {
        SDKAPI.getIns().requestBindVerifyCode(phoneNum, country, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG)
                    Log.d(TAG, "getPhoneBindVerify code: " + code + ", json: " + json.toString() + ", msg: " + msg);

                if (code == 0) {
                    if (back != null) {
                        back.onSuccess(json.toString());
                    }
                } else {
                    if (back != null) {
                        back.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void bindAndLoginWithPhone(String phoneNum, String verifyCode, IUnityCallBack back) {
        // SingleLoginCallback turns the SDK's login result into a single onSuccess or onError
        // call; see its callback for the shape of the error JSON.
        SDKAPI.getIns().bindByVerifyCode(phoneNum, verifyCode, new SingleLoginCallback(back, "bindAndLoginWithPhone"));
    }

    @Override
    public void getPhoneLoginVerify(String phoneNum, final IUnityCallBack back) {
        SDKAPI.getIns().requestLoginVerifyCode(phoneNum, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG)
                    Log.d(TAG, "getPhoneLoginVerify code: " + code + ", json: " + json.toString() + ", msg: " + msg);

                if (code == 0) {
                    if (back != null) {
                        back.onSuccess(json.toString());
                    }
                } else {
                    if (back != null) {
                        back.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void loginByToken(String token, final IUnityCallBack back) {
        if (DEBUG) {
            // A non-empty token is logged as ***. A null or empty token is logged as it is.
            Log.d(TAG, "loginByToken strToken: " + (TextUtils.isEmpty(token) ? token : "***"));
        }
        SDKAPI.getIns().loginByToken(token, new SingleLoginCallback(back, "loginByToken"));
    }

    @Override
    public void loginByType(String type, final IUnityCallBack back) {
        if (DEBUG) {
            Log.d(TAG, "loginByType typeName: " + type);
        }
        SingleLoginCallback loginCallback = new SingleLoginCallback(back, "loginByType");
        // If a registered third-party handler's type name equals type, that handler takes the
        // login and SDKAPI.loginByType is skipped; with no match, the SDK handles it. The same
        // callback object is used either way, so only one result reaches back.
        if (thirdAuthInterceptor.login(activity, type, loginCallback)) {
            return;
        }
        SDKAPI.getIns().loginByType(type, loginCallback);
    }

    @Override
    public void loginByGuest(String type, final IUnityCallBack back) {
        if (DEBUG) {
            Log.d(TAG, "loginByGuest type: " + type);
        }
        // The type argument is only logged. Guest login always goes through loginByType with the
        // fixed name tyGuest, so it passes through the same interceptor check as any other type.
        loginByType("tyGuest", back);
    }

    @Override
    public void loginWithPhone(String phoneNum, String verifyCode, IUnityCallBack back) {
        if (DEBUG)
            Log.d(TAG, "loginWithPhone phone: " + phoneNum + ", smsCode: " + verifyCode);
        SDKAPI.getIns().loginByVerifyCode(phoneNum, verifyCode, new SingleLoginCallback(back, "loginWithPhone"));
    }

    @Override
    public void loginByPwd(String account, String pwd, IUnityCallBack back) {
        if (DEBUG)
            Log.d(TAG, "loginByPwd account: " + account + ", pwd: " + (TextUtils.isEmpty(pwd) ? pwd : "***"));
        SDKAPI.getIns().loginByPwd(account, pwd, new SingleLoginCallback(back, "loginByPwd"));
    }

    @Override
    public void loginBySns(String snsInfo, IUnityCallBack back) {
        if (DEBUG)
            Log.d(TAG, "loginBySns snsInfo: " + snsInfo);
        // snsInfo must be JSON that JSONHelper can map onto SnsInfo. The parsed object goes
        // straight to loginBySnsInfo with no further checks.
        SnsInfo info = JSONHelper.fromJson(snsInfo, SnsInfo.class);
        SDKAPI.getIns().loginBySnsInfo(info, new SingleLoginCallback(back, "loginBySns"));
    }

    @Override
    public void getSnsInfo(String type, final IUnityCallBack back) {
        if (DEBUG) {
            Log.d(TAG, "getSnsInfo typeName: " + type);
        }
        SDKAPI.getIns().getSnsInfo(type, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, String msg) {
                if (DEBUG)
                    Log.d(TAG, "getSnsInfo SDKCallBack code: " + code + ", snsInfo: " + snsInfo + ", msg: " + msg);
                if (code == 0) {
                    if (back != null) {
                        // On success the SnsInfo is serialized back to a JSON string with
                        // JSONHelper before it is handed to back.
                        back.onSuccess(JSONHelper.toJson(snsInfo));
                    }
                } else {
                    if (back != null) {
                        back.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void getLoginData(IUnityCallBack back) {
        // If back is null, nothing is read. A null or empty stored value is reported through
        // onError with a fixed message, not passed as an empty success.
        if (back != null) {
            String info = LightModeHelper.getInstance().getLoginData();
            if (DEBUG) {
                Log.d(TAG, "getLoginData info: " + info);
            }
            if (info == null || info.length() == 0) {
                back.onError("Not found Login Data.");
            } else {
                back.onSuccess(info);
            }
        }
    }

    @Override
    public void getLoginLastType(IUnityCallBack back) {
        if (back != null) {
            // Same rules as getLoginData, applied to the last login type.
            String type = LightModeHelper.getInstance().getLastLoginType();
            if (DEBUG) {
                Log.d(TAG, "getLoginLastType info: " + type);
            }
            if (type == null || type.length() == 0) {
                back.onError("Not found Login Last Type.");
            } else {
                back.onSuccess(type);
            }
        }
    }

    @Override
    public void checkPhoneReg(String phoneNum, final IUnityCallBack back) {
        if (DEBUG) {
            Log.d(TAG, "checkPhoneReg phoneId: " + phoneNum);
        }
        // Asks the SDK whether phoneNum is bound as a user's mobile. The raw JSON reply goes to
        // onSuccess on code 0, and msg goes to onError otherwise.
        SDKAPI.getIns().checkUserIsBindMobile(phoneNum, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG)
                    Log.d(TAG, "checkPhoneReg code: " + code + ", json: " + json.toString() + ", msg: " + msg);
                if (code == 0) {
                    if (back != null) {
                        back.onSuccess(json.toString());
                    }
                } else {
                    if (back != null) {
                        back.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void bindAccount(final String typeName, final String account, final IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "bindAccount typeName: " + typeName + ", uid: " + account);
        }
        // Two steps: fetch the SnsInfo for typeName, then bind it to account with bindBySnsId. A
        // failure in either step, or code 0 with a null SnsInfo, ends in onError(msg) with the
        // message from the failed step. On success, the bind step's msg goes to onSuccess.
        SDKAPI.getIns().getSnsInfo(typeName, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, final String msg) {
                if (DEBUG)
                    Log.d(TAG, "bindAccount getSnsInfo code: " + code + ", snsInfo: " + snsInfo + ", msg: " + msg);
                if (code == 0 && snsInfo != null) {
                    SDKAPI.getIns().bindBySnsId(snsInfo, account, new SDKCallBack.Base1() {
                        @Override
                        public void callback(int code, String msg) {
                            if (DEBUG)
                                Log.d(TAG, "bindAccount bindBySnsId code: " + code + ", msg: " + msg);
                            if (code == 0) {
                                if (callBack != null) {
                                    callBack.onSuccess(msg);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(msg);
                                }
                            }
                        }
                    });
                } else {
                    SDKLog.i("BindAccount  getSnsInfo fail for " + msg);
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void checkIdentity(final String typeName, final IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "checkIdentity typeName: " + typeName);
        }
        // Two steps again: fetch the SnsInfo for typeName, then run checkSnsInfo on it. onError is
        // used only when a step fails. A completed check always answers onSuccess with the JSON
        // described below, which carries the existence result in its code field.
        SDKAPI.getIns().getSnsInfo(typeName, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, final SnsInfo snsInfo, String msg) {
                if (DEBUG)
                    Log.d(TAG, "checkIdentity getSnsInfo code: " + code + ", snsInfo: " + snsInfo + ", msg: " + msg);
                if (code == 0 && snsInfo != null) {
                    SDKAPI.getIns().checkSnsInfo(snsInfo, new SDKCallBack.Base1() {
                        @Override
                        public void callback(int code, String msg) {
                            if (DEBUG) {
                                Log.d(TAG, "checkIdentity code: " + code + ", msg: " + msg);
                            }
                            if (code == 0) {
                                // The reply is {"sns": <SnsInfo as a JSON string>, "code": 0 or
                                // -1}. Code 0 requires msg to parse to something like
                                // {"result":{"exist":"1"}}. If msg is not valid JSON, "code"
                                // stays -1.
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("sns", JSONHelper.toJson(snsInfo));
                                    // Examples of the -1 case: msg {"result":{"exist":"0"}}, or
                                    // msg {"other":1} with no result object.
                                    json.put("code", -1);
                                    if (TextUtils.isEmpty(msg)) {
                                        json.put("code", -1);
                                    } else {
                                        JSONObject msgJson = new JSONObject(msg);
                                        JSONObject result = msgJson.optJSONObject("result");
                                        if (result != null && result.optString("exist").equals("1")) {
                                            json.put("code", 0);
                                        } else {
                                            json.put("code", -1);
                                        }
                                    }
                                } catch (JSONException e) {
                                    if (DEBUG) {
                                        Log.e(TAG, "checkSnsInfo fail for exception ", e);
                                    }
                                    e.printStackTrace();
                                }
                                // Also reached after a JSONException, so the caller still gets
                                // onSuccess with whatever fields were put before the exception.
                                if (callBack != null) {
                                    callBack.onSuccess(json.toString());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(msg);
                                }
                            }
                        }
                    });
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "CheckIdentity getSnsInfo fail for " + msg);
                    }
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
                // Runs in both branches, right after checkSnsInfo returns or after the error path,
                // and clears any SNS callback hook registered with SDKCallBacks.
                SDKCallBacks.getIns().setSnsCallbackHook(null);
            }
        });
    }

    @Override
    public void getServer(String serverName, final IUnityCallBack back) {
        // serverName is ignored. The value comes from the tuyoo SDKWrapper singleton, written with
        // its full name because the simple name SDKWrapper here means the interface this class
        // implements. back gets onSuccess even when server is null.
        String server = com.tuyoo.gamesdk.api.SDKWrapper.getInstance().getServer();
        if (DEBUG) {
            Log.d(TAG, "getServer server " + server);
        }
        if (back != null) {
            back.onSuccess(server);
        }
    }

    @Override
    public void updateServer(String serverName) {
        SDKAPI.getIns().updateServer(serverName);
    }

    @Override
    public void pay(String params, final IUnityCallBack back) {
        // PayApi handles all parameter parsing and callback delivery for payments.
        payApi.pay(params, back);
    }

    @Override
    public void thirdExtend(String content, final IUnityCallBack callFunction) {
        try {
            if (DEBUG) {
                Log.d(TAG, "thirdExtend content: " + content);
            }
            // Parsing and re-serializing requires content to be a JSON object. Invalid content
            // throws here, is caught below and reported through aggregateAPI.sendError, and
            // callFunction is never called.
            JSONObject req = new JSONObject(content);
            SDKAPI.getIns().thirdExtend(req.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    try {
                        if (DEBUG) {
                            Log.d(TAG, "thirdExtend code: " + code + ", msg: " + msg);
                        }
                        JSONObject result = new JSONObject();
                        // Every SDK result, including failing codes, reaches callFunction as
                        // onSuccess. For example, code 1 with msg "x" gives {"code":1,"msg":"x"},
                        // so callers must read code to tell success from failure.
                        result.put("code", code);
                        result.put("msg", msg);
                        if (callFunction != null) {
                            callFunction.onSuccess(result.toString());
                        }
                    } catch (JSONException e) {
                        if (aggregateAPI != null) {
                            aggregateAPI.sendError("thirdExtend Function Error  msg  -> " + code + "<- error: " + e.toString(), e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "thirdExtend err: ", e);
            if (aggregateAPI != null) {
                aggregateAPI.sendError("thirdExtend Function Error content -> " + content + "<- error: " + e.toString(), e);
            }
        }
    }

    @Override
    public void thirdExtendWithCallback(String message, String extra, IUnityCallBack callFunction) {
    }

    @Override
    public void getPayTypes(String params, final IUnityCallBack back) {
        payApi.getPayTypes(params, back);
    }

    @Override
    public void exitGame(String params, final IUnityCallBack callFunction) {
        if (DEBUG) {
            Log.d(TAG, "exitGame content: " + params);
        }
        // As in thirdExtend, the exit code is always delivered through onSuccess as {"code":code},
        // for example {"code":0}.
        SDKAPI.getIns().exit(params, new SDKCallBack.Exit() {
            @Override
            public void callback(int code) {
                try {
                    if (DEBUG) {
                        Log.d(TAG, "exitGame code: " + code);
                    }
                    JSONObject result = new JSONObject();
                    result.put("code", code);
                    if (callFunction != null) {
                        callFunction.onSuccess(result.toString());
                    }
                } catch (JSONException e) {
                    if (aggregateAPI != null) {
                        aggregateAPI.sendError("ExitGame Function Error  msg  -> " + code + "<- error: " + e.toString(), e);
                    }
                }
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        payApi.setUserId(userId);
    }

    @Override
    public void logout(String type, boolean page) {
        // A non-empty type logs out only the matching third-party handlers, and SDKAPI.logout is
        // not called. A null or empty type logs out through the SDK, with page passed on.
        if (!TextUtils.isEmpty(type)) {
            if (DEBUG) {
                Log.d(TAG, "logout sdkName:"+type);
            }
            thirdAuthInterceptor.logoutAccount(type);
        } else {
            SDKAPI.getIns().logout(page);
        }
    }

    @Override
    public void log(String content) {
        // Every message goes to SDKLog at error level, whatever its content.
        SDKLog.e(content);
    }

    @Override
    public void nicaiEncode(String content, IUnityCallBack back) {
        // back is used without a null check, so it must not be null. The result of
        // TuYooUtil.desEncodeString goes straight to onSuccess.
        back.onSuccess(TuYooUtil.desEncodeString(content));
    }

    @Override
    public void setYidunUIPrivacyURLString(String privacyURLString) {
        // Only logs the value when DEBUG is set; nothing is stored or forwarded.
        if(DEBUG) {
            Log.d(TAG, "setYidunUIPrivacyURLString content: " + privacyURLString);
        }
    }

    @Override
    public void setYidunLoginUIConfig(String info) {
        // Only logs the value when DEBUG is set; nothing is stored or forwarded.
        if(DEBUG) {
            Log.d(TAG, "setYidunLoginButton content: " + info);
        }
    }

    // Forwards only the first login result to the Unity callback; later results are ignored.
    static class SingleLoginCallback implements SDKCallBack.Login {

        /**
         * Held until the first result is handled, then cleared, so later calls have nothing to
         * notify.
         */
        private IUnityCallBack callBack;
        /**
         * Label naming the calling method, used only in debug logs.
         */
        private String tag;
        /**
         * Becomes true once a result has been handled. It is set only at the end of callback.
         */
        private boolean delivered;

        public SingleLoginCallback(IUnityCallBack back, String tag) {
            this.callBack = back;
            this.tag = tag;
            delivered = false;
        }

        @Override
        public void callback(int code, String msg) {
            if (DEBUG) {
                Log.d(TAG, tag + " delivered : " + delivered);
            }

            // Later results, from the SDK or a third-party handler, are dropped here before their
            // content is logged.
            if (delivered) {
                return;
            }
            if (DEBUG) {
                Log.d(TAG, tag + " code: " + code + ", msg: " + msg);
            }
            // On success msg is passed on unchanged. Every non-zero code goes to onError as JSON
            // with code added.
            if (code == 0) {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            } else if (code == 3) {
                try {
                    // Code 3 takes the same path as other failures but catches any Exception, so
                    // an unexpected error still ends in onError(msg). For example, code 3 with msg
                    // {"reason":"x"} gives {"reason":"x","code":3}.
                    JSONObject json = wrapJSONObject(msg);
                    json.put("code", code);
                    if (callBack != null) {
                        callBack.onError(json.toString());
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            } else {
                try {
                    // A msg that is not JSON loses its text here. For example, code 7 with msg
                    // timeout becomes {"code":7}, because wrapJSONObject returns an empty object.
                    JSONObject json = wrapJSONObject(msg);
                    json.put("code", code);
                    if (callBack != null) {
                        callBack.onError(json.toString());
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
            // These two lines run only if the branch above returns normally. If the callback
            // throws, delivered stays false and a later result can still be passed on.
            this.delivered = true;
            this.callBack = null;
        }

        /**
         * Never returns null: null, empty or unparsable input all give an empty JSONObject, so
         * callers can always add code to it.
         */
        private JSONObject wrapJSONObject(String json) {
            try {
                if (json == null || json.isEmpty()) {
                    return new JSONObject();
                }
                return new JSONObject(json);
            } catch (JSONException e) {

            }
            return new JSONObject();
        }
    }

}
