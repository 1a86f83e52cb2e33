package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.CapacityEndpoints;

/**
 * On screen: Bob's phone reports usage access off; on Bob's page, opened from Ann's home, his usage card shows the
 * error tips with the nudge, whose tap reaches the server as Ann's nudge of Bob and tells Ann it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTipsNudgeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theUsageCardsNudgeForMissingUsageAccessReachesTheServer() throws Exception {
        // Bob's phone can show app use (bit 1) and report what it lacks (bit 5), shares app use with Ann, and reports
        // usage access off, as the guarded app sends it
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.post(server, "child-1", "/core/member/v1/modify-version", "{\"usableContent\":" + ((1 << 1) | (1 << 5)) + "}");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        Phone.post(server, "child-1", "/capacity/v1/app-usage/client/upload-capacity-lack",
                "{\"appUsagePermissionLack\":true,\"instructionId\":\"\"}");

        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailAppUsageCardView[] card = new MemberDetailAppUsageCardView[1];
        Phone.until(() -> {
            cards.scrollBy(0, 300);
            return (card[0] = Phone.find(cards, MemberDetailAppUsageCardView.class, 0)) != null;
        });
        assertNotNull("no usage card", card[0]);
        // the card's tips once they tell of the lack, with the nudge
        ErrorInfoTipsCardView tips = Phone.find(card[0], ErrorInfoTipsCardView.class, 0);
        String remind = page.getString(R.string.map_error_tips_notify);
        Phone.until(() -> tips.isShown() && tips.getDatabind().actionText.getText().length() > 0
                && Phone.text(tips, remind) != null);
        TextView nudge = Phone.text(tips, remind);
        assertNotNull("no usage tips with the nudge", nudge);
        // the tip, "Ignore" and the nudge lie one under another
        TextView tip = tips.getDatabind().actionText;
        TextView ignore = Phone.text(tips, page.getString(R.string.map_error_tips_ignore));
        assertTrue(tip.getBottom() <= ignore.getTop() && ignore.getBottom() <= nudge.getTop());

        nudge.performClick();
        String sent = page.getString(R.string.map_error_tips_notify_success);
        Phone.until(() -> !server.table(CapacityEndpoints.NUDGES).isEmpty() && sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table(CapacityEndpoints.NUDGES).size());
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        JsonObject row = server.table(CapacityEndpoints.NUDGES).get(0);
        assertEquals("app-usage", row.get("kind").getAsString());
        assertEquals("parent-1", row.get("observerUserId").getAsString());
        assertEquals("child-1", row.get("clientUserId").getAsString());
    }
}
