package com.SDKAdapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.quarivik.llsea.android.BuildConfig;
import com.raldarel.aggregate.api.AggregateAPI;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 游戏引擎与SDK层之间的适配器
 * Creates the one AggregateAPI, hands it the application's lifecycle and the SDK settings, and
 * sends messages to the game through the Cocos JS bridge.
 */
public class Interface {
    private static final String TAG = "Interface";

    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * The SDK settings asset shipped with the app, given to AggregateAPI.init.
     */
    static final String SETTINGS_ASSET = "sdk_settings.json";

    private static AggregateAPI aggregateAPI;
    private static Context context;
    /**
     * The JS function that receives messages, named by the game through unityRegCallBack.
     */
    private static String receiver;

    public static void onApplicationAttachBaseContext(Application application, Context base) {
        aggregateAPI = AggregateAPI.Factory.create();
        receiver = null;
        aggregateAPI.onApplicationAttachBaseContext(application, base);
    }

    public static void onApplicationCreate(Application application) {
        context = application.getApplicationContext();
        try (InputStream in = application.getAssets().open(SETTINGS_ASSET)) {
            aggregateAPI.init(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e(TAG, "read " + SETTINGS_ASSET + " failed", e);
        }
        aggregateAPI.onApplicationCreate(application);
    }

    /**
     * @return the AggregateAPI that the game and its activity call
     */
    public static AggregateAPI getAggregateAPI() {
        return aggregateAPI;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * This build runs the Cocos JS engine.
     */
    public static boolean isForJs() {
        return true;
    }

    /**
     * 设置接收消息的 JS 函数名
     */
    public static void setReceiver(String name) {
        receiver = name;
    }

    /**
     * 发送消息给游戏: calls the registered JS receiver with the event and its data on the game
     * thread. Without a receiver the message is dropped and logged.
     */
    public static void SendMessage(String event, String data) {
        final String name = receiver;
        if (name == null || name.isEmpty()) {
            log("SendMessage no receiver, dropped: " + event);
            return;
        }
        final String script = name + "(" + JSONObject.quote(event) + "," + JSONObject.quote(data) + ");";
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Exception e) {
        Log.d(TAG, String.valueOf(e.getMessage()), e);
    }
}
