package com.raldarel.aggregate.api;

import android.app.Activity;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.impl.SDKWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

/**
 * 第三方SDK接口
 */
public interface SDKWrapper extends ActivityEvent, ApplicationEvent {

    /**
     * As an interface constant this is implicitly public static final and inlined into callers at
     * compile time. Editing it requires rebuilding every class that reads it.
     */
    String STAND_ALONE_PAY_TYPE = "google.standalone";

    /**
     * Needs an Activity, not the Application, so it can only be called once an Activity exists.
     * The int and the two strings are passed through as given.
     */
    void initSDK(Activity activity, int appId, String appKey, String server);

    void log(String data);

    /**
     * 游客登录
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void loginByGuest(String data, IUnityCallBack iUnityCallBack);

    /**
     * 平台登录
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void loginBySns(String data, IUnityCallBack iUnityCallBack);

    /**
     * loginByType
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void loginByType(String data, IUnityCallBack iUnityCallBack);

    /**
     * loginByToken
     *
     * @param obj           obj
     * @param iUnityCallBack iUnityCallBack
     */
    void loginByToken(String obj, IUnityCallBack iUnityCallBack);

    /**
     * getPayTypes
     *
     * @param obj           obj
     * @param iUnityCallBack iUnityCallBack
     */
    void getPayTypes(String obj, IUnityCallBack iUnityCallBack);

    /**
     * loginWithPhone
     *
     * @param phoneNum       phoneNum
     * @param verifyCode     verifyCode
     * @param iUnityCallBack iUnityCallBack
     */
    void loginWithPhone(String phoneNum, String verifyCode, IUnityCallBack iUnityCallBack);

    /**
     * getPhoneLoginVerify
     *
     * @param info           info
     * @param iUnityCallBack callback
     */
    void getPhoneLoginVerify(String info, IUnityCallBack iUnityCallBack);

    /**
     * 密码登录
     *
     * @param account        账号
     * @param pwd            密码
     * @param iUnityCallBack callback
     */
    void loginByPwd(String account, String pwd, IUnityCallBack iUnityCallBack);

    /**
     * getPhoneBindVerify
     *
     * @param phoneNum       phoneNum
     * @param country        country
     * @param iUnityCallBack iUnityCallBack
     */
    void getPhoneBindVerify(String phoneNum, String country, IUnityCallBack iUnityCallBack);

    /**
     * bindAndLoginWithPhone
     *
     * @param phoneNum       phoneNum
     * @param verifyCode     verifyCode
     * @param iUnityCallBack iUnityCallBack
     */
    void bindAndLoginWithPhone(String phoneNum, String verifyCode, IUnityCallBack iUnityCallBack);



    /**
     * updateServer
     *
     * @param info 参数
     */
    void updateServer(String info);

    /**
     * 绑定账户
     *
     * @param typeName       类型
     * @param account        账号
     * @param iUnityCallBack 回调
     */
    void bindAccount(String typeName, String account, IUnityCallBack iUnityCallBack);

    /**
     * checkPhoneReg
     *
     * @param invokeParam    参数
     * @param iUnityCallBack 回调
     */
    void checkPhoneReg(String invokeParam, IUnityCallBack iUnityCallBack);

    /**
     * getSnsInfo
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void getSnsInfo(String data, IUnityCallBack iUnityCallBack);

    /**
     * nicaiEncode
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void nicaiEncode(String data, IUnityCallBack iUnityCallBack);


    /**
     * checkIdentity
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void checkIdentity(String data, IUnityCallBack iUnityCallBack);


    /**
     * getServer
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void getServer(String data, IUnityCallBack iUnityCallBack);

    /**
     * pay
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void pay(String data, IUnityCallBack iUnityCallBack);

    /**
     * exitGame
     *
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void exitGame(String data, IUnityCallBack iUnityCallBack);


    /**
     * thirdExtend
     *
     * @param thirdName      参数
     * @param iUnityCallBack 回调
     */
    void thirdExtend(String thirdName, IUnityCallBack iUnityCallBack);


    /**
     * thirdExtendWithCallback
     *
     * @param thirdName      参数
     * @param data           参数
     * @param iUnityCallBack 回调
     */
    void thirdExtendWithCallback(String thirdName, String data, IUnityCallBack iUnityCallBack);

    /**
     * getLoginLastType
     *
     * @param iUnityCallBack 回调
     */
    void getLoginLastType(IUnityCallBack iUnityCallBack);

    /**
     * getLoginData
     *
     * @param iUnityCallBack 回调
     */
    void getLoginData(IUnityCallBack iUnityCallBack);

    /**
     * logout
     *
     * @param type 类型
     * @param page page
     */
    void logout(String type, boolean page);


    /**
     * Same names and String parameter as in AggregateAPI. Keep the two declarations matching.
     */
    void setYidunLoginUIConfig(String data);

    void setYidunUIPrivacyURLString(String data);


    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    void setUserId(String userId);

    /**
     * SDKWrapper工厂类
     * 通过反射创建实例，失败时返回空实现
     */
    class Factory {
        /**
         * Resolved by name at runtime. A missing or renamed class does not fail the build and
         * falls back to SDKWrapperEmpty.
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SDKWrapperImpl";

        /**
         * The sdkAPI passed in goes to the implementation's one-argument AggregateAPI constructor.
         * Pass the already created AggregateAPI so the wrapper can call back into it.
         */
        public static SDKWrapper create(AggregateAPI sdkAPI) {
            SDKWrapper instance = (SDKWrapper) ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, sdkAPI);
            // A null from reflection gives SDKWrapperEmpty, so create never returns null.
            return instance == null ? new SDKWrapperEmpty() : instance;
        }
    }


}
