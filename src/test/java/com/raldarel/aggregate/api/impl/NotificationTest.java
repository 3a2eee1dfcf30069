/*
 * Drives the local-notification jobs end to end: each test sends JSON requests through the facade,
 * then checks the reply code, the row stored in the notification database, and whether an exact
 * alarm or a unique WorkManager job was scheduled for that id. Firing is simulated by sending the
 * alarm's PendingIntent or by marking the work's initial delay as met, after which the posted
 * notification, the bridge message to the game and the deleted row are checked. Database reads are
 * queued on AsyncTask's serial executor so they come after work already queued there. The
 * exact-alarm switch is static and is reset after every test.
 */
package com.raldarel.aggregate.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Parcel;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cocos.game.AppActivity;
import com.cocos.game.StartedApp;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.internal.task.CancelAllNotificationTask;
import com.raldarel.aggregate.api.impl.internal.task.CancelNotificationTask;
import com.raldarel.aggregate.api.impl.model.Notification;
import com.raldarel.aggregate.api.impl.model.NotificationDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The local-notification jobs of the SDK layer, reached through the AggregateAPI facade. */
public class NotificationTest extends StartedApp {
    /**
     * The one runtime permission that registering needs; tests either grant it up front or answer
     * the activity's request with it.
     */
    private static final String[] PERM = {Manifest.permission.POST_NOTIFICATIONS};
    private AlarmManager alarms;
    private NotificationManager notices;

    @Before
    public void setUp() {
        // Must run before any register call, so that requests that cannot use an exact alarm go to
        // a test WorkManager whose initial delays pass only when the test driver says so.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        alarms = activity.getSystemService(AlarmManager.class);
        notices = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // ShadowAlarmManager keeps this flag statically, so a test that set it to true would
        // otherwise carry it into the next test.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
    }

    /**
     * Builds a valid request with a 60-second delay whose title and content are the id prefixed
     * with "T-" and "C-"; for id "x" the posted notification must show "T-x" and "C-x".
     */
    private static String request(String id) {
        return "{\"messageId\":\"" + id + "\",\"messageTitle\":\"T-" + id + "\",\"messageContent\":\"C-" + id
                + "\",\"time\":60,\"isShake\":true,\"showNotificationAlert\":true}";
    }

    /** Runs on AsyncTask's serial executor after all work already queued there, then idles. */
    private static <T> T serial(Callable<T> call) throws Exception {
        // The five-second limit on get makes a stuck task fail the test instead of hanging it, and
        // the idle afterwards runs any main-thread callbacks the queued work posted.
        FutureTask<T> f = new FutureTask<>(call);
        AsyncTask.SERIAL_EXECUTOR.execute(f);
        T out = f.get(5, TimeUnit.SECONDS);
        idle();
        return out;
    }

    private NotificationDao dao() {
        // Opens the stored notification rows through the database's getDatabase, passing the
        // facade's task executor.
        return NotificationDatabase.getDatabase(app, api.getTaskExecutor()).notificationDao();
    }

    private Notification record(String id) throws Exception {
        // Read after the queued work, so a null result means no row exists for that id once
        // registering or cancelling has finished.
        return serial(() -> dao().getNotification(id));
    }

    private static int code(Reply r) throws Exception {
        String s = r.get();
        // Reply.get gives "ok " or "err " before the body; cutting after the first space leaves
        // the JSON, so "err {\"code\":-3}" yields -3.
        return new JSONObject(s.substring(s.indexOf(' ') + 1)).getInt("code");
    }

    /** Registers a request with the permission granted and checks its success answer. */
    private void schedule(String id, boolean exact) throws Exception {
        // Granting first means registering answers at once instead of asking the activity for the
        // permission.
        shadowOf(app).grantPermissions(PERM);
        ShadowAlarmManager.setCanScheduleExactAlarms(exact);
        Reply r = new Reply();
        api.registerLocalNotice(request(id), r);
        assertEquals("ok {\"code\":0,\"msg\":\"Success\",\"notifationType\":0}", r.get());
        // The stored row records which path was taken: it must be an alarm exactly when exact
        // alarms were allowed.
        assertEquals(exact, record(id).isAlarm());
    }

