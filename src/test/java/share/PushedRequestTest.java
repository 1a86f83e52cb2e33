package share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;
import server.OtherPhone;

/**
 * From a push: a family member's request to share (instruction 211001), pushed to this phone, opens the answer
 * screen; answering shows the member's screen, in the room where their phone waits.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedRequestTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    @Test
    public void aPushedRequestOpensTheAnswerScreenAndAnsweringJoinsTheRoom() throws Exception {
        Screens.log();
        Application app = RuntimeEnvironment.getApplication();
        FamilyEndpoints.account(server, "son", "Son", "13800000031");
        FamilyEndpoints.account(server, "dad", "Dad", "13900000032");
        long familyId = Phone.family(server, "son", "Joneses");
        Phone.join(server, "son", "dad", "13900000032");
        Phone.home("dad", "Dad");
        // The screens that the sign-in opened stand; what the push opens comes next.
        while (shadowOf(app).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }

        // Son's phone opens a room and waits there; the service sends Dad the request to watch Son's screen.
        String id = String.valueOf(server.nextId());
        OtherPhone son = OtherPhone.inRoom("room-" + id);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", "room-" + id);
        data.addProperty("isMaster", 1);
        data.addProperty("pushMillis", System.currentTimeMillis());
        data.addProperty("instructionId", id);
        data.addProperty("statusInstructionId", String.valueOf(server.nextId()));
        data.addProperty("observerUserId", "son");
        data.addProperty("mobile", "13800000031");
        data.addProperty("resolution", "1080x2400");
        JsonObject request = new JsonObject();
        request.addProperty("instructionId", id);
        request.addProperty("type", 211001);
        request.addProperty("familyId", familyId);
        request.addProperty("senderUserId", "son");
        request.addProperty("senderUsername", "Son");
        request.addProperty("senderData", data.toString());
        InstructionEndpoints.send(server, "dad", request);
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", request.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);

        PrivacyPageActivity privacy = Screens.nextFromApp(PrivacyPageActivity.class);
        InCallingActivity answer = Screens.next(privacy, InCallingActivity.class);
        assertFalse("the answer screen closed", answer.isFinishing());
        answer.findViewById(res.ViewIds.answer_button).performClick();
        Screens.next(answer, PreviewActivity.class);
        Phone.until(son::connected);
        assertTrue(son.connected());
        son.leave();
    }
}
