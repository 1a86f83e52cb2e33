package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the phone: Ann opens Bob's page from home; his battery reads "loading" while the server waits for his phone
 * (the page asks again after the delay the server gives), then shows the level his phone reported.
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

    @Test
    public void theBatteryShowsOnceTheMembersPhoneAnswers() throws Exception {
        MemberDetailActivity page = Phone.bobsPage(server);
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
    }
}
