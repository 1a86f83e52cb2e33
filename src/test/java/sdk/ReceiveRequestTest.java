package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.request.model.bean.PushApplyInfo;
import com.coloros.sharescreen.sharing.service.FullScreenReceiveService;
import com.coloros.sharescreen.statemanager.biz.state.ShareState;
import com.google.gson.JsonParser;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** A pushed share request rings on the receiving phone with an invite notification; the inviter withdrawing it ends it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveRequestTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aRequestRingsUntilTheInviterWithdrawsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        CurrentState.INSTANCE.setShareType(ShareType.WATCH_SCREEN_RECEIVE);
        PushApplyInfo request = new PushApplyInfo();
        request.setMobile("13800000000");
        request.setRoomId("room-8");
        request.setResolution("720x1280");
        request.setStatusInstructionId("601");
        Intent start = new Intent(app, FullScreenReceiveService.class).putExtra("content_info", request);

        ServiceController<FullScreenReceiveService> service =
                Robolectric.buildService(FullScreenReceiveService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(3000) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification invite = shadowOf(notifications).getNotification(3000);
        assertEquals(app.getString(com.coloros.melrelio.R.string.invite_notification_title),
                invite.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ShareState.WAITING, CurrentState.INSTANCE.getShareState());

        server.table("assistance_result").add(JsonParser.parseString("{\"status\":13,\"extra\":\"\"}").getAsJsonObject());
        for (int i = 0; i < 400 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(com.coloros.melrelio.R.string.shareCancelledTip), ShadowToast.getTextOfLatestToast());
        // The service that stopped itself is destroyed (the ring stops with it).
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
