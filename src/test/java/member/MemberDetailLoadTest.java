package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the phone: Ann opens Bob's page from home; his battery reads "loading" while the server waits for his phone
 * (the page asks again after the delay the server gives), then shows the level his phone reported. Ann had hidden
 * his location card (the server keeps her order): the line that tells so starts 16dp from the screen's edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemberDetailLoadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The battery line of the page's member card, or "". */
    private static String battery(View root) {
        TextView battery = root.findViewById(R.id.tv_detail_member_battery);
        return battery == null ? "" : battery.getText().toString();
    }

    /** A page opened for Bob without his family (the intent names only him) closes itself. */
    @Test
    public void aPageWithoutItsFamilyClosesItself() throws Exception {
        Activity page = Phone.open(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("userId", "child-1").putExtra("userName", "Bob"));
        assertTrue("the page without a family stays open", page.isFinishing());
    }

    @Test
    public void theBatteryShowsOnceTheMembersPhoneAnswers() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob shares his location and more with Ann; Ann hid his location card on her phone before; the server keeps
        // her order
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        Phone.post(server, "parent-1", "/core/member/v1/observer/save-content-order", "{\"familyId\":" + familyId
                + ",\"clientUserId\":\"child-1\",\"contentOrder\":{\"displayContent\":[0],\"hiddenContent\":[1],"
                + "\"uploadTime\":" + System.currentTimeMillis() + "}}");
        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        View root = page.getWindow().getDecorView();
        String loading = page.getString(com.coloros.familyguard.member.R.string.member_detail_loading_text);
        Phone.until(() -> battery(root).contains(loading));
        assertEquals(loading, battery(root));

        // Bob's phone answers the server's request with its level
        Phone.post(server, "child-1", "/receiver/member/v1/client/electricity-upload", "{\"electricity\":\"76\"}");
        Phone.until(() -> battery(root).contains("76%"));
        assertEquals("76%", battery(root));
        // the card's texts stand clear of the screen's edge
        int[] at = new int[2];
        root.findViewById(R.id.tv_detail_member_battery).getLocationOnScreen(at);
        assertTrue("the card's texts touch the screen's edge", at[0] > 0);
        // the line that tells of the hidden card starts 16dp from the screen's edge
        TextView[] hidden = new TextView[1];
        Phone.until(() -> (hidden[0] = Phone.find(root, TextView.class, R.id.hide_data_text, "")) != null
                && hidden[0].isShown());
        hidden[0].getLocationOnScreen(at);
        assertEquals(hidden[0].getText() + " at " + at[0],
                Math.round(16 * page.getResources().getDisplayMetrics().density), at[0]);
    }
}
