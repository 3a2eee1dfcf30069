/*
 * Plays one scripted session against the app as Robolectric starts it, one SDK call after another,
 * and prints each reply instead of asserting it. Every call that answers through a callback goes
 * through call, which hands in a callback that records the reply and then turns the main looper
 * until it fires or the wait runs out. Lines logged under the analytics, help-desk and JS bridge
 * tags are printed afterwards to show what reached the game. The notification step answers the
 * permission prompt itself before its reply can come.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.SDKAdapter.IUnityCallBack;
import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AggregateAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The start: launches the app under Robolectric, its host here, from the manifest (GameApplication,
 * then AppActivity), plays the game's part for a guest login, a payment by a store pay type,
 * analytics, AIHelp, a survey, the install referrer and a local notification, and prints what
 * comes back to the game. Run it with
 * mvn -q test -Dtest=PlayGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName());
        // The host's part: on a phone the manifest's provider starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // setup() takes the activity through create, start and resume, so it is a live foreground
        // activity before the first call.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AggregateAPI api = Interface.getAggregateAPI();
        // Registers the game's receiver name before any call that may report back to the game.
        api.unityRegCallBack("game.onMessage");

        call("loginByGuest", r -> api.loginByGuest("{}", r));
        call("getPayTypes", r -> api.getPayTypes("{\"prodId\":\"gem_60\",\"prodName\":\"60 gems\"}", r));
        // A store pay type; the orderId given here is echoed in the reply.
        call("pay google.iab", r -> api.pay("{\"payType\":\"google.iab\",\"prodId\":\"gem_60\",\"prodName\":\"60 gems\","
                + "\"prodCount\":\"1\",\"orderId\":\"order-1\"}", r));

        call("getTDDistinctId", api::getTDDistinctId);
        api.setCommonProperties("{\"server\":1}");
        // The callback field makes the analytics wrapper send the tracked event back to the game
        // under StageTracked_CB.
        api.gaTrack("{\"name\":\"stage_start\",\"properties\":{\"stage\":3},\"callback\":\"StageTracked_CB\"}");
        api.setAIHelpUserInfo("{\"uid\":\"player-1\"}");
        api.showAIHelp("E-faq");
        api.surveyInit();
        call("surveyUpdate", r -> api.surveyUpdate("s1", r));
        call("survey", r -> api.survey("{\"id\":\"s1\"}", r));
        call("getInstallReferrer (no Play Store here)", api::getInstallReferrer);
        // Prints what the analytics and help-desk SDKs logged for the calls above, read from
        // Robolectric's captured log.
        for (String tag : new String[]{"GASDK", "AIHelpSDK"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + ": " + item.msg);
            }
        }

        // The player allows notifications when the game asks.
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        // The lambda both registers the notice and answers the permission prompt; call waits for
        // the reply only after the lambda returns, so the grant happens while the registration is
        // pending.
        call("registerLocalNotice", r -> {
            api.registerLocalNotice("{\"messageId\":\"daily\",\"messageTitle\":\"Daily reward\","
                    + "\"messageContent\":\"Your reward is ready\",\"time\":0}", r);
            // Granting in the shadow first makes later permission checks pass; the result callback
            // alone does not change what a permission check reports.
            shadowOf(app).grantPermissions(asked);
            // Delivers the prompt's answer to the activity as if the player tapped allow; the
            // grant results pair with asked by index.
            activity.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        });
        // The notice's outcome goes to the game through the JS bridge log, not the reply, so wait
        // until SendLocalNoteInfoCallBack_CB shows up there.
        waitFor(() -> ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").toString().contains("SendLocalNoteInfoCallBack_CB"));
        // Counts the notifications posted so far to Robolectric's NotificationManager shadow.
        System.out.println("notifications shown: " + shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            System.out.println("to the game: " + item.msg);
        }
    }

    /**
     * Runs one API call with a callback that keeps the last reply, waits for it and prints name
     * and reply; a call that does not answer in time prints null.
     */
    private static void call(String name, Consumer<IUnityCallBack> call) throws InterruptedException {
        // A one-slot array so the anonymous callback can write a value this method reads back.
        String[] reply = new String[1];
        call.accept(new IUnityCallBack() {
            @Override
            public void onSuccess(String result) {
                reply[0] = "onSuccess " + result;
            }

            @Override
            public void onError(String error) {
                reply[0] = "onError " + error;
            }
        });
        waitFor(() -> reply[0] != null);
        System.out.println(name + " -> " + reply[0]);
    }

    /**
     * Turns the main looper and sleeps between checks for at most 200 rounds of 25 ms, about 5
     * seconds, then returns whether or not done became true; callers see a timeout only as a
     * missing result.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Idling runs the main-thread posts, so results posted back from background threads
            // reach the callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to finish before the next idle.
            Thread.sleep(25);
        }
    }
}
