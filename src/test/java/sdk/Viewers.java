package sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.model.bean.WebRtcToken;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.statemanager.StateManager;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The viewer of an answered share for RemoteControlTest (R5): the share as the receive service and the answer screen
 * leave it, the sharing phone's engine in the room, and the viewer opened on it (the lock-state check that stood here
 * is on SmsInviteTest's viewer, reached from the SMS link).
 */
final class Viewers {
    private Viewers() {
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

    static Intent viewerIntent(Application app, String room) {
        return new Intent("sharescreen.intent.action.PREVIEW").setPackage(app.getPackageName())
                .putExtra("inviter_number", "13800000000").putExtra("room_id", room).putExtra("resolution", "720_1280");
    }
}
