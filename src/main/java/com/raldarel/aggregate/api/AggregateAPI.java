package com.raldarel.aggregate.api;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.SDKAdapter.tool.ActResultRequest;
import com.raldarel.aggregate.api.impl.AggregateAPIEmpty;

import org.json.JSONObject;

/**
 * 能力聚合api，提供各种能力
 */
public interface AggregateAPI extends ApplicationEvent, ActivityEvent, ClipboardOp, AdvertisementApi {

    /**
     * 清除通知栏的本地通知
     */
    void removeAllLocalNotification();

    /**
     * 移除通知栏上的本地通知
     *
     * @param tag 标签
     */
    void removeOneLocalNotification(String tag);

    /**
     * 设置Unity IUnityCallBack
     *
     * @param name 标签
     */
    void unityRegCallBack(String name);

    /**
     * 是否开启多dex加载
     *
     * @return true or false
     */
    boolean isMultiDex();

    /**
     * 发送消息
     *
     * @param data 数据
     */
    void sendMessage(String data);

    /**
     * 发送消息
     *
     * @param data json数据
     */
    void sendMessage(JSONObject data);

    /**
     * 设置是否接收远程推送
     *
     * @param enable 是否开启
     */
    void setReceiveRemotePushEnable(boolean enable);

    /**
     * 接收firebase token 值
     *
     * @param token
     */
    void onFirebaseTokenRefresh(String token);

    /**
     * 获取firebase token 值
     */
    void getFirebaseToken(IUnityCallBack callBack);

    /**
     * 上报动作
     *
     * @param event 事件ID
     * @param data  json数据
     */
    void sendMessageWithEvent(String event, String data);

    /**
     * unity请求函数 返回空
     *
     * @param data 数据
     */
    void unityRequestFunction(String data);

    /**
     * unity请求函数
     *
     * @param data 数据
     * @return 返回结果字符串
     */
    String unityRequestFunctionString(String data);

    /**
     * unity请求函数
     *
     * @param data 数据
     * @return 返回结果boolean
     */
    boolean unityRequestFunctionBool(String data);

    /**
     * unity请求函数
     *
     * @param data 数据
     * @return 返回结果int
     */
    int unityRequestFunctionInt(String data);

    /**
     * 发送消息
     *
     * @param event   事件
     * @param jsonStr json字符串
     */
    void sendMessage(String event, String jsonStr);

    /**
     * 获取线程管理器
     *
     * @return result
     */
    TaskExecutor getTaskExecutor();

    /**
     * nicaiEncode
     *
     * @param data     数据
     * @param callBack 回调
     */
    void nicaiEncode(String data, IUnityCallBack callBack);

    /**
     * 异常调用栈
     *
     * @param exception exception
     * @return result
     */
    String getCallStrack(Exception exception);


    /**
     * 记录异常
     *
     * @param json           ex数据 json格式
     * @param iUnityCallBack 回调
     */
    void recordException(String json, IUnityCallBack iUnityCallBack);

    /**
     * 捕获js日志
     *
     * @param msg 日志消息
     */
    void sendLog(final String msg);

    /**
     * 捕获错误
     *
     * @param errorMsg js错误消息
     */
    void sendError(final String errorMsg);


    /**
     * 捕获错误
     *
     * @param msg       js错误消息
     * @param exception 异常类
     */
    void sendError(final String msg, Exception exception);

    /**
     * 记录ga事件
     *
     * @param jGaData 数据 json
     */
    void gaTrack(String jGaData);

    /**
     * 获取设备id
     */
    void getDeviceId(IUnityCallBack iUnityCallBack);

    /**
     * 获取设备信息
     */
    void getDeviceInfo(IUnityCallBack iUnityCallBack);

    /**
     * 记录统计事件
     *
     * @param data 数据 json
     */
    void gaProfileTrack(String data);

    /**
     * 全局属性集合
     *
     * @param data 数据 json
     */
    void setCommonProperties(String data);

    /**
     * 获取预置属性
     */
    void getPresetProperties(IUnityCallBack iUnityCallBack);

    /**
     * 设置游戏id
     *
     * @param id 游戏的id
     */
    void setGameId(String id);

    /**
     * 获取游戏id
     */
    void getGameId(String data, IUnityCallBack iUnityCallBack);

    /**
     * 获取应用id
     */
    void getAppId(String data, IUnityCallBack iUnityCallBack);

    /**
     * 根据token登录
     *
     * @param iUnityCallBack IUnityCallBack
     */
    void getLoginByToken(String obj, IUnityCallBack iUnityCallBack);

    /**
     * 把SDK信息给到Unity
     *
     * @param sdkAdapterInfo sdkAdapterInfo
     */
    void setSDKInfo(String sdkAdapterInfo);

    /**
     * 调用Unity回调
     *
     * @param data SDKAdapterInfo
     */
    void initWithUnity(String data);

    /**
     * 获取游戏角色id
     */
    void getClientIdInt(String data, IUnityCallBack iUnityCallBack);

