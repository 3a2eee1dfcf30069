package com.SDKAdapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.quarivik.llsea.android.BuildConfig;
import com.raldarel.aggregate.api.AggregateAPI;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * Messages sent before the game named its receiver, such as a tap that cold-started the app.
     */
    private static final List<String[]> pending = new ArrayList<>();

    public static void onApplicationAttachBaseContext(Application application, Context base) {
        aggregateAPI = AggregateAPI.Factory.create();
        synchronized (pending) {
            receiver = null;
            pending.clear();
        }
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

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        aggregateAPI.onConfigurationChanged(application, newConfig);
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
     * 设置接收消息的 JS 函数名; messages kept until now are sent to it in order.
     */
    public static void setReceiver(String name) {
        List<String[]> held;
        synchronized (pending) {
            receiver = name;
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (String[] message : held) {
            SendMessage(message[0], message[1]);
        }
    }

    /**
     * 发送消息给游戏: calls the registered JS receiver with the event and its data on the game
     * thread. Until the game names its receiver, messages are kept.
     */
    public static void SendMessage(String event, String data) {
        final String name;
        synchronized (pending) {
            name = receiver;
            if (name == null || name.isEmpty()) {
                pending.add(new String[]{event, data});
                return;
            }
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
