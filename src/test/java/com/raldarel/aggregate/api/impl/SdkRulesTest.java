/*
 * Checks the rules and error paths that the SDK jobs rest on, outside the notification flow: login
 * callback wrapping, identity and pay answers, event and bundle validation, ad request parsing,
 * SDK start-up, rotation, survey state and install referrer. ServerReplies replaces the sign-in
 * SDK's charge and checkSnsInfo, and the Config instruments that package so the shadow applies;
 * each test sets the static reply strings before calling the facade, and the shadow passes them on
 * with code 0. Results are read from Reply answers and from the logged messages of each tag,
 * through the helpers of the base class.
 */
package com.raldarel.aggregate.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.cocos.game.AppActivity;
import com.cocos.game.StartedApp;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.tuyoo.gamesdk.api.SDKAPI;
import com.tuyoo.gamesdk.api.SDKCallBack;
import com.tuyoo.gamesdk.event.data.PayEventData;
import com.tuyoo.gamesdk.login.model.SnsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;

/**
 * The rules and error paths that the SDK jobs rest on. The sign-in SDK's charge and checkSnsInfo
 * replies are set by each test, as its server would send them.
 */
@Config(shadows = SdkRulesTest.ServerReplies.class, instrumentedPackages = "com.tuyoo.gamesdk.api")
public class SdkRulesTest extends StartedApp {

    @Implements(SDKAPI.class)
    public static class ServerReplies {
        static String charge;
        static String check;

        @Implementation
        protected void charge(PayEventData.PayReq req, SDKCallBack.Base1 cb) {
            cb.callback(0, charge);
        }

        @Implementation
        protected void checkSnsInfo(SnsInfo info, SDKCallBack.Base1 cb) {
            cb.callback(0, check);
        }
    }

    @Test
    public void singleLoginCallbackForwardsTheFirstResultAndWrapsErrors() {
        Reply first = new Reply();
        // Only the first result is forwarded; the later callback with code 1 is ignored, so ok
        // holds one entry and err none.
        SDKWrapperImpl.SingleLoginCallback login = new SDKWrapperImpl.SingleLoginCallback(first, "t");
        login.callback(0, "{\"userId\":1}");
        login.callback(1, "late");
        assertEquals("[{\"userId\":1}] []", first.ok + " " + first.err);

        Reply expired = new Reply();
        // A nonzero code with a JSON body is answered as an error with the code added to that
        // JSON.
        new SDKWrapperImpl.SingleLoginCallback(expired, "t").callback(3, "{\"msg\":\"expired\"}");
        assertEquals("[{\"msg\":\"expired\",\"code\":3}]", expired.err.toString());

        Reply refused = new Reply();
        // A body that is not JSON is dropped and the error holds only the code.
        new SDKWrapperImpl.SingleLoginCallback(refused, "t").callback(2, "not json");
        assertEquals("[{\"code\":2}]", refused.err.toString());
    }

    @Test
    public void checkIdentityReadsExistFromTheReply() throws Exception {
        Reply login = new Reply();
        // A login of the same type comes first, and its answer is awaited before checking the
        // identity.
        api.loginByType("google", login);
        login.get();
        // An exist value of "1" gives code 0, while "0" or an empty reply gives -1; every answer
        // names the type in its sns field.
        String[] replies = {"{\"result\":{\"exist\":\"1\"}}", "{\"result\":{\"exist\":\"0\"}}", ""};
        int[] codes = {0, -1, -1};
        for (int i = 0; i < replies.length; i++) {
            ServerReplies.check = replies[i];
            Reply identity = new Reply();
            api.checkIdentity("google", identity);
            JSONObject json = new JSONObject(identity.get().substring(3));
            assertEquals(replies[i], codes[i], json.getInt("code"));
            assertTrue(json.getString("sns").contains("google"));
        }
    }

    @Test
    public void payMatchesTheStorePayType() throws Exception {
        String request = "{\"payType\":\"google.iab\",\"prodId\":\"p1\",\"orderId\":\"o-3\"}";
        // The request's payType is looked up among result.store_payment entries, and the matching
        // entry's paytype is returned.
        ServerReplies.charge = "{\"result\":{\"store_payment\":[{\"paytype\":\"huawei.iap\"},{\"paytype\":\"google.iab\"}]}}";
        Reply match = new Reply();
        api.pay(request, match);
        assertEquals("google.iab", new JSONObject(match.get().substring(4)).getString("paytype"));

        Reply noMatch = new Reply();
        api.pay(request.replace("google.iab", "apple.iap"), noMatch);
        assertEquals("err can not find payType!", noMatch.get());

        // An empty store_payment list is its own error, apart from a list without a match.
        ServerReplies.charge = "{\"result\":{\"store_payment\":[]}}";
        Reply empty = new Reply();
        api.pay(request, empty);
        assertEquals("err typeArray != null || typeArray.length() == 0", empty.get());

        // A reply without a result object fails with an error that starts with the reply text,
        // followed by the JSONException.
        ServerReplies.charge = "{\"store_payment\":[]}";
        Reply noResult = new Reply();
        api.pay(request, noResult);
        assertTrue(noResult.get().startsWith("err {\"store_payment\":[]} error: org.json.JSONException"));

        Reply malformed = new Reply();
        // A request that is not JSON gets no answer at all; the only trace is the logged pay error
        // line.
        api.pay("{not json", malformed);
        idle();
        assertTrue(malformed.ok.isEmpty() && malformed.err.isEmpty());
        assertTrue(logs("FirebaseCrashlytics").get(0).contains("Pay Function Error  msg  -> {not json<- error"));
    }

