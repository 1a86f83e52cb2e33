package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;

import account.Phone;

import com.coloros.sharescreen.compat.injectevent.AssistanceInputService;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.OtherPhone;

/**
 * R5: the other phone, invited by SMS to watch this phone's screen, asks for control; the first request is given and
 * its gestures are carried out on this phone by the accessibility service the user turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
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

    private static String format(BaseTransferData data) {
        return DataTransferManager.Companion.getInstance().formatTransferData(data.getDataType(), data, null);
    }

    private static boolean given(OtherPhone viewer) {
        List<BaseTransferData> received = new ArrayList<>();
        for (String message : viewer.data) {
            DataTransferManager.Companion.getInstance().parseRemoteData(message, received::add);
        }
        for (BaseTransferData data : received) {
            if (data instanceof AllowControlData && ((AllowControlData) data).getAllowControl()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theViewersGesturesAreCarriedOutByTheInputService() throws Exception {
        Screens.log();
        Phone.online();
        // The user has allowed the app over other apps and turned the remote-control service on in the
        // accessibility settings, where the system starts it.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<AssistanceInputService> service = Robolectric.buildService(AssistanceInputService.class).create();
        AssistanceInputService input = service.get();
        OtherPhone viewer = OtherPhone.invites(server, "13800000003", 8);

        InCallingActivity answer = SmsInviteTest.openInvite(viewer);
        SmsInviteTest.answerWatch(server, answer);
        Phone.until(viewer::connected);
        assertTrue(viewer.connected());

        viewer.send(format(new RequestControlData(1)));
        Phone.until(() -> given(viewer));
        assertTrue(given(viewer));
        Path tap = new Path();
        tap.moveTo(200, 400);
        viewer.engine.onRemoteEvent(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(tap, 0, 50)).build());
        Phone.until(() -> !shadowOf(input).getGesturesDispatched().isEmpty());
        assertEquals(1, shadowOf(input).getGesturesDispatched().size());
        viewer.leave();
        service.destroy();
    }
}
