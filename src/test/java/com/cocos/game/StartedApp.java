package com.cocos.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AggregateAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test base: the app as it starts. Robolectric builds the manifest's GameApplication; each test
 * then launches the manifest's AppActivity, and calls go through the AggregateAPI that Interface
 * holds, with the game's JS receiver registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    public static final String RECEIVER = "game.onMessage";

    protected Application app;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected AggregateAPI api;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        api = Interface.getAggregateAPI();
        api.unityRegCallBack(RECEIVER);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done holds, for work that runs on background threads.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The messages of a stand-in's log tag, in order.
     */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * The scripts that reached the game through the Cocos JS bridge.
     */
    public static List<String> toGame() {
        return logs("CocosJavascriptJavaBridge");
    }

    public static String message(String event, String data) {
        return RECEIVER + "(\"" + event + "\",\"" + data + "\");";
    }

    /**
     * Records one call's answers.
     */
    public static class Reply implements IUnityCallBack {
        public final List<String> ok = new ArrayList<>();
        public final List<String> err = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            ok.add(result);
        }

        @Override
        public void onError(String error) {
            err.add(error);
        }

        /**
         * Waits for the first answer and returns it, prefixed "ok " or "err ".
         */
        public String get() {
            await(() -> !ok.isEmpty() || !err.isEmpty());
            return ok.isEmpty() ? "err " + err.get(0) : "ok " + ok.get(0);
        }
    }
}
