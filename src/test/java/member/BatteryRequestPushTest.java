package member;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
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

/** M13 on the guarded phone: the guardian's battery request, pushed to the phone, is answered with its level. */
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

    @Test
    public void aPushedBatteryRequestIsAnsweredWithThePhonesLevel() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob's phone, signed in from the launcher
        Phone.home("child-1", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        JsonObject request = new JsonObject();
        request.addProperty("instructionId", "battery-push-1");
        request.addProperty("type", 202007);
        request.addProperty("familyId", familyId);
        request.addProperty("senderUserId", "parent-1");
        request.addProperty("senderUsername", "Ann");

        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", request.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);

        JsonObject[] answer = new JsonObject[1];
        Phone.until(() -> {
            for (JsonObject row : server.table(MemberEndpoints.BATTERY).toArray(new JsonObject[0])) {
                if ("child-1".equals(row.get("userId").getAsString()) && "64".equals(row.get("electricity").getAsString())) {
                    answer[0] = row;
                }
            }
            return answer[0] != null;
        });
        assertNotNull("the phone's level did not reach the server", answer[0]);
    }
}
