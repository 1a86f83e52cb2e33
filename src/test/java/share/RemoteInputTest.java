/*
 * Robolectric tests that drive remote control and role swapping between this phone and an
 * OtherPhone linked through a local AppServer. Data for the other phone is built by format and
 * sent with send. What this phone sent back collects in the other phone's data list, which
 * received parses again on each call, and requestStates and grants then filter it. Dialogs are
 * found with shownAfter, which compares against the dialog that was latest before the action.
 * sharingWith and watching open the share in each direction through SmsInviteTest's invite
 * helpers. The server is shared by the whole class, and the screens are closed after each test.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.common.base.BaseApplication;
import com.coloros.sharescreen.compat.injectevent.AssistanceInputService;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.sharing.widget.PreviewContentView;
import com.coloros.sharescreen.sharing.widget.PreviewRootView;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;
import server.OtherPhone;

/**
 * From SMS invites. Sharing this phone's screen: the viewer's first request for control is given and its gestures
 * are carried out by the accessibility service the user turned on; a later request is asked and can be refused;
 * without the overlay permission none is given. Watching the other phone's screen: the viewer asks for control, and
 * asks to swap roles (refused, then accepted) or is asked to; once given control, its taps become gestures on the
 * sharing phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
    /**
     * Started once for the class and shared by every test; each test uses its own mobile number.
     */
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
        // JUnit runs this after every test, failing ones included, so screens and dialogs a test
        // left open don't reach the next test.
        Screens.closeAll();
    }

    private static String format(BaseTransferData data) {
        // Passes the data's own type code as the first argument, so callers don't give it;
        // PushedRequestTest passes the code by hand for SupportFunctionData.
        return DataTransferManager.Companion.getInstance().formatTransferData(data.getDataType(), data, null);
    }

    private static List<BaseTransferData> received(OtherPhone phone) {
        // Rebuilt from all messages on each call, with no cache, so it can be polled inside
        // Phone.until and always sees the newest messages.
        List<BaseTransferData> received = new ArrayList<>();
        for (String message : phone.data) {
            // parseRemoteData hands each decoded item to the callback, so items keep the order in
            // which the messages arrived.
            DataTransferManager.Companion.getInstance().parseRemoteData(message, received::add);
        }
        return received;
    }

    /** The control request states this phone sent [phone] (1 asked, 2 given, 0 refused, 4 can't be given). */
    private static List<Integer> requestStates(OtherPhone phone) {
        // Order is kept, so a check such as List.of(2, 0) means the request was first given and
        // then refused.
        List<Integer> states = new ArrayList<>();
        for (BaseTransferData data : received(phone)) {
            if (data instanceof RequestControlData) {
                states.add(((RequestControlData) data).getRequestControlState());
            }
        }
        return states;
    }

    private static List<Boolean> grants(OtherPhone phone) {
        // Values of each AllowControlData sent, in order; a refused request adds no entry here,
        // only a request state.
        List<Boolean> grants = new ArrayList<>();
        for (BaseTransferData data : received(phone)) {
            if (data instanceof AllowControlData) {
                grants.add(((AllowControlData) data).getAllowControl());
            }
        }
        return grants;
    }

    /** The dialog shown after [before], once it shows. */
    private static AlertDialog shownAfter(Dialog before) throws InterruptedException {
        // Waits until a dialog other than before is the latest and is showing; passing null as
        // before accepts any showing dialog.
        Phone.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // Fails with this message if the wait ended without a new dialog.
        assertNotSame("no dialog shown", before, ShadowDialog.getLatestDialog());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialog.getButton(which).performClick();
        // Runs the work the click posted to the main looper, so callers can check its effects
        // right away.
        ShadowLooper.idleMainLooper();
    }

    /** This phone, invited by SMS by [viewer] ([mobile]) to share its screen with it, answers and shares. */
    private static OtherPhone sharingWith(String mobile) throws Exception {
        Screens.log();
        Phone.online();
        // The other phone sends the SMS invite; the last argument is passed as given.
        OtherPhone viewer = OtherPhone.invites(server, mobile, 8);
        InCallingActivity answer = SmsInviteTest.openInvite(viewer);
        SmsInviteTest.answerWatch(server, answer);
        // Returns only once the other phone reports it is connected, so callers can send data to
        // it at once.
        Phone.until(viewer::connected);
        assertTrue(viewer.connected());
        return viewer;
    }

    @Test
    public void theViewersGesturesAreCarriedOutByTheInputServiceALaterRequestCanBeRefused() throws Exception {
        // The user has allowed the app over other apps and turned the remote-control service on in the
        // accessibility settings, where the system starts it.
        ShadowSettings.setCanDrawOverlays(true);
        // Created before the share opens, so the input service is already running when the first
        // gesture arrives; it is destroyed at the end of the test.
        ServiceController<AssistanceInputService> service = Robolectric.buildService(AssistanceInputService.class).create();
        AssistanceInputService input = service.get();
        OtherPhone viewer = sharingWith("13800000003");

        // State 1 asks for control; as the first request of the session, it is given without a
        // dialog.
        viewer.send(format(new RequestControlData(1)));
        Phone.until(() -> grants(viewer).contains(true));
        assertEquals(List.of(true), grants(viewer));
        // The answer to the request is state 2, sent along with the grant.
        assertEquals(List.of(2), requestStates(viewer));
        Path tap = new Path();
        tap.moveTo(200, 400);
        // A single 50 ms stroke at (200, 400), fed in as if it came from the viewer over the link.
        viewer.engine.onRemoteEvent(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(tap, 0, 50)).build());
        // Waits until the shadow of the input service records the dispatched gesture; exactly one
        // is expected.
        Phone.until(() -> !shadowOf(input).getGesturesDispatched().isEmpty());
        assertEquals(1, shadowOf(input).getGesturesDispatched().size());

        // A later request of the session is asked first; the user refuses it.
        Dialog before = ShadowDialog.getLatestDialog();
        viewer.send(format(new RequestControlData(1)));
        // BUTTON_NEGATIVE refuses: a state 0 follows the earlier 2, and no second grant is added.
        click(shownAfter(before), DialogInterface.BUTTON_NEGATIVE);
        Phone.until(() -> requestStates(viewer).size() == 2);
        assertEquals(List.of(2, 0), requestStates(viewer));
        assertEquals(List.of(true), grants(viewer));
        viewer.leave();
        service.destroy();
    }

    @Test
    public void withoutTheOverlayPermissionTheSharingPhoneAnswersThatControlCantBeGiven() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // Refusing is settled before the share opens, so the request below meets a phone without
        // the permission.
        OtherPhone viewer = sharingWith("13800000007");

        Dialog before = ShadowDialog.getLatestDialog();
        viewer.send(format(new RequestControlData(1)));
        Phone.until(() -> !requestStates(viewer).isEmpty());
        // State 4 alone answers the request; no grant or refusal data follows it.
        assertEquals(List.of(4), requestStates(viewer));
        assertTrue(grants(viewer).isEmpty());
        // The user is asked to allow the app over other apps.
        assertTrue(shownAfter(before).isShowing());
    }

    /**
     * This phone, invited by SMS by [sharer] to watch its screen, answers; the viewer shows its screen and, once the
     * sharing phone tells what it supports ([supports]: 2 control, 3 control and swapping roles), offers control.
     */
    private static PreviewActivity watching(OtherPhone sharer, int supports) throws Exception {
        Screens.log();
        Phone.online();
        // Here the answer button is clicked directly, not through SmsInviteTest.answerWatch as in
        // sharingWith.
        InCallingActivity answer = SmsInviteTest.openInvite(sharer);
        answer.findViewById(res.ViewIds.answer_button).performClick();
        PreviewActivity viewer = Screens.next(answer, PreviewActivity.class);
        Phone.until(sharer::connected);
        assertTrue(sharer.connected());
        PreviewContentView card = viewer.findViewById(res.ViewIds.preview_content);
        // The preview card must turn transparent before the support data is sent; the control
        // button becomes visible only after that data arrives.
        Phone.until(() -> card.getCardBackgroundColor().getDefaultColor() == Color.TRANSPARENT);
        View control = viewer.findViewById(res.ViewIds.id_remote_control);
        sharer.send(format(new SupportFunctionData(supports)));
        Phone.until(() -> control.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, control.getVisibility());
        return viewer;
    }

    @Test
    public void theViewerAsksForControlAndTheSharingPhoneGivesIt() throws Exception {
        OtherPhone sharer = OtherPhone.invites(server, "13800000004", 1);
        PreviewActivity viewer = watching(sharer, 2);

        Dialog before = ShadowDialog.getLatestDialog();
        viewer.findViewById(res.ViewIds.id_remote_control).performClick();
        // Confirming the dialog sends state 1 to the sharing phone, after which a waiting dialog
        // shows.
        click(shownAfter(before), DialogInterface.BUTTON_POSITIVE);
        Phone.until(() -> requestStates(sharer).contains(1));
        assertEquals(List.of(1), requestStates(sharer));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The sharing phone's user agrees: control is given and the request answered.
        sharer.send(format(new AllowControlData(true)));
        // Both the grant and state 2 are sent; the viewer then selects the control button and puts
        // the mobile number in its title.
        sharer.send(format(new RequestControlData(2)));
        Phone.until(() -> viewer.findViewById(res.ViewIds.id_remote_control).isSelected());
        assertTrue(viewer.findViewById(res.ViewIds.id_remote_control).isSelected());
        assertEquals(viewer.getString(com.coloros.melrelio.R.string.viewer_title_controlling, "13800000004"),
                viewer.getSupportActionBar().getTitle().toString());
        // The waiting dialog from the request has closed once control was given.
        assertFalse(waiting.isShowing());

        // A tap on the shared screen becomes a gesture on the sharing phone.
        WatchMemberTest.layOut(viewer);
        // WatchMemberTest.layOut runs first; the touches then go straight to the preview's texture
        // view.
        View screen = ((PreviewContentView) viewer.findViewById(res.ViewIds.preview_content)).getTextureView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point (100, 200), 50 ms apart, make one tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        // Exactly one gesture reaches the sharing phone for the one tap.
        Phone.until(() -> !sharer.gestures.isEmpty());
        assertEquals(1, sharer.gestures.size());
    }

    @Test
    public void aViewerInFullScreenStaysInFullScreenWhenThePhoneTurns() throws Exception {
        OtherPhone sharer = OtherPhone.invites(server, "13800000008", 1);
        PreviewActivity viewer = watching(sharer, 2);
        ((View) viewer.findViewById(res.ViewIds.tagImageView).getParent()).performClick();
        // Two seconds of looper time let delayed work from entering full screen run before the
        // phone turns.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Turning the phone makes the system build the viewer again from its saved state.
        viewer.recreate();
        ShadowLooper.idleMainLooper();
        // The rebuilt viewer is looked up by class name, since recreate gives a new instance;
        // assertNotSame proves it is a different one.
        Activity turned = BaseApplication.Companion.getInstance().findActivityByName(PreviewActivity.class.getName());
        assertNotSame(viewer, turned);
        // INVISIBLE title layout means the rebuilt viewer kept full screen.
        assertEquals(View.INVISIBLE,
                ((PreviewRootView) turned.findViewById(res.ViewIds.root_view)).getTitleLayout().getVisibility());
        // Rebuilding the viewer does not end the share.
        assertTrue(sharer.connected());
    }

    @Test
    public void aControllingViewerLeavesFullScreenAfterTheGuide() throws Exception {
        OtherPhone sharer = OtherPhone.invites(server, "13800000009", 1);
        // Same steps as the test above: control is asked for, confirmed, given and answered before
        // full screen is entered.
        PreviewActivity viewer = watching(sharer, 2);
        Dialog before = ShadowDialog.getLatestDialog();
        viewer.findViewById(res.ViewIds.id_remote_control).performClick();
        click(shownAfter(before), DialogInterface.BUTTON_POSITIVE);
        sharer.send(format(new AllowControlData(true)));
        sharer.send(format(new RequestControlData(2)));
        Phone.until(() -> viewer.findViewById(res.ViewIds.id_remote_control).isSelected());

        // Full screen under control plays the pull-down guide once; then back (twice: the first tells how) leaves it.
        ((View) viewer.findViewById(res.ViewIds.tagImageView).getParent()).performClick();
        // Five seconds of looper time let the pull-down guide play through.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        viewer.onBackPressed();
        viewer.onBackPressed();
        // The title layout is VISIBLE again after the second back press, so full screen has been
        // left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE,
                ((PreviewRootView) viewer.findViewById(res.ViewIds.root_view)).getTitleLayout().getVisibility());
    }

    /** Taps swap on the viewer and confirms; the first time, the screen may be captured (allowed). */
    private static void askToSwap(PreviewActivity viewer) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        viewer.findViewById(res.ViewIds.id_switch_viewer).performClick();
        click(shownAfter(before), DialogInterface.BUTTON_POSITIVE);
        allowCapture(viewer);
    }

    private static void allowCapture(PreviewActivity viewer) {
        // The screens started before it (the viewer itself, with no request code) are passed over.
        ShadowActivity.IntentForResult consent = shadowOf(viewer).getNextStartedActivityForResult();
        // A started activity with no result records request code -1, so every entry below zero is
        // skipped until a real request for a result is found.
        while (consent != null && consent.requestCode < 0) {
            consent = shadowOf(viewer).getNextStartedActivityForResult();
        }
        // On later swaps no consent request may come; then nothing is answered.
        if (consent != null) {
            // RESULT_OK with an empty Intent allows the capture.
            shadowOf(viewer).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSwapTheSharingPhoneRefusesLeavesTheViewerWatchingOneItAcceptsMakesItShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OtherPhone sharer = OtherPhone.invites(server, "13800000005", 1);
        PreviewActivity viewer = watching(sharer, 3);

        askToSwap(viewer);
        Phone.until(() -> !sharer.roleRequests.isEmpty());
        // Each ask reaches the sharing phone as one entry in roleRequests; the value false is
        // recorded as sent.
        assertEquals(List.of(false), sharer.roleRequests);
        // Refused: the viewer shows the failure toast, stays open, and the share type stays
        // APPLY_SCREEN_RECEIVE.
        sharer.engine.responseChangeRole(false);
        String failed = app.getString(com.coloros.melrelio.R.string.viewer_switch_role_failed);
        Phone.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());
        assertEquals(ShareType.APPLY_SCREEN_RECEIVE, CurrentState.INSTANCE.getShareType());

        askToSwap(viewer);
        Phone.until(() -> sharer.roleRequests.size() == 2);
        assertEquals(List.of(false, false), sharer.roleRequests);
        // Accepted: the viewer finishes and this phone's share type turns to APPLY_SCREEN_SEND.
        sharer.engine.responseChangeRole(true);
        Phone.until(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals(ShareType.APPLY_SCREEN_SEND, CurrentState.INSTANCE.getShareType());
        Intent home = shadowOf(app).getNextStartedActivity();
        // Started activities are read in order until one has the home category; null means none
        // was found.
        while (home != null && !home.hasCategory(Intent.CATEGORY_HOME)) {
            home = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the viewer did not go home", home);
    }

    @Test
    public void theSharingPhoneAsksToSwapAndTheViewerAgrees() throws Exception {
        OtherPhone sharer = OtherPhone.invites(server, "13800000006", 1);
        PreviewActivity viewer = watching(sharer, 3);

        Dialog before = ShadowDialog.getLatestDialog();
        // The request comes from the sharing phone, so the dialog appears on this phone without
        // the viewer's swap button being tapped.
        sharer.engine.requestChangeRole(true);
        click(shownAfter(before), DialogInterface.BUTTON_POSITIVE);
        allowCapture(viewer);
        Phone.until(() -> !sharer.roleAnswers.isEmpty());
        // The viewer's agreement reaches the sharing phone as a single true in roleAnswers.
        assertEquals(List.of(true), sharer.roleAnswers);
    }
}
