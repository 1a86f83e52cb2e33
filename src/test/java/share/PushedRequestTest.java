package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.sharing.widget.PreviewContentView;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * screen; answering shows the member's screen, in the room where their phone waits. The privacy page on the way fetches
 * the service's cloud config: where it turns role swapping off for this phone model, the viewer offers no swap.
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

        // The service's operator turns role swapping off for this phone model.
        server.table("sharescreen_configs").add(JsonParser.parseString("{\"confKey\":\"switch_role\",\"confValueList\":["
                + "{\"model\":\"" + Build.MODEL + "\",\"value\":\"0\"},{\"model\":\"default_model\",\"value\":\"1\"}]}")
                .getAsJsonObject());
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
        PreviewActivity viewer = Screens.next(answer, PreviewActivity.class);
        Phone.until(son::connected);
        assertTrue(son.connected());
        // Son's phone supports control and swapping roles: the viewer offers control, and no swap on this model.
        PreviewContentView card = viewer.findViewById(res.ViewIds.preview_content);
        Phone.until(() -> card.getCardBackgroundColor().getDefaultColor() == Color.TRANSPARENT);
        View control = viewer.findViewById(res.ViewIds.id_remote_control);
        son.send(DataTransferManager.Companion.getInstance().formatTransferData(5, new SupportFunctionData(3), null));
        Phone.until(() -> control.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertNotEquals(View.VISIBLE, viewer.findViewById(res.ViewIds.id_switch_viewer).getVisibility());
        son.leave();
    }
}
