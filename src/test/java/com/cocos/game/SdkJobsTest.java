/*
 * Exercises the AggregateAPI one job per test against the app that StartedApp starts. Each test
 * hands a Reply to an API call and reads its text, "ok " or "err " followed by the result, so
 * substring(3) or substring(4) strips that prefix before parsing. The SDK classes behind the API
 * log their calls under their own tags, and tests check those lines through logs(tag). Messages
 * the game receives are read through toGame() and compared with message(name, data), after idle()
 * has run pending main-thread work.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.impl.AggregateAPIImpl;
import com.raldarel.aggregate.api.impl.FacebookAndroidWrapper;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.tuyoo.gamesdk.api.SDKAPI;
import com.tuyoo.pushbase.PushSDKManager;
import com.tuyoo.pushbase.params.PushEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/**
 * One test a job of the AggregateAPI, through the app as it starts.
 */
public class SdkJobsTest extends StartedApp {

    /**
     * Finds the code last texted to a phone by scanning SDKAPI log lines from newest to oldest, so
     * a later request for the same phone wins; for a line "SMS to 13800000001: 1234" it returns
     * "1234". Fails the test when no line matches.
     */
    private static String smsCode(String phone) {
        List<String> sms = logs("SDKAPI");
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).startsWith("SMS to " + phone + ": ")) {
                return sms.get(i).substring(("SMS to " + phone + ": ").length());
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }

    /**
     * Checks the startup wiring: the concrete API class, the application as context, and the appId
     * and server that the settings gave.
     */
    @Test
    public void startInitialisesTheSdkWithTheSettings() {
        assertTrue(api instanceof AggregateAPIImpl);
        assertEquals(app, Interface.getContext());
        assertTrue(logs("SDKAPI").contains("init appId=9999 server=http://127.0.0.1:8040/"));
        assertEquals("1001", SDKAPI.getIns().getAppKey());
        Reply server = new Reply();
        api.getServer("", server);
        assertEquals("ok http://127.0.0.1:8040/", server.get());
    }

    /**
     * Walks the login paths in turn; later steps reuse what earlier ones returned, the guest token
     * and the SNS info, so the order matters.
     */
    @Test
    public void signIn() throws Exception {
        Reply guest = new Reply();
        api.loginByGuest("{}", guest);
        // Drops the "ok " prefix so the rest parses as the user JSON.
        JSONObject user = new JSONObject(guest.get().substring(3));
        assertEquals("tyGuest", user.getString("type"));

        Reply byToken = new Reply();
        api.getLoginByToken(user.getString("token"), byToken);
        assertTrue(byToken.get().startsWith("ok "));

        Reply byType = new Reply();
        api.loginByType("facebook", byType);
        assertEquals("facebook", new JSONObject(byType.get().substring(3)).getString("type"));

        Reply pwd = new Reply();
        api.loginByPwd("{\"account\":\"knight\",\"pwd\":\"s3cret\"}", pwd);
        assertTrue(pwd.get().startsWith("ok "));

        Reply verify = new Reply();
        api.getPhoneLoginVerify("13800000001", verify);
        assertTrue(verify.get().startsWith("ok "));
        Reply phone = new Reply();
        // The verify request above has to come first: it puts the code into the log that smsCode
        // reads.
        api.loginWithPhone("{\"phone\":\"13800000001\",\"code\":\"" + smsCode("13800000001") + "\"}", phone);
        assertTrue(phone.get().startsWith("ok "));

        Reply sns = new Reply();
        api.getSnsInfo("facebook", sns);
        Reply bySns = new Reply();
        // The SNS info text, minus its prefix, is passed back as is to log in with it.
        api.loginBySns(sns.get().substring(3), bySns);
        assertEquals("facebook", new JSONObject(bySns.get().substring(3)).getString("type"));
    }

    /**
     * Logs in with google first, since the last type, the login data, the binding and the identity
     * check all refer to that session; it ends by logging out and expecting getLoginData to fail.
     */
    @Test
    public void account() throws Exception {
        Reply login = new Reply();
        api.loginByType("google", login);
        login.get();
        Reply lastType = new Reply();
        api.getLoginLastType("", lastType);
        assertEquals("ok google", lastType.get());
        Reply data = new Reply();
        api.getLoginData("", data);
        assertTrue(data.get().contains("google"));

        Reply sns = new Reply();
        api.getSnsInfo("google", sns);
        assertTrue(sns.get().startsWith("ok "));
        Reply bind = new Reply();
        api.bindAccount("{\"type\":\"google\",\"account\":\"acc-7\"}", bind);
        assertTrue(bind.get().startsWith("ok "));
        Reply identity = new Reply();
        api.checkIdentity("google", identity);
        assertEquals(0, new JSONObject(identity.get().substring(3)).getInt("code"));

        Reply bindCode = new Reply();
        api.getPhoneBindVerify("{\"phone\":\"13900000002\",\"country\":\"86\"}", bindCode);
        bindCode.get();
        Reply bindPhone = new Reply();
        api.bindAndLoginWithPhone("{\"phone\":\"13900000002\",\"code\":\"" + smsCode("13900000002") + "\"}", bindPhone);
        assertTrue(bindPhone.get().startsWith("ok "));
        Reply registered = new Reply();
        api.checkPhoneReg("13900000002", registered);
        // The answer is a JSON object whose bound flag says whether the phone is tied to an
        // account; true after the bind above.
        assertTrue(new JSONObject(registered.get().substring(3)).getBoolean("bound"));

        // loginOut takes no callback, so idle() runs its queued main-thread work before the state
        // is read again.
        api.loginOut("");
        idle();
        Reply afterLogout = new Reply();
        api.getLoginData("", afterLogout);
        assertTrue(afterLogout.get().startsWith("err "));
    }

    @Test
    public void serverAndMiscSdkCalls() throws Exception {
        // The new server URL is what getServer reports straight after.
        api.updateServer("http://127.0.0.1:8041/");
        Reply server = new Reply();
        api.getServer("", server);
        assertEquals("ok http://127.0.0.1:8041/", server.get());

        Reply extend = new Reply();
        api.thirdExtend("{\"name\":\"share\"}", extend);
        // The share extension is expected to come back with a nonzero code.
        assertTrue(new JSONObject(extend.get().substring(3)).getInt("code") != 0);

        Reply exit = new Reply();
        api.exitGame("{}", exit);
        assertEquals("ok {\"code\":0}", exit.get());

        Reply encoded = new Reply();
        api.nicaiEncode("hello", encoded);
        String once = encoded.get();
        assertFalse(once.contains("hello"));
        Reply again = new Reply();
        api.nicaiEncode("hello", again);
        // The encoded text hides the input and is the same for the same input, so the encoding is
        // deterministic.
        assertEquals(once, again.get());
    }

    @Test
    public void pay() throws Exception {
        Reply types = new Reply();
        api.getPayTypes("{\"prodId\":\"gem_60\",\"prodName\":\"60 gems\"}", types);
        // The store_payment array under result lists two pay types for this product.
        assertEquals(2, new JSONObject(types.get().substring(3)).getJSONObject("result").getJSONArray("store_payment").length());

        Reply store = new Reply();
        api.pay("{\"payType\":\"google.iab\",\"prodId\":\"gem_60\",\"prodName\":\"60 gems\",\"prodCount\":\"1\",\"orderId\":\"o-1\"}", store);
        // A store payment that is not completed answers an error; substring(4) drops "err " and
        // the order id and pay type are echoed back.
        JSONObject unpaid = new JSONObject(store.get().substring(4));
        assertEquals("o-1", unpaid.getString("orderId"));
        assertEquals("google.iab", unpaid.getString("paytype"));

        Reply standalone = new Reply();
        api.pay("{\"payType\":\"google.standalone\",\"prodId\":\"gem_60\",\"orderId\":\"o-2\"}", standalone);
        // Code -1 is what StandAlonePayApiEmpty answers for every payment.
        assertEquals(-1, new JSONObject(standalone.get().substring(4)).getInt("code"));
    }

    /**
     * A remote push reaches the game only after setReceiveRemotePushEnable(true); before that a
     * delivered message is dropped. The third deliver argument marks a tapped notification, which
     * goes to a separate click callback.
     */
    @Test
    public void remotePush() {
        assertTrue(logs("PushSDKManager").contains("setMessageHanlder set"));
        PushSDKManager.getInstance().deliver(PushEnum.FIREBASE, "off", false);
        idle();
        assertFalse(toGame().contains(message("ReceiveRemoteNoteInfo_CB", "off")));

        api.setReceiveRemotePushEnable(true);
        PushSDKManager.getInstance().deliver(PushEnum.FIREBASE, "news", false);
        PushSDKManager.getInstance().deliver(PushEnum.FIREBASE, "tapped", true);
        idle();
        assertTrue(toGame().contains(message("ReceiveRemoteNoteInfo_CB", "news")));
        assertTrue(toGame().contains(message("ReceiveRemoteNoteInfoClickCallBack_CB", "tapped")));

        Reply token = new Reply();
        api.getFirebaseToken(token);
        // The token must be non-empty and be the one handed to AppsFlyer for uninstall tracking.
        String value = token.get().substring(3);
        assertFalse(value.isEmpty());
        assertTrue(logs("AppsFlyerLib").contains("updateServerUninstallToken " + value));
        // The refresh came before the game named its receiver, and was kept for it.
        assertTrue(toGame().contains(message("ReceiveFirebaseToken_CB", value)));
    }

    /**
     * Crashlytics lines are checked by index, first the recorded exception JSON and then the plain
     * log and the two errors, so these calls must stay in this order.
     */
    @Test
    public void crashReporting() {
        Reply recorded = new Reply();
        api.recordException("{\"error\":\"boom\"}", recorded);
        assertEquals("ok firebase crashlytics log success.", recorded.get());
        api.sendLog("js log");
        api.sendError("js error");
        api.sendError("caught", new IllegalStateException("state"));
        List<String> crashlytics = logs("FirebaseCrashlytics");
        assertTrue(crashlytics.get(0).contains("{\"error\":\"boom\"}"));
        assertTrue(crashlytics.contains("log js log"));
        assertTrue(crashlytics.get(2).contains("js error"));
        // An error sent with a Throwable is logged as the message, a newline and the exception's
        // text.
        assertTrue(crashlytics.get(3).contains("caught\njava.lang.IllegalStateException: state"));

        // One setUserId reaches Crashlytics, push and analytics.
        api.setUserId("u-9");
        assertTrue(logs("FirebaseCrashlytics").contains("setUserId u-9"));
        assertTrue(logs("PushSDKManager").contains("setUserId u-9"));
        assertTrue(logs("GASDK").contains("login u-9"));

        // A JAVA crash request throws on the calling thread, so the test catches the
        // RuntimeException directly.
        assertThrows(RuntimeException.class, () -> api.testCrash("{\"type\":\"JAVA\"}", new Reply()));
    }

    @Test
    public void appsFlyer() {
        Reply uid = new Reply();
        api.GetAFUid("", uid);
        String value = uid.get();
        // Longer than 3 means something follows the "ok " prefix; the second call must return the
        // same id.
        assertTrue(value.length() > 3);
        Reply again = new Reply();
        api.GetAFUid("", again);
        assertEquals(value, again.get());

        api.setAFCustomUid("player-1");
        assertTrue(logs("AppsFlyerLib").contains("setCustomerUserId player-1"));
        Reply event = new Reply();
        api.logAFEvent("{\"key\":\"level_up\",\"values\":{\"level\":3}}", event);
        assertEquals("ok appsFlyer log event success", event.get());
    }

    /**
     * Calls the static FacebookAndroidWrapper directly, not through the API; the last three
     * AppEventsLogger lines are read from the end as the event, the purchase with its currency,
     * then a flush.
     */
    @Test
    public void facebookEventsAndPurchase() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        FacebookAndroidWrapper.logAppEvent("level_up", 1f, params);
        FacebookAndroidWrapper.logPurchase(0.99f, "USD", params);
        List<String> facebook = logs("AppEventsLogger");
        assertTrue(facebook.get(facebook.size() - 3).startsWith("logEvent level_up 1.0"));
        assertTrue(facebook.get(facebook.size() - 2).startsWith("logPurchase 0.99"));
        assertTrue(facebook.get(facebook.size() - 2).contains("USD"));
        assertTrue(facebook.get(facebook.size() - 1).startsWith("flush"));
    }

    @Test
    public void ads() throws Exception {
        Reply init = new Reply();
        api.initAd(init);
        assertTrue(init.get().startsWith("ok "));

        // For each ad type: load with a unit id, show it, then check that the full-screen callback
        // saw it displayed and hidden; only Rewarded also reports rewarded.
        for (AdvertisementApi.Type type : AdvertisementApi.Type.values()) {
            Reply screen = new Reply();
            api.setAdFullScreenCallback(type, screen);
            Reply load = new Reply();
            // The type field carries the enum's ordinal, e.g. 0 for the first Type value.
            api.loadAd(type, "{\"type\":" + type.ordinal() + ",\"unit_id\":\"unit-" + type + "\"}", load);
            assertEquals(0, new JSONObject(load.get().substring(3)).getInt("code"));
            Reply show = new Reply();
            api.showAd(type, show);
            assertEquals(0, new JSONObject(show.get().substring(3)).getInt("code"));
            // idle() delivers the display and hide events posted after show to the full-screen
            // callback.
            idle();
            assertTrue(screen.ok.toString().contains("displayed"));
            assertTrue(screen.ok.toString().contains("hidden"));
            assertEquals(type == AdvertisementApi.Type.Rewarded, screen.ok.toString().contains("rewarded"));
        }

        // A shown ad is used up: showing Interstitial again without a new load fails with
        // CODE_FAILED_AD_EMPTY.
        Reply empty = new Reply();
        api.showAd(AdvertisementApi.Type.Interstitial, empty);
        assertEquals(AdvertisementApi.CODE_FAILED_AD_EMPTY, new JSONObject(empty.get().substring(4)).getInt("code"));

        api.openInspector();
        // openInspector is checked by the newest AppLovinSdk line, which names the mediation
        // debugger.
        assertTrue(logs("AppLovinSdk").get(logs("AppLovinSdk").size() - 1).startsWith("showMediationDebugger"));
    }

    /**
     * Parses the event from the newest GASDK line, which starts with "sent " followed by the event
     * JSON.
     */
    private static JSONObject lastSent() throws Exception {
        List<String> ga = logs("GASDK");
        return new JSONObject(ga.get(ga.size() - 1).substring("sent ".length()));
    }

    @Test
    public void analytics() throws Exception {
        // GASDK was started with the appId, projectId and gameId of the settings.
        assertTrue(logs("GASDK").get(0).contains("appId=9999 projectId=game gameId=6"));
        // Server time one hour ahead, 3_600_000 ms; after calibrateTime the event time must be at
        // least this, so sent times follow the given clock and not the device's.
        long serverTime = System.currentTimeMillis() + 3_600_000L;
        api.calibrateTime(String.valueOf(serverTime));
        api.setUserId("u-1");
        api.setCommonProperties("{\"server\":1}");
        api.gaTrack("{\"name\":\"stage_start\",\"properties\":{\"stage\":3},\"callback\":\"Tracked_CB\"}");
        JSONObject sent = lastSent();
        assertEquals("stage_start", sent.getString("event"));
        assertEquals("u-1", sent.getString("account_id"));
        assertTrue(sent.getLong("time") >= serverTime);
        // The common properties merge with the event's own: {"server":1} plus {"stage":3} gives
        // {"server":1,"stage":3}.
        assertEquals("{\"server\":1,\"stage\":3}", sent.getJSONObject("properties").toString());
        idle();
        // Quotes inside the data are backslash-escaped in what the game receives, so the expected
        // text escapes them too.
        assertEquals(message("Tracked_CB", sent.toString().replace("\"", "\\\"")), toGame().get(toGame().size() - 1));
        api.setGameId("7");
        api.gaTrack("{\"name\":\"open\"}");
        // After setGameId("7"), a track without properties still carries game id 7 and the common
        // properties.
        assertEquals("7 {\"server\":1}", lastSent().getString("game_id") + " " + lastSent().getJSONObject("properties"));

        Reply device = new Reply();
        api.getDeviceId(device);
        Reply distinct = new Reply();
        api.getTDDistinctId(distinct);
        // Before any setTDDistinctId, the distinct id is the device id.
        assertEquals(device.get(), distinct.get());
        Reply preset = new Reply();
        api.getPresetProperties(preset);
        assertEquals(device.get().substring(3), new JSONObject(preset.get().substring(3)).getString("device_id"));
        // setTDDistinctId replaces the distinct id that getTDDistinctId reports.
        api.setTDDistinctId("d-1", new Reply());
        Reply followed = new Reply();
        api.getTDDistinctId(followed);
        assertEquals("ok d-1", followed.get());
        api.gaProfileTrack("{\"name\":\"vip\",\"properties\":{\"lv\":2}}");
        assertEquals("profile vip {\"lv\":2}", logs("GASDK").get(logs("GASDK").size() - 1));
    }

    @Test
    public void aiHelp() {
        // AIHelp is started with the settings' values.
        assertEquals("init appKey=AIHELP_APP_KEY domain=AIHELP_DOMAIN appId=AIHELP_APP_ID", logs("AIHelpSDK").get(0));
        api.setAIHelpUserInfo("{\"uid\":\"u1\"}");
        api.showAIHelp("E-faq");
        api.resetAIHelpUserInfo("");
        api.showAIHelp("E-faq");
        // The user info set before a show goes with it; after resetAIHelpUserInfo the next show
        // carries an empty user.
        assertEquals(List.of("show entrance=E-faq user={\"uid\":\"u1\"}", "show entrance=E-faq user="),
                logs("AIHelpSDK").subList(1, 3));
    }

    /**
     * The Play Store's referrer service, played by the test: answers the referrer that it was given.
     */
    private static class PlayStoreReferrer extends IGetInstallReferrerService.Stub {
        /**
         * Answers a referrer that includes the package name it was asked for, plus fixed click and
         * install-begin times, so the test can check what was requested and how the fields are
         * renamed.
         */
        @Override
        public Bundle c(Bundle request) {
            Bundle details = new Bundle();
            details.putString("install_referrer", "utm_source=test&for=" + request.getString("package_name"));
            details.putLong("referrer_click_timestamp_seconds", 1_700_000_000L);
            details.putLong("install_begin_timestamp_seconds", 1_700_000_060L);
            return details;
        }
    }

    /**
     * Installs a Play Store package offering the referrer service and binds that service to
     * PlayStoreReferrer, so the referrer client connects to this test's stub.
     */
    @Test
    public void installReferrer() throws Exception {
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        PackageInfo store = new PackageInfo();
        store.packageName = service.packageName;
        store.versionCode = 80_837_300;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName component = new ComponentName(service.packageName, service.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component), component, new PlayStoreReferrer());

        Reply referrer = new Reply();
        api.getInstallReferrer(referrer);
        JSONObject details = new JSONObject(referrer.get().substring(3));
        // The request named this app, and the reply fields reach the game under camelCase names.
        assertEquals("utm_source=test&for=" + app.getPackageName(), details.getString("installReferrer"));
        assertEquals(1_700_000_000L, details.getLong("referrerClickTimestampSeconds"));
        assertEquals(1_700_000_060L, details.getLong("installBeginTimestampSeconds"));
        // Exactly one unbound connection: the client released the service after reading the
        // referrer.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /**
     * surveyUpdate fetches s1 not completed, survey marks it completed, and refreshSurveyInfo adds
     * s2, so getSurveyInfo lists both in the order they were added.
     */
    @Test
    public void surveys() {
        api.surveyInit();
        api.surveyUserInfo("{\"uid\":\"u1\"}");
        Reply fetched = new Reply();
        api.surveyUpdate("s1", fetched);
        assertEquals("ok {\"uuid\":\"s1\",\"completed\":false}", fetched.get());
        api.refreshSurveyInfo("s2");
        Reply finished = new Reply();
        api.survey("{\"id\":\"s1\"}", finished);
        assertEquals("ok {\"uuid\":\"s1\",\"completed\":true}", finished.get());
        Reply info = new Reply();
        api.getSurveyInfo("", info);
        assertEquals("ok [{\"uuid\":\"s1\",\"completed\":true},{\"uuid\":\"s2\",\"completed\":false}]", info.get());
    }

    @Test
    public void deviceAndAppHelpers() throws Exception {
        api.showToast("saved");
        // The toast is posted to the main thread, so idle() runs it before the latest toast is
        // read.
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        api.openAppsStore("", new Reply());
        // openAppsStore opens the market page of this app's own package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        api.jumpToSystemSetting("", new Reply());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        Reply device = new Reply();
        api.getDeviceInfo(device);
        assertNotNull(new JSONObject(device.get().substring(3)).getString("model"));

        Reply gameId = new Reply();
        api.getGameId("", gameId);
        Reply appId = new Reply();
        api.getAppId("", appId);
        Reply cloudId = new Reply();
        api.getCloudId("", cloudId);
        Reply clientId = new Reply();
        api.getClientIdString("", clientId);
        Reply clientIdInt = new Reply();
        api.getClientIdInt("", clientIdInt);
        // The ids come from the settings; the client id reads the same as a string and as an int.
        assertEquals("ok 6 ok 9999 ok 101 ok 1001 ok 1001", gameId.get() + " " + appId.get() + " " + cloudId.get()
                + " " + clientId.get() + " " + clientIdInt.get());
    }

    /**
     * Three ways of sending reach the game in call order once idle() delivers them; quotes in the
     * data arrive backslash-escaped.
     */
    @Test
    public void messagesToTheGame() throws Exception {
        api.sendMessage("Evt_A", "{\"a\":1}");
        api.sendMessageWithEvent("Evt_B", "b");
        api.sendMessage(new JSONObject().put("event", "Evt_C").put("data", "c"));
        idle();
        assertEquals(List.of(message("Evt_A", "{\\\"a\\\":1}"), message("Evt_B", "b"), message("Evt_C", "c")),
                toGame().subList(toGame().size() - 3, toGame().size()));

        Reply result = new Reply();
        // The callback registered for request code 42 gets the result code when the activity
        // receives a result with that code.
        api.setActivityCallBack(42, (resultCode, data) -> result.onSuccess(String.valueOf(resultCode)));
        activity.onActivityResult(42, Activity.RESULT_OK, null);
        assertEquals("ok " + Activity.RESULT_OK, result.get());
    }
}
