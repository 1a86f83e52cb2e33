package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.connecting.initiator.view.WaitingActivity;
import com.coloros.sharescreen.sharing.view.PreviewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;
import server.OtherPhone;

/**
 * R1 from the member page: the guardian asks to see a member's screen; the request goes to the server through the
 * privacy page, the waiting screen shows whom it waits for, and when the member's phone answers the viewer opens.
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

    @Test
    public void askingToSeeAMembersScreenWaitsForThemAndShowsItWhenTheyAnswer() throws Exception {
        Screens.log();
        FamilyEndpoints.account(server, "mum", "Mum", "13800000011");
        FamilyEndpoints.account(server, "gran", "Gran", "13900000022");
        Phone.family(server, "mum", "Smiths");
        Phone.join(server, "mum", "gran", "13900000022");
        HomeActivity home = Phone.home("mum", "Mum");

        tappable(home, "Gran").performClick();
        MemberDetailActivity page = Phone.next(home, MemberDetailActivity.class);
        // The card first stands from the tap's extras; the user taps once the page has Gran's details (her number).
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
        // Gran's phone has reported no usable content, so she counts as able to be helped: no guide, the request goes.
        PrivacyPageActivity privacy = Screens.next(page, PrivacyPageActivity.class);
        WaitingActivity waiting = Screens.next(privacy, WaitingActivity.class);
        assertEquals(1, server.table("assistance_apply").size());
        TextView name = waiting.findViewById(res.ViewIds.invitee_name);
        Phone.until(() -> "Gran".contentEquals(name.getText()) && name.isShown());
        assertEquals("Gran", name.getText().toString());

        OtherPhone gran = OtherPhone.answer(server);
        PreviewActivity viewer = Screens.next(waiting, PreviewActivity.class);
        Phone.until(gran::connected);
        assertTrue(gran.connected());
        assertTrue(viewer.getSupportActionBar().getTitle().toString().contains("Gran"));
        gran.leave();
    }
}