    /**
     * 获取游戏用户id
     */
    void getClientIdString(String data, IUnityCallBack iUnityCallBack);

    /**
     * cloudId
     */
    void getCloudId(String data, IUnityCallBack iUnityCallBack);

    /**
     * 跳转应用市场
     */
    void openAppsStore(String data, IUnityCallBack iUnityCallBack);

    /**
     * 退出游戏
     */
    void exitGame(String data, IUnityCallBack iUnityCallBack);

    /**
     * 打开通知权限
     */
    void enableNotification(IUnityCallBack iUnityCallBack);

    /**
     * 注册本地通知
     */
    void registerLocalNotice(String data, IUnityCallBack iUnityCallBack);

    /**
     * 跳转系统设置
     */
    void jumpToSystemSetting(String data, IUnityCallBack iUnityCallBack);

    /**
     * 检查通知授权
     */
    void checkNotifyAuthorization(String data, IUnityCallBack iUnityCallBack);

    /**
     * 初始化SDK
     */
    void initRaldaRelSdk();

    /**
     * 第三方扩展接口(无参数)
     *
     * @param thirdName       第三方名
     * @param iUnityCallBack  回调
     */
    void thirdExtend(String thirdName, IUnityCallBack iUnityCallBack);

    /**
     * 第三方扩展接口(有参数)
     *
     * @param thirdName       第三方名
     * @param obj             对象
     * @param iUnityCallBack  回调
     */
    void thirdExtendWithCallback(String thirdName, String obj, IUnityCallBack iUnityCallBack);


    /**
     * 认证（实名）
     *
     * @param data           玩家数据
     * @param iUnityCallBack 回调
     */
    void checkIdentity(String data, IUnityCallBack iUnityCallBack);


    /**
     * 判断手机号是否注册
     *
     * @param obj            玩家数据
     * @param iUnityCallBack 回调
     */
    void checkPhoneReg(String obj, IUnityCallBack iUnityCallBack);

    /**
     * 绑定账号和第三方账号
     *
     * @param obj            玩家数据
     * @param iUnityCallBack 回调
     */
    void bindAccount(String obj, IUnityCallBack iUnityCallBack);

    /**
     * 获取第三方登录信息
     *
     * @param iUnityCallBack 回调
     */
    void getLoginData(String obj, IUnityCallBack iUnityCallBack);

    /**
     * 获取统计distinct id
     *
     * @param iUnityCallBack 回调
     */
    void getTDDistinctId(IUnityCallBack iUnityCallBack);

    /**
     * 设置统计distinct id
     *
     * @param data
     * @param iUnityCallBack
     */
    void setTDDistinctId(String data, IUnityCallBack iUnityCallBack);

    /**
     * unity 初始化ThirdSDK
     *
     * @param iUnityCallBack 回调
     */
    void initThirdSDK(String data, IUnityCallBack iUnityCallBack);

    /**
     * unity 获取InstallReferrer
     *
     * @param iUnityCallBack 回调
     */
    void getInstallReferrer(IUnityCallBack iUnityCallBack);


    /**
     * unity 上传服务器唯一确定用户标志
     *
     * @param data 用户信息
     */
    void setUserId(String data);

    /**
     * unity 获取AppsflyerUid
     *
     * @param iUnityCallBack 回调
     */
    void GetAFUid(String data, IUnityCallBack iUnityCallBack);

    /**
     * unity 设置AppsflyerCustomUid
     *
     * @param uid 用户id
     */
    void setAFCustomUid(String uid);

    /**
     * unity 设置打点appsflyer
     *
     * @param data           用户信息
     * @param iUnityCallBack 回调
     */
    void logAFEvent(String data, IUnityCallBack iUnityCallBack);

    /**
     * surveyInit
     */
    void surveyInit();

    /**
     * surveyUpdate
     *
     * @param data     的uuid
     * @param callback 回调
     */
    void surveyUpdate(String data, IUnityCallBack callback);


    /**
     * survey
     *
     * @param data 的data
     */
    void survey(String data, IUnityCallBack callback);

    /**
     * easySurvey
     *
     * @param data 的data
     */
    void easySurvey(String data, IUnityCallBack callback);

    /**
     * refreshSurveyInfo
     *
     * @param surveyUUID 参与的surveyUUID
     */
    void refreshSurveyInfo(String surveyUUID);

    /**
     * getSurveyInfo
     *
     * @param msg 的msg
     */
    void getSurveyInfo(String msg, IUnityCallBack callBack);

    /**
     * surveyUserInfo
     *
     * @param info 的info
     */
    void surveyUserInfo(String info);

    /**
     * 设置AIHelp用户信息
     *
     * @param info 的info
     */
    void setAIHelpUserInfo(String info);

    /**
     * 重置AIHelp用户信息
     *
     * @param data 的data
     */
    void resetAIHelpUserInfo(String data);

