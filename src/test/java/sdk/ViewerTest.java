package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.model.bean.WebRtcToken;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.sharing.widget.PreviewContentView;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** R4: the answered share's viewer joins the room with a token from the server and follows the sharing phone's screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The answered share (as the receive service and the answer screen leave it) and the sharing phone already in its room. */
    static ORTCManagerImpl answeredShare(Application app, String room) {
        ShareScreenAarAgent.INSTANCE.init(app);
        // The viewer's engine is one per process: a session an earlier test left to it is hung up first.
        ((ORTCManagerImpl) InterfaceManager.INSTANCE.getWebrtcInterface()).hangupWithReason(HangupReason.CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        StateManager.Companion.getInstance().initOrtcState();
        CurrentState.INSTANCE.setShareType(ShareType.APPLY_SCREEN_RECEIVE);
        RequestRecordInfo.INSTANCE.setSharing(true);
        ORTCManagerImpl sharer = new ORTCManagerImpl();
        sharer.doSuccess(new WebRtcToken("sharer"));
        shadowOf(Looper.getMainLooper()).idle();
        sharer.joinRoom(room, null);
        return sharer;
    }

    private static final List<ActivityController<PreviewActivity>> opened = new ArrayList<>();

    /** Opens the viewer; it stays one of the session's listeners until it is closed at the test's end. */
    static PreviewActivity openViewer(Intent intent) {
        ActivityController<PreviewActivity> viewer = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        opened.add(viewer);
        return viewer.get();
    }

    static void closeViewers() {
        for (ActivityController<PreviewActivity> viewer : opened) {
            viewer.pause().stop().destroy();
        }
        opened.clear();
        // The session ends with the test (the app's next start would otherwise find a share going on and end it).
        InterfaceManager.INSTANCE.getWebrtcInterface().hangupWithReason(HangupReason.CANCEL);
        RequestRecordInfo.INSTANCE.setSharing(false);
        CurrentState.INSTANCE.setShareType(ShareType.UNKNOWN);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeTheViewers() {
        closeViewers();
    }

    static Intent viewerIntent(Application app, String room) {
        return new Intent("sharescreen.intent.action.PREVIEW").setPackage(app.getPackageName())
                .putExtra("inviter_number", "13800000000").putExtra("room_id", room).putExtra("resolution", "720_1280");
    }

    @Test
    public void theViewerJoinsTheRoomAndShowsWhenTheSharersScreenIsLocked() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ORTCManagerImpl sharer = answeredShare(app, "room-41");
        Intent intent = viewerIntent(app, "room-41");
        PreviewActivity viewer = openViewer(intent);
        PreviewContentView card = viewer.findViewById(res.ViewIds.preview_content);
        assertEquals(app.getString(com.coloros.melrelio.R.string.viewer_title_viewing, "13800000000"),
                viewer.getSupportActionBar().getTitle().toString());
        // The token comes from the server, then the viewer's engine enters the room where the sharer waits:
        // the dark card clears for the remote screen.
        await(() -> card.getCardBackgroundColor().getDefaultColor() == Color.TRANSPARENT);
        assertEquals(1, server.table("rtc_tokens").size());
        TextView mic = viewer.findViewById(res.ViewIds.microphone);
        assertTrue(mic.isEnabled());

        // The sharing phone locks its screen: the viewer shows it is waiting and the microphone can't be used.
        sharer.sendData(DataTransferManager.Companion.getInstance().formatTransferData(3, new ScreenLockData(true), null));
        await(() -> !mic.isEnabled());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        sharer.sendData(DataTransferManager.Companion.getInstance().formatTransferData(3, new ScreenLockData(false), null));
        await(mic::isEnabled);
        assertFalse(waiting.isShowing());
    }
}
