package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.member.utils.UsableContentHelper;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.MemberEndpoints;

/**
 * On the guarded phone: the guardian's instructions pushed to the phone are answered: a battery request with its
 * level, a usable-content request with what the phone can share.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryRequestPushTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The push service gets the guardian Ann's instruction [type] to Bob's phone. */
    static void push(long familyId, String id, int type) {
        JsonObject request = new JsonObject();
        request.addProperty("instructionId", id);
        request.addProperty("type", type);
        request.addProperty("familyId", familyId);
        request.addProperty("senderUserId", "parent-1");
        request.addProperty("senderUsername", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", request.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
    }

    /** Bob's row in the server's [table] whose [field] is [value] (any value for null), or null. */
    private static JsonObject bobs(String table, String field, String value) {
        for (JsonObject row : server.table(table).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("userId").getAsString())
                    && (value == null || value.equals(row.get(field).getAsString()))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void pushedRequestsAreAnsweredFromThePhone() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob's phone, signed in from the launcher; home's own upload of what the phone can share is done
        Phone.home("child-1", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        push(familyId, "battery-push-1", 202007);
        Phone.until(() -> bobs(MemberEndpoints.BATTERY, "electricity", "64") != null);
        assertNotNull("the phone's level did not reach the server", bobs(MemberEndpoints.BATTERY, "electricity", "64"));

        // The usable-content request is answered with what the phone can share now.
        Phone.until(() -> bobs(MemberEndpoints.VERSIONS, null, null) != null);
        server.table(MemberEndpoints.VERSIONS).clear();
        push(familyId, "usable-push-1", 311001);
        Phone.until(() -> bobs(MemberEndpoints.VERSIONS, null, null) != null);
        JsonObject usable = bobs(MemberEndpoints.VERSIONS, null, null);
        assertNotNull("no usable content reported", usable);
        assertEquals(UsableContentHelper.INSTANCE.getUsableContent(app), usable.get("usableContent").getAsInt());
    }
}
