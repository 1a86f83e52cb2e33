package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.sharescreen.common.utils.PhoneNumberFormatter;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.OtherPhone;

/**
 * From an SMS invite: the link opens the app (the statement agreed first), the request rings with the
 * invite notification, its tap opens the answer screen, and answering shows the inviter's screen in the viewer, in
 * the room where the inviter's phone waits; while the inviter's screen is locked, the viewer waits with its
 * microphone off. The used link, opened again, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsInviteTest {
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

    /**
     * The SMS link of [inviter]'s invite is opened by the messages app (the statement agreed on first use): the request
     * rings with its notification, whose tap opens the answer screen, returned.
     */
    static InCallingActivity openInvite(OtherPhone inviter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity link = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(inviter.link)));
        Phone.until(() -> link.isFinishing()
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (!link.isFinishing()) {
            TextView agree = Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(com.coloros.melrelio.R.string.statement_button));
            assertNotNull("no statement but " + Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    TextView.class, 0).getText(), agree);
            agree.performClick();
            Phone.until(link::isFinishing);
        }
        // The link is checked and the receiving service started (it rings).
        assertTrue(link.isFinishing());
        Screens.stopFinished();
        assertEquals("sharescreen.intent.action.FULL_SCREEN_RECEIVE_SERVICE", Screens.runServices().get(0).getAction());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.until(() -> shadowOf(notifications).getNotification(3000) != null);
        shadowOf(notifications).getNotification(3000).contentIntent.send();
        Intent incall = Phone.started(link);
        // The phone is unlocked: the answer screen is not told to show over the lock screen.
        assertFalse(incall.hasExtra("receive_when_keyguard_locked"));
        return (InCallingActivity) Screens.open(incall);
    }

    /**
     * On the answer screen of [inviter]'s request to watch this phone's screen, the user (a moment later, once the
     * session's media engine is ready) answers and allows the screen to be captured.
     */
    static void answerWatch(AppServer server, InCallingActivity answer) throws Exception {
        // The inviter's number is not in the contacts: a warning stands above the request's title.
        View warning = answer.findViewById(res.ViewIds.warning_text);
        Phone.until(warning::isShown);
        WatchMemberTest.layOut(answer);
        assertTrue("the warning and the title overlap",
                warning.getBottom() <= answer.findViewById(res.ViewIds.inviter_title).getTop());
        Phone.until(() -> !server.table("rtc_tokens").isEmpty());
        // An answer before the engine is made only notes the room, which is then never entered.
        engineMade();
        answer.findViewById(res.ViewIds.answer_button).performClick();
        // The system asks whether the screen may be captured; the user allows it.
        ShadowActivity.IntentForResult capture = shadowOf(answer).getNextStartedActivityForResult();
        assertNotNull("no capture request", capture);
        shadowOf(answer).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Waits until the app has made the session's media engine: on the main thread, once the server's RTC token is back
     * (ORTCManagerImpl.doSuccess).
     */
    static void engineMade() throws Exception {
        java.lang.reflect.Field engine = com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl.class
                .getDeclaredField("assistance");
        engine.setAccessible(true);
        Object session = com.coloros.sharescreen.interfacemanager.InterfaceManager.INSTANCE.getWebrtcInterface();
        Phone.until(() -> {
            try {
                return engine.get(session) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theLinkRingsAndAnsweringShowsTheInvitersScreen() throws Exception {
        Screens.log();
        Application app = RuntimeEnvironment.getApplication();
        Phone.online();
        OtherPhone inviter = OtherPhone.invites(server, "13800000001", 1);

        InCallingActivity answer = openInvite(inviter);
        assertEquals(app.getString(com.coloros.melrelio.R.string.in_calling_title_apply),
                ((TextView) answer.findViewById(res.ViewIds.inviter_title)).getText().toString());
        WatchMemberTest.readable(answer, res.ViewIds.inviter_title);
        TextView number = answer.findViewById(res.ViewIds.inviter_number);
        Phone.until(() -> number.getText().length() > 0);
        assertEquals(PhoneNumberFormatter.INSTANCE.formatPhoneNumber("13800000001"), number.getText().toString());

        assertFalse("the answer screen closed", answer.isFinishing());
        answer.findViewById(res.ViewIds.answer_button).performClick();
        PreviewActivity viewer = Screens.next(answer, PreviewActivity.class);
        assertTrue("the answer screen stays", answer.isFinishing());
        Phone.until(inviter::connected);
        assertTrue(inviter.connected());
        assertTrue(RuntimeEnvironment.getApplication().getString(com.coloros.melrelio.R.string.viewer_title_viewing,
                "13800000001").contentEquals(viewer.getSupportActionBar().getTitle()));
        // The card with the inviter's screen stands between the title bar and the bottom bar.
        WatchMemberTest.layOut(viewer);
        View card = viewer.findViewById(res.ViewIds.preview_content);
        assertTrue("the card is " + card.getHeight() + " px high", card.getHeight() > 0
                && card.getTop() >= viewer.findViewById(res.ViewIds.appBarLayout).getBottom()
                && card.getBottom() <= viewer.findViewById(res.ViewIds.bottom_bar).getTop());

        // The inviter's phone locks its screen: the session keeps the lock, the viewer shows it waits and its
        // microphone can't be used; unlocked, the viewer goes on.
        TextView mic = viewer.findViewById(res.ViewIds.microphone);
        Phone.until(mic::isEnabled);
        assertTrue(mic.isEnabled());
        inviter.send(DataTransferManager.Companion.getInstance().formatTransferData(3, new ScreenLockData(true), null));
        Phone.until(() -> !mic.isEnabled());
        assertFalse("the microphone stays usable", mic.isEnabled());
        assertTrue(StateManager.Companion.getInstance().isOrtcActive());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        inviter.send(DataTransferManager.Companion.getInstance().formatTransferData(3, new ScreenLockData(false), null));
        Phone.until(mic::isEnabled);
        assertTrue(mic.isEnabled());
        assertFalse(waiting.isShowing());
        inviter.leave();

        // The link is used: opened again, it is refused.
        Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(inviter.link)));
        String uninvited = app.getString(com.coloros.melrelio.R.string.uninvited);
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && uninvited.contentEquals(title(ShadowDialog.getLatestDialog())));
        assertEquals(uninvited, String.valueOf(title(ShadowDialog.getLatestDialog())));
    }

    private static CharSequence title(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText();
    }
}
