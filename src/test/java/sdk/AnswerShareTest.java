package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.common.utils.PhoneNumberFormatter;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.model.bean.PushApplyInfo;
import com.coloros.sharescreen.sharing.service.FullScreenReceiveService;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** R3: the invite notification's tap opens the answer screen; answering opens the live session's viewer for the room. */
@RunWith(RobolectricTestRunner.class)
public class AnswerShareTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The share ends with the test, while its application is the current one: the ring stops and lets go of the screen broadcasts. */
    private ServiceController<FullScreenReceiveService> service;
    private ActivityController<InCallingActivity> screen;

    @After
    public void endTheShare() {
        InterfaceManager.INSTANCE.getWebrtcInterface().hangupWithReason(HangupReason.CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer screen leaves the session and the session service stops (the ring with it).
        screen.pause().stop().destroy();
        service.destroy();
        CurrentState.INSTANCE.setShareType(ShareType.UNKNOWN);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeringAnApplyRequestOpensTheViewerForItsRoom() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        // The pushed request: the other phone asks to see this one's screen (isMaster 1).
        CurrentState.INSTANCE.setShareType(ShareType.APPLY_SCREEN_RECEIVE);
        RequestRecordInfo.INSTANCE.setSharing(true);
        PushApplyInfo request = new PushApplyInfo();
        request.setMobile("13800000000");
        request.setRoomId("room-9");
        request.setResolution("720x1280");
        request.setStatusInstructionId("901");
        request.setMaster(1);
        service = Robolectric.buildService(FullScreenReceiveService.class,
                new Intent(app, FullScreenReceiveService.class).putExtra("content_info", request)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(3000) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        try {
            shadowOf(notifications).getNotification(3000).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent inCalling = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(InCallingActivity.class, inCalling).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneNumberFormatter.INSTANCE.formatPhoneNumber("13800000000"), ((TextView) screen.get().findViewById(res.ViewIds.inviter_number)).getText().toString());

        screen.get().findViewById(res.ViewIds.answer_button).performClick();
        // On mobile data the user confirms answering first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && app.getString(com.coloros.melrelio.R.string.cellular_answer_confirm_title)
                .equals(((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString())) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(app).getNextStartedActivity();
        while (viewer != null && !"sharescreen.intent.action.PREVIEW".equals(viewer.getAction())) {
            viewer = shadowOf(app).getNextStartedActivity();
        }
        // It opens the viewer.
        assertEquals(PreviewActivity.class.getName(), app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name);
        assertEquals("room-9", viewer.getStringExtra("room_id"));
        assertEquals("720x1280", viewer.getStringExtra("resolution"));
        assertTrue(screen.get().isFinishing());
    }
}
