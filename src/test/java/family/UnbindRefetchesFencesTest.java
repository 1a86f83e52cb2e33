package family;

import android.app.Application;
import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.common.member.FollowPermissionManager;
import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.google.gson.JsonObject;

import app.data.FollowPermission;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * On the guarded phone: Ann follows Bob's location; Bob signs in from the launcher. Once she stops following it
 * (her follow's instruction 162003 without bit 1, pushed to his phone) the phone fetches its fences again (the unbind
 * broadcast, GuardStatusService): the server's fences come into the local fence store.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindRefetchesFencesTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Ann's phone follows [content] of Bob's data in the family [familyId]; returns the id of the server's instruction. */
    private static String follow(long familyId, int content) throws Exception {
        return Phone.post(server, "parent-1", "/core/member/v1/observer/follow", "{\"clientUserId\":\"child-1\","
                + "\"familyId\":" + familyId + ",\"subscribeContent\":" + content + "}").getAsJsonObject()
                .get("instructionId").getAsString();
    }

    /** The push system delivers Bob's phone the instruction [id] of Ann's follow of [content]. */
    private static void push(long familyId, String id, int content) {
        JsonObject request = new JsonObject();
        request.addProperty("instructionId", id);
        request.addProperty("type", 162003);
        request.addProperty("familyId", familyId);
        request.addProperty("senderUserId", "parent-1");
        request.addProperty("senderUsername", "Ann");
        request.addProperty("senderData", "{\"userId\":\"parent-1\",\"subscribeContent\":" + content + "}");
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", request.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
    }

    /** How many times the phone has asked the server for its fences. */
    private static long fetches() {
        return server.requests().stream().filter("POST /core/fence/v1/client/get-all"::equals).count();
    }

    /** What [read] answers on [reader]'s thread (the stores refuse the main thread). */
    private static <T> T read(ExecutorService reader, Callable<T> read) {
        try {
            return reader.submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void droppedLocationFollowBringsTheFencesAgain() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Ann follows Bob's location (his phone is off: it learns of it as it starts)
        follow(familyId, 1);
        // Bob's phone: Bob signs in from the launcher
        long asked = fetches();
        Phone.home("child-1", "Bob");
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            // The phone stores Ann's location follow (the drop is seen against what is stored), then, as it follows
            // the location, asks for its fences: both before the server has the fence, so that only the drop brings it.
            Phone.until(() -> {
                List<FollowPermission> held =
                        read(reader, () -> FollowPermissionManager.INSTANCE.getPermissionsCopy("parent-1"));
                return !held.isEmpty() && (held.get(0).getFollowContent() & 1) == 1 && fetches() > asked;
            });
            // The app's start-up work is over (its syncs of the follows among them): a sync after Ann's change would
            // store the server's new follow before her instruction arrives.
            int[] quiet = {0, -1};
            Phone.until(() -> {
                quiet[0] = server.requests().size() == quiet[1] ? quiet[0] + 1 : 0;
                quiet[1] = server.requests().size();
                return quiet[0] >= 20;
            });
            JsonObject fence = new JsonObject();
            fence.addProperty("id", 41);
            fence.addProperty("clientUserId", "child-1");
            fence.addProperty("observerUserId", "parent-1");
            fence.addProperty("name", "Home");
            fence.addProperty("positionName", "Home road");
            fence.addProperty("position", "31.2,121.5");
            fence.addProperty("radius", 200);
            fence.addProperty("repeatDayOfWeek", 127);
            fence.addProperty("startTime", "2026-01-05 00:00");
            fence.addProperty("endTime", "2026-01-05 23:59");
            server.table("fences").add(fence);

            push(familyId, follow(familyId, 0), 0);
            Phone.until(() -> read(reader, () -> LocationFenceDatabase.Companion.getInstance().getFenceDao()
                    .getAllFences()).stream().anyMatch(stored -> stored.getSourceFenceId() == 41));
        } finally {
            reader.shutdown();
        }
    }
}