    /**
     * 显示Help界面
     *
     * @param data 的data
     */
    void showAIHelp(String data);

    /**
     * 显示Toast
     *
     * @param data 的data
     */
    void showToast(String data);

    /**
     * 获取Server
     *
     * @param data           的data
     * @param iUnityCallBack 的iUnityCallBack
     */
    void getServer(String data, IUnityCallBack iUnityCallBack);

    /**
     * 更新服务器
     *
     * @param data
     */
    void updateServer(String data);

    /**
     * 获取登录类型
     *
     * @param data
     */
    void getLoginLastType(String data, IUnityCallBack iUnityCallBack);

    /**
     * 获取SnsInfo
     *
     * @param data
     */
    void getSnsInfo(String data, IUnityCallBack iUnityCallBack);

    /**
     * 游客登录
     *
     * @param info           用户信息
     * @param iUnityCallBack 返回
     */
    void loginByGuest(String info, IUnityCallBack iUnityCallBack);

    /**
     * 通过平台登录
     *
     * @param info           平台信息
     * @param iUnityCallBack 返回
     */
    void loginBySns(String info, IUnityCallBack iUnityCallBack);

    /**
     * 密码登录
     *
     * @param info           注册信息
     * @param iUnityCallBack 返回
     */
    void loginByPwd(String info, IUnityCallBack iUnityCallBack);

    /**
     * 注销登录
     *
     * @param info           用户信息
     */
    void loginOut(String info);

    /**
     * 获取付费类型
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void getPayTypes(String data, IUnityCallBack iUnityCallBack);

    /**
     * 支付
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void pay(String data, IUnityCallBack iUnityCallBack);

    /**
     * login按照类型
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void loginByType(String data, IUnityCallBack iUnityCallBack);

    /**
     * bindAndLoginWithPhone
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void bindAndLoginWithPhone(String data, IUnityCallBack iUnityCallBack);

    /**
     * loginWithPhone
     *
     * @param data           data
     * @param iUnityCallBack iUnityCallBack
     */
    void loginWithPhone(String data, IUnityCallBack iUnityCallBack);

    /**
     * 发送短信验证码
     *
     * @param data           手机号
     * @param iUnityCallBack iUnityCallBack
     */
    void getPhoneLoginVerify(String data, IUnityCallBack iUnityCallBack);

    /**
     * 发送短信验证码
     *
     * @param data           数据
     * @param iUnityCallBack iUnityCallBack
     */
    void getPhoneBindVerify(String data, IUnityCallBack iUnityCallBack);

    /**
     * 是否同意隐私协议
     *
     * @param agreed true 同意
     */
    void agreePrivacy(String agreed);

    /**
     * 校准时间
     *
     * @param data
     */
    void calibrateTime(String data);

    /**
     * 读取属性
     *
     * @param data
     * @param callback
     */
    void readProp(String data, IUnityCallBack callback);

    /**
     * 读取设置
     *
     * @param data
     * @param callback
     */
    void readSetting(String data, IUnityCallBack callback);

    /**
     * 设置Activity结果回调
     *
     * @param requestCode 请求码
     * @param callback    回调
     */
    void setActivityCallBack(int requestCode, ActResultRequest.Callback callback);

    /**
     * 测试崩溃
     *
     * @param data
     * @param callback
     */
    void testCrash(String data, IUnityCallBack callback);

    /**
     * SDKWrapper declares methods with the same names and a single String parameter. Keep both
     * interfaces in step when changing either signature.
     */
    void setYidunLoginUIConfig(String data);

    void setYidunUIPrivacyURLString(String data);


    /**
     * 使用配置初始化
     */
    void init(final JSONObject sdkCfg);

    /**
     * 静态内部类 Factory
     * 用于创建 AggregateAPI 实例的工厂类
     */
    class Factory {
        /**
         * Named by string so this interface carries no compile-time dependency on the
         * implementation. These fields have package access, unlike the private ones in the other
         * factories.
         */
        static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AggregateAPIImpl";
        static final String TAG = "AggregateAPI.Factory";

        /**
         * 使用反射创建 AggregateAPI 实例，失败时返回空实现。
         *
         * @return AggregateAPI 实例
         */
        public static AggregateAPI create() {
            try {
                // Unlike the other factories, this one uses a no-argument constructor, because
                // AggregateAPI is the object that the other wrappers receive in their
                // constructors.
                Class clazz = Class.forName(CLAZZ_NAME);
                // Class.newInstance needs an accessible no-argument constructor. Any exception it
                // throws, and a ClassCastException from the cast, lands in the catch below.
                return (AggregateAPI) clazz.newInstance();
            } catch (Exception e) {
                // Only the exception message is logged, not the stack trace, and it can be null.
                // This happens, for example, for some reflection failures.
                Interface.log(TAG + " " + e.getMessage());
                // Every failure degrades to AggregateAPIEmpty, so create never returns null and
                // callers need no null check.
                return new AggregateAPIEmpty();
            }
        }
    }
}