    private WorkInfo work(String id) throws Exception {
        // Work is unique by message id, so each registered id must map to exactly one WorkInfo.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(id).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    private void assertPostedAndReported(String id) throws Exception {
        await(() -> toGame().contains(message("SendLocalNoteInfoCallBack_CB", id)));
        // The notification is posted under the hash of the message id, which is how a later
        // request with the same id addresses the same notification.
        android.app.Notification n = shadowOf(notices).getNotification(id.hashCode());
        assertNotNull(n);
        assertEquals("T-" + id, n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("C-" + id, n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals(id, shadowOf(n.contentIntent).getSavedIntent().getStringExtra(LocalNotificationConstant.NOTIFICATION_ID));
        // A fired notification must also remove its row, so a later cancel of that id finds
        // nothing.
        assertNull(record(id));
    }

    @Test
    public void scheduleAndFireByExactAlarm() throws Exception {
        // Taken before registering, so the alarm's trigger time must fall between before plus 60 s
        // and now plus 60 s.
        long before = System.currentTimeMillis();
        shadowOf(app).grantPermissions(PERM);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // A first request for the same id with another title, not waited on; the later checks on
        // title "T-alarm-1" prove the second request replaced it.
        api.registerLocalNotice(request("alarm-1").replace("T-alarm-1", "old title"), new Reply());
        schedule("alarm-1", true);
        assertEquals("alarm-1".hashCode(), record("alarm-1").getNotificationId());
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= before + 60_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60_000);
        // The exact-alarm path enqueues no work for the id.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("alarm-1").get().isEmpty());

        // Sending the alarm's PendingIntent stands for the alarm going off.
        alarm.operation.send();
        assertPostedAndReported("alarm-1");
    }

    @Test
    public void scheduleAndFireByWork() throws Exception {
        schedule("work-1", false);
        schedule("work-2", false);
        // Without exact alarms no alarm is set; the delay is left to WorkManager.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        WorkInfo info = work("work-1");
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertTrue(info.getTags().contains(LocalNotificationConstant.WORK_TAG));

        // Lets the enqueued work run now instead of after its 60-second delay.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(info.getId());
        assertPostedAndReported("work-1");
        assertEquals(WorkInfo.State.SUCCEEDED, work("work-1").getState());
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(work("work-2").getId());
        assertPostedAndReported("work-2");
        // Rechecks the first notification after the second one fired, proving that firing work-2
        // did not remove or replace it.
        assertPostedAndReported("work-1");
    }

    @Test
    public void cancelOneDropsItsAlarmOrWorkAndRecord() throws Exception {
        schedule("one-alarm", true);
        schedule("one-work", false);
        // A control request that must keep both its row and its enqueued work after the two single
        // cancels.
        schedule("one-kept", false);

        api.removeOneLocalNotification("one-alarm");
        api.removeOneLocalNotification("one-work");
        assertNull(record("one-alarm"));
        assertNull(record("one-work"));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(WorkInfo.State.CANCELLED, work("one-work").getState());
        assertNotNull(record("one-kept"));
        assertEquals(WorkInfo.State.ENQUEUED, work("one-kept").getState());
    }

    @Test
    public void cancelAllDropsEveryAlarmWorkAndRecord() throws Exception {
        schedule("all-alarm", true);
        schedule("all-work", false);

        api.removeAllLocalNotification();
        assertTrue(serial(() -> dao().getAllNotifications()).isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(WorkInfo.State.CANCELLED, work("all-work").getState());
    }

    @Test
    public void cancelOfNothing() throws Exception {
        Reply unknown = new Reply();
        // Runs the single-cancel task directly for an id that was never registered; its answer
        // code for that case is -2.
        AsyncTask.SERIAL_EXECUTOR.execute(new CancelNotificationTask(app, null, api.getTaskExecutor(), null, "nope", unknown));
        assertEquals(-2, code(unknown));

        // Clearing the table first ensures the all-cancel task below sees nothing, and even an
        // empty table still answers code 0.
        api.removeAllLocalNotification();
        assertTrue(serial(() -> dao().getAllNotifications()).isEmpty());
        Reply empty = new Reply();
        AsyncTask.SERIAL_EXECUTOR.execute(new CancelAllNotificationTask(app, null, api.getTaskExecutor(), null, empty));
        assertEquals(0, code(empty));
    }

    @Test
    public void tapTellsTheGame() {
        String tap = message("ReceiveLocalNoteInfoClick_CB", "tap-1");
        assertFalse(toGame().contains(tap));
        Intent intent = new Intent(app, AppActivity.class)
                .setAction(LocalNotificationConstant.ACTION)
                .putExtra(LocalNotificationConstant.NOTIFICATION_ID, "tap-1");
        // A new activity started with the notification action and id reports the tap; the
        // newIntent below covers an activity that is already running.
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        idle();
        assertTrue(toGame().contains(tap));

        controller.newIntent(new Intent(intent).putExtra(LocalNotificationConstant.NOTIFICATION_ID, "tap-2"));
        idle();
        assertTrue(toGame().contains(message("ReceiveLocalNoteInfoClick_CB", "tap-2")));
    }

    @Test
    public void settingsPageAndAuthorizationCheck() {
        // Opening the settings must start the app's own notification settings page, naming the
        // package in the extra.
        api.enableNotification(new Reply());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(app.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Reply enabled = new Reply();
        api.checkNotifyAuthorization("", enabled);
        // The answer is "ok 2" while notifications are enabled and "ok 1" once they are disabled.
        assertEquals("ok 2", enabled.get());
        shadowOf(notices).setNotificationsEnabled(false);
        Reply disabled = new Reply();
        api.checkNotifyAuthorization("", disabled);
        assertEquals("ok 1", disabled.get());
    }

    @Test
    public void waitsForPermissionThenFailsWhenDenied() throws Exception {
        Reply r = new Reply();
        api.registerLocalNotice(request("denied-1"), r);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, registering asks the activity for it with request code 1001 and
        // holds the reply.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Draining the serial executor first means an empty reply shows the request is really
        // waiting, not just still running.
        serial(() -> null);
        assertTrue(r.ok.isEmpty() && r.err.isEmpty());

        // A denial answers code -100 and stores no row.
        activity.onRequestPermissionsResult(1001, PERM, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-100, code(r));
        assertNull(record("denied-1"));
    }

    @Test
    public void sendsOnceOnGrantButNotADroppedTask() throws Exception {
        Reply dropped = new Reply();
        Reply kept = new Reply();
        api.registerLocalNotice(request("pending-dropped"), dropped);
        api.registerLocalNotice(request("pending-kept"), kept);
        // Removing a request while it still waits for the permission drops it, so the grant below
        // neither answers it nor schedules it.
        api.removeOneLocalNotification("pending-dropped");
        serial(() -> null);
        assertTrue(kept.ok.isEmpty() && kept.err.isEmpty());

        shadowOf(app).grantPermissions(PERM);
        activity.onRequestPermissionsResult(1001, PERM, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, code(kept));
        // A second grant result must not send the waiting request again; kept still has exactly
        // one success.
        activity.onRequestPermissionsResult(1001, PERM, new int[]{PackageManager.PERMISSION_GRANTED});
        serial(() -> null);
        assertEquals(1, kept.ok.size());
        assertTrue(kept.err.isEmpty());
        assertNotNull(record("pending-kept"));
        assertTrue(dropped.ok.isEmpty() && dropped.err.isEmpty());
        assertNull(record("pending-dropped"));
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("pending-dropped").get().isEmpty());
    }

    @Test
    public void rejectsDisabledOrInvalidRequests() throws Exception {
        shadowOf(app).grantPermissions(PERM);
        // Missing id, missing title, missing content and malformed JSON are each rejected with
        // code -3.
        String[] invalid = {
                "{\"messageTitle\":\"t\",\"messageContent\":\"c\"}",
                "{\"messageId\":\"bad-1\",\"messageContent\":\"c\"}",
                "{\"messageId\":\"bad-2\",\"messageTitle\":\"t\"}",
                "{not json"};
        for (String json : invalid) {
            Reply r = new Reply();
            api.registerLocalNotice(json, r);
            assertEquals(json, -3, code(r));
        }
        // With notifications disabled, a valid request answers -4 and is not stored; the invalid
        // "bad-1" above was not stored either.
        shadowOf(notices).setNotificationsEnabled(false);
        Reply off = new Reply();
        api.registerLocalNotice(request("off-1"), off);
        assertEquals(-4, code(off));
        assertNull(record("off-1"));
        assertNull(record("bad-1"));
    }

    @Test
    public void notificationInfoFromJsonAndRoundTrips() {
        // Fields left out of the JSON default to empty text, false flags and a null activity
        // class, while JSON that does not parse gives null.
        NotificationInfo d = NotificationInfo.fromJSON("{\"messageId\":\"a\",\"time\":5}");
        assertEquals("a", d.getNotificationId());
        assertEquals("", d.getTitle());
        assertEquals("", d.getContent());
        assertEquals(5, d.getDelay());
        assertFalse(d.isVibrator() || d.isTip());
        assertNull(d.getActivityClass());
        assertNull(NotificationInfo.fromJSON("[1"));

        NotificationInfo info = NotificationInfo.fromJSON(request("rt"));
        info.setActivityClass(AppActivity.class.getName());
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        // Rewinding to position 0 is needed before reading back what was just written to the
        // parcel.
        p.setDataPosition(0);
        NotificationInfo back = NotificationInfo.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(info.toString(), back.toString());

        // The data round trip keeps every field except the delay, which comes back as 0, so only
        // "delay=60" differs in the text form.
        NotificationInfo fromData = NotificationInfo.fromData(info.toData());
        assertEquals(0, fromData.getDelay());
        assertEquals(info.toString().replace("delay=60", "delay=0"), fromData.toString());
    }
}
