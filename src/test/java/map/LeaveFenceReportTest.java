package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.coloros.melrelio.map.guarded.init.MapInitializer;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.PhonePosition;
import server.AppServer;

/**
 * L5 on the guarded phone: a fence that the guardian set comes in by push; asked by the guardian (push) where it
 * stands, the phone locates itself, finds itself outside the fence in force and reports leaving it to the server.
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
        // Bob's phone: the process starts (the startup provider's map initializer), Bob signs in from the launcher
        // and lets the app use his location.
        Application app = RuntimeEnvironment.getApplication();
        new MapInitializer().create(app);
        Phone.home("child-1", "Bob");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Ann's phone tells Bob's of the new fence, then asks where Bob stands against his fences.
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
        push(app, "fence-push-2", 192009, familyId);

        // The phone asks its location client for a fix: it gets one a few kilometres away.
        Phone.until(() -> !PhonePosition.listeners().isEmpty());
        assertEquals(1, PhonePosition.fix(31.25, 121.55));

        JsonObject[] report = new JsonObject[1];
        Phone.until(() -> {
            for (JsonObject row : server.table("fence_status").toArray(new JsonObject[0])) {
                report[0] = row;
            }
            return report[0] != null;
        });
        assertTrue("no leave report reached the server", report[0] != null);
        assertEquals(fenceId, report[0].get("id").getAsInt());
        assertTrue(report[0].get("status").getAsBoolean());
        assertEquals("child-1", report[0].get("clientUserId").getAsString());
    }
}
