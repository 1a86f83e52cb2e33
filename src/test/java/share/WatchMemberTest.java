package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.connecting.initiator.view.WaitingActivity;
import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.sharing.service.MediaForegroundService;
import com.coloros.sharescreen.sharing.view.PreviewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;
import server.OtherPhone;

/**
 * From the member page: the guardian asks to see a member's screen; the request goes to the server through the
 * privacy page, the waiting screen shows whom it waits for and asks the server for the answer: when the member's phone
 * answers the viewer opens, when the member refuses the wait ends with its notice; the member's phone rings with the
 * asker's name.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMemberTest {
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

    /** Lays [activity]'s window out on the phone's screen. */
    static void layOut(Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /**
     * The text [id] of the share screen [screen], laid out on the phone's screen, reads clearly on the screen's
     * backdrop (its dark veil over the white window) and stands off the screen's edges.
     */
    static void readable(Activity screen, int id) {
        layOut(screen);
        TextView text = screen.findViewById(id);
        int backdrop = ColorUtils.compositeColors(screen.getColor(com.coloros.melrelio.R.color.activity_background),
                Color.WHITE);
        double contrast = ColorUtils.calculateContrast(
                ColorUtils.compositeColors(text.getCurrentTextColor(), backdrop), backdrop);
        assertTrue("the text reads " + contrast + ":1 on the backdrop", contrast >= 4.5);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float margin = 16 * screen.getResources().getDisplayMetrics().density;
        assertTrue("the text stands at " + at[0] + "," + at[1], at[0] >= margin && at[1] >= margin);
    }

    /** The view of [activity] the user taps to open what shows [text] (the text's nearest clickable view). */
    static View tappable(Activity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        Phone.until(() -> {
            layOut(activity);
            return (found[0] = Phone.text(activity.getWindow().getDecorView(), text)) != null;
        });
        assertNotNull("no " + text + " on " + activity.getClass().getSimpleName(), found[0]);
        View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * [guardian] (the phone's user, in a family with [member], named [name], number [mobile]) asks on the member page
     * to see [member]'s screen; returns the waiting screen that opens.
     */
    private static WaitingActivity askToSee(String guardian, String guardianMobile, String member, String name,
            String mobile) throws Exception {
        Screens.log();
        int applies = server.table("assistance_apply").size();
        FamilyEndpoints.account(server, guardian, "Mum", guardianMobile);
        FamilyEndpoints.account(server, member, name, mobile);
        Phone.post(server, member, "/core/member/v1/login", "{}");
        Phone.family(server, guardian, "Smiths");
        Phone.join(server, guardian, member, mobile);
        HomeActivity home = Phone.home(guardian, "Mum");

        tappable(home, name).performClick();
        MemberDetailActivity page = Phone.next(home, MemberDetailActivity.class);
        // The card first stands from the tap's extras; the user taps once the page has the member's number.
        View[] assist = new View[1];
        Phone.until(() -> {
            layOut(page);
            View root = page.getWindow().getDecorView();
            TextView phone = root.findViewById(com.coloros.melrelio.R.id.tv_detail_member_phone);
            assist[0] = root.findViewById(com.coloros.melrelio.R.id.layout_detail_member_assist);
            return phone != null && phone.getText().toString().contains("139") && assist[0] != null && assist[0].isShown();
        });
        assist[0].performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        assertTrue("no options but " + ShadowDialog.getLatestDialog(),
                ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // The options stand under their title, with no empty bar above it.
        View bar = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertTrue("an empty bar stands above the options' title", bar == null || !bar.isShown());
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        // The member's phone has reported no usable content, so they count as able to be helped: no guide, the
        // request goes.
        PrivacyPageActivity privacy = Screens.next(page, PrivacyPageActivity.class);
        WaitingActivity waiting = Screens.next(privacy, WaitingActivity.class);
        assertEquals(applies + 1, server.table("assistance_apply").size());
        TextView shown = waiting.findViewById(res.ViewIds.invitee_name);
        Phone.until(() -> name.contentEquals(shown.getText()) && shown.isShown());
        assertEquals(name, shown.getText().toString());
        return waiting;
    }

    private static String text(Notification notice) {
        return notice == null ? null : String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void askingToSeeAMembersScreenWaitsForThemAndShowsItWhenTheyAnswer() throws Exception {
        WaitingActivity waiting = askToSee("mum", "13800000011", "gran", "Gran", "13900000022");
        readable(waiting, res.ViewIds.invitee_name);
        // The request names the guardian and Gran by their user ids, and rings on Gran's phone, signed in.
        List<JsonObject> applies = server.table("assistance_apply");
        JsonObject apply = applies.get(applies.size() - 1);
        assertEquals("mum", apply.getAsJsonObject("request").get("observerUserId").getAsString());
        assertEquals("gran", apply.getAsJsonObject("request").get("clientUserId").getAsString());
        JsonObject room = apply.getAsJsonObject("room");
        assertTrue(room.get("targetLogin").getAsBoolean());
        assertTrue("no share request for Gran", server.table(InstructionEndpoints.INSTRUCTIONS).stream().anyMatch(
                sent -> "gran".equals(sent.get("receiverUserId").getAsString()) && sent.get("type").getAsInt() == 211001
                        && sent.get("senderData").getAsString().contains(room.get("roomId").getAsString())));
        // The share's service keeps the wait in a notice.
        Phone.until(() -> Screens.runServices().stream().anyMatch(
                started -> started.getComponent() != null
                        && MediaForegroundService.class.getName().equals(started.getComponent().getClassName())));
        MediaForegroundService service = Screens.service(MediaForegroundService.class);
        String waitingText = waiting.getString(res.StringRes2.waiting_notification_content, "Gran");
        Phone.until(() -> waitingText.equals(text(shadowOf(service).getLastForegroundNotification())));
        assertEquals(waitingText, text(shadowOf(service).getLastForegroundNotification()));

        OtherPhone gran = OtherPhone.answer(server);
        PreviewActivity viewer = Screens.next(waiting, PreviewActivity.class);
        Phone.until(gran::connected);
        assertTrue(gran.connected());
        assertTrue(viewer.getSupportActionBar().getTitle().toString().contains("Gran"));
        // Connected, the notice no longer says it waits for her.
        Phone.until(() -> !waitingText.equals(text(shadowOf(service).getLastForegroundNotification())));
        assertNotEquals(waitingText, text(shadowOf(service).getLastForegroundNotification()));
        gran.leave();
    }

    @Test
    public void aMemberWhoRefusesEndsTheWaitWithItsNotice() throws Exception {
        WaitingActivity waiting = askToSee("ann", "13800000012", "pop", "Pop", "13900000023");
        OtherPhone.refuse(server);

        // The waiting screen asks the server for the answer: the refusal ends the wait with its notice.
        String refused = waiting.getString(res.StringRes2.invite_status_refused);
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && refused.contentEquals(title(ShadowDialog.getLatestDialog())));
        assertEquals(refused, String.valueOf(title(ShadowDialog.getLatestDialog())));
        assertTrue(server.requests().contains("POST /assistance/instruction/getResult"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.until(waiting::isFinishing);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void theMemberAskedSeesWhoAsksOnTheRing() throws Exception {
        askToSee("kim", "13800000013", "lee", "Lee", "13900000025");
        // Lee's phone: signed in, it finds the request the server keeps for her, and rings with the asker's name.
        Screens.closeAll();
        Phone.closeAll();
        Phone.home("lee", "Lee");
        Application app = RuntimeEnvironment.getApplication();
        Intent[] ring = new Intent[1];
        Phone.until(() -> {
            for (Intent next; ring[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                android.content.pm.ResolveInfo shown = app.getPackageManager().resolveActivity(next, 0);
                ring[0] = shown != null && PrivacyPageActivity.class.getName().equals(shown.activityInfo.name) ? next : null;
            }
            return ring[0] != null;
        });
        assertNotNull("Lee's phone does not ring", ring[0]);
        InCallingActivity answer = Screens.next(Screens.open(ring[0]), InCallingActivity.class);
        TextView asker = answer.findViewById(res.ViewIds.inviter_name);
        Phone.until(() -> "Mum".contentEquals(asker.getText()));
        assertEquals("Mum", asker.getText().toString());
        // The share ends at the test's end once its engine is made (made after the hang-up, it would outlive it).
        SmsInviteTest.engineMade();
    }

    private static CharSequence title(android.app.Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText();
    }
}
