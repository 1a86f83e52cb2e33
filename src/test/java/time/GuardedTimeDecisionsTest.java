/*
 * The tests drive the guarded member's phone in two ways: instructions pushed to the push message
 * service, and intents the wellbeing app would send to the exported relay services. Each outcome
 * is checked in three places: calls recorded by the Wellbeing provider, status broadcasts the app
 * sends, and rows in the server's tables. guardedPhone must run first in every test, because it
 * sets the familyId that push writes into each instruction and it registers a fresh provider. Work
 * finishes asynchronously, so each test waits on Phone.until before asserting. The server's tables
 * outlive a single test, so each test uses its own instruction ids to keep the searches apart.
 */
package time;

import account.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.module.instruction.send.ApplyDorreTraService;
import com.coloros.melrelio.module.instruction.send.DelayDorreTraService;
import com.coloros.timemanagement.util.WellBeingProviderUris;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * On the guarded phone: the guardian's decisions, pushed as instructions, are handed to the system wellbeing app
 * (its provider), which is told the request's outcome; the member sees a notice and the instruction is reported done.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardedTimeDecisionsTest {
    /**
     * One server serves the whole class; the family rows it holds carry over from test to test.
     */
    private static AppServer server;

    /** The system wellbeing app's provider, as far as the program calls it: each call is kept. */
    public static class Wellbeing extends ContentProvider {
        /**
         * Static so a test can read what the provider instance created in guardedPhone received;
         * guardedPhone clears it so index 0 is this test's first call.
         */
        static final List<Bundle> CALLS = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Copies the extras and adds the method name under "method", so one bundle holds
            // everything a test asserts on; an extra already named "method" would be overwritten.
            Bundle call = new Bundle(extras);
            call.putString("method", method);
            CALLS.add(call);
            return new Bundle();
        }

        /**
         * Returning true marks the provider as loaded; the other members do nothing, since the
         * program reaches this provider only through call.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs once before any test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Set by guardedPhone and read by push; a push sent before guardedPhone runs would carry 0.
     */
    private static long familyId;

    /** Bob's phone: in Ann's family, Bob signed in from the launcher, the wellbeing app's provider there. */
    private static void guardedPhone() throws Exception {
        // The family is created only by the first test that runs; later tests find it on the
        // server and reuse it.
        if (FamilyEndpoints.familyOf(server, "parent-1") == null) {
            Phone.family(server, "parent-1", "The Smiths");
            Phone.join(server, "parent-1", "child-1", "13800000002");
        }
        // The id is read from the child's side, so it is the family child-1 joined.
        familyId = FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong();
        Phone.home("child-1", "Bob");
        // Clearing before the provider is registered means no call from an earlier test is left
        // for CALLS.get(0) to return.
        Wellbeing.CALLS.clear();
        // Registers the provider under the authority the program looks up through
        // WellBeingProviderUris, so the program's calls land in Wellbeing.
        Robolectric.buildContentProvider(Wellbeing.class).create(WellBeingProviderUris.getProviderAuthority());
    }

    /**
     * senderData is added as a string property, so a JSON reply is nested inside content as
     * escaped text, not as an object.
     */
    private static void push(String id, int type, String senderData) {
        JsonObject content = new JsonObject();
        content.addProperty("instructionId", id);
        content.addProperty("type", type);
        content.addProperty("familyId", familyId);
        content.addProperty("senderUsername", "Ann");
        content.addProperty("senderData", senderData);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", content.toString());
        // onStartCommand gets flags 0 and start id 1; the instruction's effects may land later,
        // which is why callers wait on Phone.until.
        Robolectric.buildService(HeytapPushMessageService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Matches on the request id carried inside the reply (for example "ask-1"), not on the pushed
     * instruction id; returns null until such a broadcast has been sent.
     */
    private static Intent statusSent(String requestId) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS".equals(sent.getAction())
                    && requestId.equals(sent.getStringExtra("id"))) {
                return sent;
            }
        }
        return null;
    }

    /**
     * A row counts when any part of its JSON text contains the id. The loop runs over a copy, so
     * rows added during the scan do not disturb it.
     */
    private static boolean reported(String instructionId) {
        for (JsonObject row : new ArrayList<>(server.table("instruction_states"))) {
            if (row.toString().contains(instructionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the most recently posted notification, or null when none has been posted.
     */
    private static Notification notice() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void theGuardiansConsentToAPhoneLimitIsAppliedByTheWellbeingApp() throws Exception {
        guardedPhone();
        // One setting allowing 7,200,000 ms, that is 2 h.
        String limits = "{\"settings\":[{\"id\":\"1\",\"switchOn\":true,\"allowedMillis\":7200000,\"allowedDayOfWeek\":62}]}";
        JsonObject reply = new JsonObject();
        reply.addProperty("instructionId", "ask-1");
        reply.addProperty("status", 1);
        reply.addProperty("content", limits);

        // The reply travels as senderData: "ask-1" is the request the status broadcast answers,
        // and "t5-1" is the instruction reported back to the server.
        push("t5-1", 292004, reply.toString());

        // Waits for all three outcomes together, so the assertions below never read a
        // half-finished state.
        Phone.until(() -> statusSent("ask-1") != null && reported("t5-1") && notice() != null);
        Bundle call = Wellbeing.CALLS.get(0);
        assertEquals("call_phone_limit_setting", call.getString("method"));
        assertEquals(3, call.getInt("request_scene"));
        // request_data is read as an array, so the provider receives the settings list itself and
        // not the {"settings":[...]} wrapper; its first entry keeps 7,200,000.
        assertEquals(7200000, JsonParser.parseString(call.getCharSequence("request_data").toString())
                .getAsJsonArray().get(0).getAsJsonObject().get("allowedMillis").getAsInt());
        assertEquals("com.coloros.digitalwellbeing", statusSent("ask-1").getPackage());
        // Status 1 matches the status in the guardian's reply.
        assertEquals(1, statusSent("ask-1").getIntExtra("status", -1));
        assertEquals(RuntimeEnvironment.getApplication().getString(resources.AppStrings.phone_limit_single_agreed),
                String.valueOf(notice().extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void aRefusedPhoneLimitLeavesTheWellbeingAppAlone() throws Exception {
        guardedPhone();
        JsonObject reply = new JsonObject();
        reply.addProperty("instructionId", "ask-2");
        reply.addProperty("status", 0);
        reply.addProperty("content", "{\"settings\":[]}");

        push("t5-2", 292006, reply.toString());

        Phone.until(() -> statusSent("ask-2") != null && reported("t5-2"));
        // With reply status 0 the provider gets no call, yet status 0 is still broadcast and the
        // instruction is still reported.
        assertTrue(Wellbeing.CALLS.isEmpty());
        assertEquals(0, statusSent("ask-2").getIntExtra("status", -1));
    }

    @Test
    public void aDisabledTimeSetByTheGuardianGoesToTheWellbeingApp() throws Exception {
        guardedPhone();
        // Here senderData is the disabled-time setting itself, with no reply wrapper around it.
        push("t5-3", 132016, "{\"restrictionPeriodSwitch\":1,\"restrictionStartTime\":1320,\"restrictionEndTime\":420,"
                + "\"limitDayOfWeek\":31,\"whiteListApp\":[{\"appName\":\"Phone\",\"packageName\":\"com.example.dialer\"}]}");

        Phone.until(() -> reported("t5-3") && !Wellbeing.CALLS.isEmpty());
        Bundle call = Wellbeing.CALLS.get(0);
        assertEquals("call_disabled_time_setting", call.getString("method"));
        JsonObject request = JsonParser.parseString(call.getCharSequence("request_data").toString()).getAsJsonObject();
        // restrictionStartTime 1320 reaches the provider unchanged as timeStartOfDay 1320, and the
        // white-listed app's package appears in appLimitSettingList.
        assertEquals(1320, request.getAsJsonObject("disableTimeSetting").get("timeStartOfDay").getAsInt());
        assertTrue(request.get("appLimitSettingList").toString().contains("com.example.dialer"));
    }

    /**
     * A daily phone limit that the child sets in the wellbeing app, then removes there, is relayed, as that app
     * sends it, to the server; each status back carries the request's data and meta data.
     */
    @Test
    public void aPhoneLimitSetAndRemovedInTheWellbeingAppReachesTheServer() throws Exception {
        guardedPhone();
        Application app = RuntimeEnvironment.getApplication();
        String limit = "{\"allowedMillis\":5400000,\"allowedDayOfWeek\":127}";
        Intent relay = new Intent().setComponent(new ComponentName(app, ApplyDorreTraService.class))
                .putExtra("request_scene", 1).putExtra("version", 1)
                .putExtra("request_data", limit).putExtra("request_meta_data", "{\"uid\":1}");
        // The relay is reached by component, so the service must be exported for another app to
        // start it.
        assertTrue(app.getPackageManager().resolveService(relay, 0).serviceInfo.exported);

        Robolectric.buildService(ApplyDorreTraService.class, relay).create().startCommand(0, 1);

        // The status broadcast is found by the request_data it echoes back, here the exact limit
        // string.
        Phone.until(() -> phoneLimitOf("child-1") != null && limitStatusSent(limit) != null);
        assertEquals(5400000, phoneLimitOf("child-1").get("allowedMillis").getAsInt());
        assertEquals(127, phoneLimitOf("child-1").get("allowedDayOfWeek").getAsInt());
        // Status 2 is sent for the set here and for the removal below.
        assertEquals(2, limitStatusSent(limit).getIntExtra("status", -1));
        assertEquals("{\"uid\":1}", limitStatusSent(limit).getStringExtra("request_meta_data"));

        // removed in the wellbeing app: scene 5 with the ids
        String ids = "[\"" + phoneLimitOf("child-1").get("id").getAsString() + "\"]";
        // Reuses the same intent: putExtra replaces scene, data and meta data, while version stays
        // 1.
        relay.putExtra("request_scene", 5).putExtra("request_data", ids).putExtra("request_meta_data", "{\"uid\":2}");
        Robolectric.buildService(ApplyDorreTraService.class, relay).create().startCommand(0, 1);

        // Scene 5 with the row's id removes the limit, so phoneLimitOf returns null once the
        // server has deleted the row.
        Phone.until(() -> phoneLimitOf("child-1") == null && limitStatusSent(ids) != null);
        assertEquals(2, limitStatusSent(ids).getIntExtra("status", -1));
        assertEquals("{\"uid\":2}", limitStatusSent(ids).getStringExtra("request_meta_data"));
    }

    /** The child's request for more phone time, as the wellbeing app hands it to the delay relay, reaches the server. */
    @Test
    public void aDelayAskedInTheWellbeingAppReachesTheServer() throws Exception {
        guardedPhone();
        Application app = RuntimeEnvironment.getApplication();
        Intent relay = new Intent().setComponent(new ComponentName(app, DelayDorreTraService.class))
                .putExtra("request_scene", 4).putExtra("request_data", "{\"usedMinute\":120,\"delayType\":1,\"delayData\":30}")
                .putExtra("request_meta_data", "{\"uid\":1}");
        assertTrue(app.getPackageManager().resolveService(relay, 0).serviceInfo.exported);

        Robolectric.buildService(DelayDorreTraService.class, relay).create().startCommand(0, 1);

        // get(0) reads the first row; no other test in this class adds to this table.
        Phone.until(() -> !server.table("phone_limit_delays").isEmpty());
        JsonObject delay = server.table("phone_limit_delays").get(0);
        assertEquals("child-1", delay.get("clientUserId").getAsString());
        assertEquals(30, delay.get("delayData").getAsInt());
        assertEquals(120, delay.get("usedMinute").getAsInt());
    }

    /**
     * Returns the first row for the user, scanning a copy of the table, or null when the user has
     * none.
     */
    private static JsonObject phoneLimitOf(String user) {
        for (JsonObject row : new ArrayList<>(server.table("phone_limits"))) {
            if (user.equals(row.get("clientUserId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Type 25 separates the limit relay's statuses from instruction statuses; the match uses the
     * request_data each status carries back.
     */
    private static Intent limitStatusSent(String requestData) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS".equals(sent.getAction())
                    && sent.getIntExtra("type", 0) == 25 && requestData.equals(sent.getStringExtra("request_data"))) {
                return sent;
            }
        }
        return null;
    }
}
