package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import account.Phone;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.PhoneLocationManager;
import host.PhonePosition;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * On the guarded phone: a fence that the guardian set comes in by push; the phone's fence work (WorkManager) arms
 * the fence's proximity alert and reports where the phone stands. When the phone leaves the fence, the system's alert
 * starts LeftFenceService, which locates the phone, finds it outside the fence in force and reports leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveFenceReportTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void push(Application app, String id, int type, long familyId) {
        JsonObject instruction = new JsonObject();
        instruction.addProperty("instructionId", id);
        instruction.addProperty("type", type);
        instruction.addProperty("familyId", familyId);
        instruction.addProperty("senderUserId", "parent-1");
        instruction.addProperty("senderUsername", "Ann");
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", instruction.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void aFixOutsideTheFenceIsReportedAsLeavingIt() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Ann's phone saves a fence for Bob, in force all day, every day.
        Phone.post(server, "parent-1", "/core/fence/v2/save", "{\"clientUserId\":\"child-1\",\"name\":\"School\","
                + "\"positionName\":\"School road\",\"position\":\"31.2,121.5\",\"radius\":200,\"repeatDayOfWeek\":127,"
                + "\"startTime\":\"2026-01-05 00:00\",\"endTime\":\"2026-01-05 23:59\"}");
        int fenceId = server.table("fences").get(0).get("id").getAsInt();
        // Bob's phone lets the app use his location; Bob signs in from the launcher, and home fetches the fence.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Phone.home("child-1", "Bob");

        // Ann's phone tells Bob's of the new fence.
        push(app, "fence-push-1", 142010, familyId);
        ExecutorService reader = Executors.newSingleThreadExecutor();
        Phone.until(() -> {
            try {
                return !reader.submit(() -> LocationFenceDatabase.Companion.getInstance().getFenceDao().getAllFences())
                        .get().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        java.util.List<com.coloros.melrelio.map.guarded.data.LocationFenceInfo> stored =
                reader.submit(() -> LocationFenceDatabase.Companion.getInstance().getFenceDao().getAllFences()).get();
        reader.shutdown();
        assertEquals(1, stored.size());
        assertEquals(fenceId, stored.get(0).getSourceFenceId());
        assertEquals("School", stored.get(0).getFenceName());
        // The fence is in force all day: its work arms the alert and asks where the phone stands, at the fence.
        Phone.until(() -> PhoneLocationManager.armed() == 1);
        assertEquals(1, PhoneLocationManager.armed());
        Phone.until(() -> !PhonePosition.listeners().isEmpty());
        PhonePosition.fix(31.2, 121.5);
        Phone.until(() -> !reports().isEmpty());
        // Entering the alert's circle starts LeftFenceService, which asks again: still at the fence.
        assertEquals(Arrays.asList(true), PhoneLocationManager.fired());
        Phone.until(() -> !PhonePosition.listeners().isEmpty());
        PhonePosition.fix(31.2, 121.5);
        Phone.until(() -> reports().size() >= 2);
        for (JsonObject inside : reports()) {
            assertEquals(fenceId, inside.get("id").getAsInt());
            assertFalse(inside.get("status").getAsBoolean());
        }

        // Bob walks a few kilometres away: the alert fires for leaving, LeftFenceService asks where he is, and the
        // fix there is reported as leaving the fence.
        PhonePosition.fix(31.25, 121.55);
        assertEquals(Arrays.asList(true, false), PhoneLocationManager.fired());
        Phone.until(() -> !PhonePosition.listeners().isEmpty());
        PhonePosition.fix(31.25, 121.55);
        Phone.until(() -> reports().get(reports().size() - 1).get("status").getAsBoolean());
        JsonObject report = reports().get(reports().size() - 1);
        assertEquals(fenceId, report.get("id").getAsInt());
        assertTrue("no leave report reached the server: " + reports(), report.get("status").getAsBoolean());
        assertEquals("child-1", report.get("clientUserId").getAsString());
    }

    @Test
    public void aChangedFenceWhoseHoursHavePassedTodayWaitsForItsNextDay() throws Exception {
        FamilyEndpoints.account(server, "parent-9", "Carl", "13800000009");
        FamilyEndpoints.account(server, "child-9", "Dan", "13800000010");
        long familyId = Phone.family(server, "parent-9", "The Joneses");
        Phone.join(server, "parent-9", "child-9", "13800000010");
        // Carl's fence for Dan holds in the day's first minute, every day: today's minute has passed.
        String fence = "{\"clientUserId\":\"child-9\",\"name\":\"Home\",\"positionName\":\"Home road\","
                + "\"position\":\"31.2,121.5\",\"repeatDayOfWeek\":127,\"startTime\":\"2026-01-05 00:00\","
                + "\"endTime\":\"2026-01-05 00:01\",";
        Phone.post(server, "parent-9", "/core/fence/v2/save", fence + "\"radius\":200}");
        int fenceId = -1;
        for (JsonObject saved : server.table("fences").toArray(new JsonObject[0])) {
            if ("child-9".equals(saved.get("clientUserId").getAsString())) {
                fenceId = saved.get("id").getAsInt();
            }
        }
        int id = fenceId;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Phone.home("child-9", "Dan");
        push(app, "fence-push-9", 142010, familyId);
        Phone.until(() -> radius(id) == 200);

        // Carl widens the fence; Dan's phone takes the change, and its start waits for tomorrow's first minute.
        Phone.post(server, "parent-9", "/core/fence/v2/save", fence + "\"radius\":300,\"id\":" + id + "}");
        push(app, "fence-push-10", 142010, familyId);
        Phone.until(() -> radius(id) == 300);
        // the other case reads the server's first fence as its own
        server.table("fences").removeIf(saved -> "child-9".equals(saved.get("clientUserId").getAsString()));
        // the old start is cancelled; each new one has run or waits for a later time
        Phone.until(() -> {
            List<WorkInfo> starts = starts(id);
            return starts.stream().anyMatch(start -> start.getState() == WorkInfo.State.CANCELLED)
                    && starts.stream().anyMatch(start -> start.getState() != WorkInfo.State.CANCELLED)
                    && starts.stream().allMatch(start -> start.getState() == WorkInfo.State.CANCELLED
                    || start.getState() == WorkInfo.State.SUCCEEDED || start.getState() == WorkInfo.State.ENQUEUED
                    && start.getNextScheduleTimeMillis() > System.currentTimeMillis() + 1000);
        });
        assertTrue(starts(id).stream()
                .noneMatch(start -> start.getState() == WorkInfo.State.SUCCEEDED));
        assertEquals(0, PhoneLocationManager.armed());
    }

    /** The fence's start work (tagged "1" and its id) in any state. */
    private static List<WorkInfo> starts(int fenceId) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("1" + fenceId).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int radius(int fenceId) {
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            com.coloros.melrelio.map.guarded.data.LocationFenceInfo stored = reader.submit(() ->
                    LocationFenceDatabase.Companion.getInstance().getFenceDao().getFenceBySourceId(fenceId)).get();
            return stored == null ? 0 : stored.getRadius();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            reader.shutdown();
        }
    }

    /** The fence reports that reached the server, in order. */
    private static List<JsonObject> reports() {
        return Arrays.asList(server.table("fence_status").toArray(new JsonObject[0]));
    }
}
