package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.channel.CallStateListener;
import app.sharestate.CurrentState;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason;
import com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.model.bean.WebRtcToken;
import com.coloros.sharescreen.sharing.view.ControlStateManager;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.sharing.widget.PreviewContentView;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** R5: remote control asked for and given (or not) over the session's data channel; swapping the roles. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The other phone's engine: keeps the data and role requests that reach it. */
    private static class OtherPhone implements CallStateListener {
        final List<BaseTransferData> data = new ArrayList<>();
        final List<Boolean> roleRequests = new ArrayList<>();
        final List<Boolean> roleAnswers = new ArrayList<>();
        @Override public void showMessage(String msg) { DataTransferManager.Companion.getInstance().parseRemoteData(msg, data::add); }
        @Override public void setVideoEnabled(boolean enabled) { roleRequests.add(enabled); }
        @Override public void onCallRinging() { }
        @Override public void onCallConnected() { }
        @Override public void onPoorNetwork() { }
        @Override public void setMuted(boolean isMuted) { roleAnswers.add(isMuted); }
        @Override public void onCallFinished() { }
        @Override public void onCallMissed() { }
        @Override public void onCallAnswered() { }
        @Override public void onCallCancelled() { }
        @Override public void onCallRejected() { }
        @Override public void onCallEnded() { }
        @Override public void onCallHold() { }
        @Override public void dispatchGesture(GestureDescription gesture) { }
        @Override public boolean handleHangup(HangupReason reason) { return false; }
        @Override public void showNotice(NoticeReason noticeReason) { }

        List<Integer> requestStates() {
            List<Integer> states = new ArrayList<>();
            for (BaseTransferData d : data) {
                if (d instanceof RequestControlData) {
                    states.add(((RequestControlData) d).getRequestControlState());
                }
            }
            return states;
        }

        List<Boolean> grants() {
            List<Boolean> grants = new ArrayList<>();
            for (BaseTransferData d : data) {
                if (d instanceof AllowControlData) {
                    grants.add(((AllowControlData) d).getAllowControl());
                }
            }
            return grants;
        }
    }

    @After
    public void closeTheViewers() {
        Viewers.closeViewers();
    }

    private static String format(BaseTransferData data) {
        return DataTransferManager.Companion.getInstance().formatTransferData(data.getDataType(), data, null);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected viewer of the sharing phone (the test's other engine, in the room already). */
    private static PreviewActivity connectedViewer(Application app, ORTCManagerImpl sharer, String room, int supports) throws InterruptedException {
        PreviewActivity viewer = Viewers.openViewer(Viewers.viewerIntent(app, room));
        PreviewContentView card = viewer.findViewById(res.ViewIds.preview_content);
        Viewers.await(() -> card.getCardBackgroundColor().getDefaultColor() == Color.TRANSPARENT);
        View control = viewer.findViewById(res.ViewIds.id_remote_control);
        // The sharing phone tells what it supports: with remote control (2) the viewer offers control.
        sharer.sendData(format(new SupportFunctionData(supports)));
        Viewers.await(() -> control.getVisibility() == View.VISIBLE);
        return viewer;
    }

    @Test
    public void theViewerAsksForControlAndTheSharingPhoneGivesIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ORTCManagerImpl sharer = Viewers.answeredShare(app, "room-51");
        OtherPhone sharingPhone = new OtherPhone();
        sharer.setCallback(sharingPhone);
        PreviewActivity viewer = connectedViewer(app, sharer, "room-51", 2);

        viewer.findViewById(res.ViewIds.id_remote_control).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Viewers.await(() -> sharingPhone.requestStates().contains(1));
        AlertDialog waiting = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The sharing phone's user agrees: control is given and the request answered.
        sharer.sendData(format(new AllowControlData(true)));
        sharer.sendData(format(new RequestControlData(2)));
        Viewers.await(() -> viewer.findViewById(res.ViewIds.id_remote_control).isSelected());
        assertEquals(app.getString(com.coloros.melrelio.R.string.viewer_title_controlling, "13800000000"), viewer.getSupportActionBar().getTitle().toString());
        assertFalse(waiting.isShowing());
    }

    /** This phone shares its screen (the test's other engine views it) and is asked for control. */
    private static ORTCManagerImpl askedForControl(Application app, String room, OtherPhone viewerPhone) {
        ShareScreenAarAgent.INSTANCE.init(app);
        ORTCManagerImpl thisPhone = (ORTCManagerImpl) InterfaceManager.INSTANCE.getWebrtcInterface();
        thisPhone.hangupWithReason(HangupReason.CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        StateManager.Companion.getInstance().initOrtcState();
        CurrentState.INSTANCE.setShareType(ShareType.APPLY_SCREEN_SEND);
        // A new session: no request for control answered yet.
        ControlStateManager.INSTANCE.resetHasShownControlDialog();
        ORTCManagerImpl viewer = new ORTCManagerImpl();
        viewer.setCallback(viewerPhone);
        thisPhone.doSuccess(new WebRtcToken("sharer"));
        viewer.doSuccess(new WebRtcToken("viewer"));
        shadowOf(Looper.getMainLooper()).idle();
        thisPhone.joinRoom(room, null);
        viewer.joinRoom(room, null);
        viewer.sendData(format(new RequestControlData(1)));
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void withoutTheOverlayPermissionTheSharingPhoneAnswersThatControlCantBeGiven() {
        ShadowSettings.setCanDrawOverlays(false);
        OtherPhone viewerPhone = new OtherPhone();
        askedForControl(RuntimeEnvironment.getApplication(), "room-52", viewerPhone);

        assertEquals(List.of(4), viewerPhone.requestStates());
        assertTrue(viewerPhone.grants().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstRequestIsGivenAtOnceALaterOneIsAskedAndCanBeRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        OtherPhone viewerPhone = new OtherPhone();
        ORTCManagerImpl viewer = askedForControl(RuntimeEnvironment.getApplication(), "room-53", viewerPhone);
        assertEquals(List.of(true), viewerPhone.grants());
        assertEquals(List.of(2), viewerPhone.requestStates());

        viewer.sendData(format(new RequestControlData(1)));
        shadowOf(Looper.getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(2, 0), viewerPhone.requestStates());
        assertEquals(List.of(true), viewerPhone.grants());
    }

    /** Taps swap on the viewer and confirms. */
    private static void askToSwap(PreviewActivity viewer) {
        viewer.findViewById(res.ViewIds.id_switch_viewer).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        allowCapture(viewer);
    }

    /** The first time the viewer is to share its screen it asks to capture it, which is allowed. */
    private static void allowCapture(PreviewActivity viewer) {
        ShadowActivity.IntentForResult consent = shadowOf(viewer).getNextStartedActivityForResult();
        if (consent != null) {
            shadowOf(viewer).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwapTheSharingPhoneRefusesLeavesTheViewerWatchingOneItAcceptsMakesItShare() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ORTCManagerImpl sharer = Viewers.answeredShare(app, "room-54");
        OtherPhone sharingPhone = new OtherPhone();
        sharer.setCallback(sharingPhone);
        // The sharing phone can be controlled and swap roles.
        PreviewActivity viewer = connectedViewer(app, sharer, "room-54", 3);

        askToSwap(viewer);
        assertEquals(List.of(false), sharingPhone.roleRequests);
        sharer.setFrontCamera(false);
        Viewers.await(() -> app.getString(com.coloros.melrelio.R.string.viewer_switch_role_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(viewer.isFinishing());
        assertEquals(ShareType.APPLY_SCREEN_RECEIVE, CurrentState.INSTANCE.getShareType());

        askToSwap(viewer);
        assertEquals(List.of(false, false), sharingPhone.roleRequests);
        sharer.setFrontCamera(true);
        Viewers.await(viewer::isFinishing);
        assertEquals(ShareType.APPLY_SCREEN_SEND, CurrentState.INSTANCE.getShareType());
        Intent home = shadowOf(app).getNextStartedActivity();
        while (home != null && !home.hasCategory(Intent.CATEGORY_HOME)) {
            home = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(home);
    }

    @Test
    public void theSharingPhoneAsksToSwapAndTheViewerAgrees() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ORTCManagerImpl sharer = Viewers.answeredShare(app, "room-56");
        OtherPhone sharingPhone = new OtherPhone();
        sharer.setCallback(sharingPhone);
        PreviewActivity viewer = connectedViewer(app, sharer, "room-56", 3);

        sharer.setSpeakerOn(true);
        shadowOf(Looper.getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        allowCapture(viewer);

        assertEquals(List.of(true), sharingPhone.roleAnswers);
    }
}
