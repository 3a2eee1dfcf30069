package com.raldarel.aggregate.api;

import android.app.Activity;
import android.app.Application;

import com.raldarel.aggregate.api.impl.StandAlonePayApiEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

/**
 * 单机支付接口 ("google.standalone")
 */
public interface StandAlonePayApi {

    /**
     * 初始化
     *
     * @param activity 当前Activity
     * @param listener 未经请求到达的支付结果
     */
    void init(Activity activity, Listener listener);

    void setUserId(String userId);

    /**
     * 支付
     *
     * @param request  商品信息
     * @param callback 结果: code 0 成功, 其他失败
     */
    void pay(PayRequest request, PayCallback callback);

    interface Listener {
        void onPayResult(String result);
    }

    interface PayCallback {
        void callback(int code, String json);
    }

    class PayRequest {
        public String prodId;
        public String prodName;
        public String prodCount;
        public String orderId;
    }

    /**
     * 静态内部类 Factory
     * 用于创建 StandAlonePayApi 实例的工厂类
     */
    class Factory {
        /**
         * The billing module is named only as a string; without it the empty fallback answers
         * every payment unpaid.
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.StandAlonePayApiImpl";

        public static StandAlonePayApi create(Application application, AggregateAPI sdkAPI) {
            StandAlonePayApi instance = (StandAlonePayApi) ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, sdkAPI);
            return instance == null ? new StandAlonePayApiEmpty() : instance;
        }
    }
}