    @Test
    public void logEventRejectsAnEmptyKeyOrValues() {
        // An empty key, empty values or missing values are each rejected with the same error, and
        // no event is logged.
        for (String bad : new String[]{"{\"key\":\"\",\"values\":{\"a\":1}}", "{\"key\":\"k\",\"values\":{}}", "{\"key\":\"k\"}"}) {
            Reply reply = new Reply();
            api.logAFEvent(bad, reply);
            assertEquals(bad, "err appsFlyer log event is null", reply.get());
        }
        assertFalse(logs("AppsFlyerLib").toString().contains("logEvent k"));
    }

    @Test
    public void facebookBundlesOnlySupportedTypesAndNeedsAKnownCurrency() {
        Bundle bundle = new Bundle();
        // Each supported type, null included, is stored under its key; the float and the map are
        // skipped, and 2L stays a long.
        Object[] supported = {null, true, 1, 2L, 3.0, "s", new boolean[]{true}, new int[]{1}, new long[]{2},
                new double[]{3}, new String[]{"s"}};
        for (int i = 0; i < supported.length; i++) {
            FacebookAndroidWrapper.putObject(bundle, "k" + i, supported[i]);
        }
        FacebookAndroidWrapper.putObject(bundle, "float", 1.5f);
        FacebookAndroidWrapper.putObject(bundle, "map", new HashMap<>());
        assertEquals(supported.length, bundle.size());
        assertTrue(bundle.containsKey("k0"));
        assertEquals(2L, bundle.get("k3"));
        assertFalse(bundle.containsKey("float") || bundle.containsKey("map"));

        // A currency code that is not known makes logPurchase throw.
        assertThrows(IllegalArgumentException.class, () -> FacebookAndroidWrapper.logPurchase(1f, "XYZ", null));
    }

    @Test
    public void adTypeAndRequestParsing() {
        assertEquals(AdvertisementApi.Type.Interstitial, AdvertisementApi.Type.valueOf(0));
        assertEquals(AdvertisementApi.Type.Rewarded, AdvertisementApi.Type.valueOf(1));
        // Any number other than 0 or 1, such as 7 or -1, falls back to Interstitial.
        assertEquals(AdvertisementApi.Type.Interstitial, AdvertisementApi.Type.valueOf(7));
        assertEquals(AdvertisementApi.Type.Interstitial, AdvertisementApi.Type.valueOf(-1));

        AdvertisementApi.AdRequest request = AdvertisementApi.AdRequest.fromJson("{\"type\":1,\"unit_id\":\"u\"}");
        assertEquals(AdvertisementApi.Type.Rewarded, request.type);
        assertEquals("u", request.unitId);
        // Missing fields default to Interstitial and an empty unit id, while text that does not
        // parse gives null.
        AdvertisementApi.AdRequest defaults = AdvertisementApi.AdRequest.fromJson("{}");
        assertEquals(AdvertisementApi.Type.Interstitial, defaults.type);
        assertEquals("", defaults.unitId);
        assertNull(AdvertisementApi.AdRequest.fromJson("not json"));
    }

    @Test
    public void theSdkStartsOnceWhenTheGameAlsoCallsItsStart() {
        // The SDK was already started with the app, so a start from the game must not init it
        // again; exactly one init line is logged.
        api.initRaldaRelSdk();
        assertEquals(1, Collections.frequency(logs("SDKAPI"), "init appId=9999 server=http://127.0.0.1:8040/"));
    }

    @Test
    public void aRotatedActivityStillAsksForThePermissionAndAnswers() throws Exception {
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The change recreates the activity, so controller.get below returns the one now on
        // screen.
        controller.configurationChange(rotated);
        // Initialized again after the change, before registering, so the request can be scheduled
        // through the test WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        Reply reply = new Reply();
        api.registerLocalNotice("{\"messageId\":\"turned\",\"messageTitle\":\"T\",\"messageContent\":\"C\",\"time\":60}", reply);
        // The player answers the request that the activity on screen shows.
        AppActivity shown = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Answering the new activity's request must still deliver the success code 0 to the reply.
        assertEquals(0, new JSONObject(reply.get().substring(3)).getInt("code"));
    }

    @Test
    public void aConfigurationChangeOfTheAppReachesTheSignInSdk() {
        Configuration rotated = new Configuration(app.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A change delivered to the application, not the activity, must still reach the sign-in
        // SDK.
        app.onConfigurationChanged(rotated);
        assertTrue(logs("SDKAPI").contains("onConfigurationChanged " + rotated));
    }

    @Test
    public void aSurveyNeedsTheStartAndAFetchAndCountsForItsUserOnly() {
        Reply early = new Reply();
        api.survey("s1", early);
        // Any survey call before surveyInit fails, and after it a survey must be fetched with
        // refreshSurveyInfo before easySurvey accepts it.
        assertEquals("err survey service not started", early.get());
        api.surveyInit();
        Reply unknown = new Reply();
        api.easySurvey("s1", unknown);
        assertEquals("err survey not fetched: s1", unknown.get());

        api.surveyUserInfo("u1");
        api.refreshSurveyInfo("s1");
        api.easySurvey("s1", new Reply());
        // After switching to another user, the survey finished under u1 shows as not completed.
        api.surveyUserInfo("u2");
        Reply other = new Reply();
        api.getSurveyInfo("", other);
        assertEquals("ok [{\"uuid\":\"s1\",\"completed\":false}]", other.get());
    }

    @Test
    public void installReferrerWithoutThePlayStoreServiceAnswersTheCode() {
        Reply referrer = new Reply();
        api.getInstallReferrer(referrer);
        // With no store service to bind, the referrer answer is an error carrying the
        // FEATURE_NOT_SUPPORTED code.
        assertEquals("err install referrer response code: " + InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED, referrer.get());
    }
}
