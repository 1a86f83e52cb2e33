package member;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.airbnb.lottie.LottieAnimationView;
import com.coloros.familyguard.member.ui.card.MemberDetailHealthCardView;
import com.coloros.melrelio.R;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import server.InstructionEndpoints;

/**
 * On screen: Bob shares health with Ann; on Bob's page, opened from Ann's home, his health card is drawn without
 * a stray empty tips box (the grid's own tips card, which no code fills) and without its "Ignore" label; its texts
 * stand clear of the screen's edge and its loading animation shows while his phone has not sent his data, and goes
 * once his phone answers with his readings.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTipsTest {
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
    public void bobsHealthCardShowsNoEmptyTipsBox() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":8,\"fitnessSubscribe\":1}");

        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailHealthCardView[] card = new MemberDetailHealthCardView[1];
        Phone.until(() -> {
            cards.scrollBy(0, 300);
            card[0] = Phone.find(cards, MemberDetailHealthCardView.class, 0);
            return card[0] != null && card[0].isShown() && card[0].getHeight() > 0;
        });
        assertNotNull("no health card", card[0]);
        ErrorInfoTipsCardView stray = Phone.find(card[0], ErrorInfoTipsCardView.class, R.id.error_tips_card);
        assertNotNull(stray);
        assertFalse("empty tips box shown (" + stray.getWidth() + "x" + stray.getHeight() + ")", stray.isShown());
        assertNull(Phone.text(card[0], page.getString(R.string.map_error_tips_ignore)));
        int[] at = new int[2];
        card[0].findViewById(R.id.primary_label).getLocationOnScreen(at);
        assertTrue("the card's texts touch the screen's edge", at[0] > 0);
        // while Bob's phone has not sent his data, the card shows its loading animation
        LottieAnimationView loading = card[0].findViewById(R.id.loading_animation);
        Phone.until(() -> loading.isShown() && loading.getComposition() != null);
        // Bob's phone answers Ann's query with his steps: the animation goes, his steps show
        String query = null;
        for (JsonObject sent : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            if (sent.get("type").getAsInt() == 252001 && "child-1".equals(sent.get("receiverUserId").getAsString())) {
                query = sent.get("instructionId").getAsString();
            }
        }
        assertNotNull("Bob's phone was not asked for his data", query);
        Phone.post(server, "child-1", "/receiver/fitness/v1/client/upload-all",
                "{\"stepInfo\":{\"step\":4321,\"stepCreateTimestamp\":" + System.currentTimeMillis() + "}}");
        Phone.post(server, "child-1", "/core/instruction/v1/status/update",
                "{\"instructionId\":\"" + query + "\",\"status\":6}");
        Phone.until(() -> !loading.isShown() && Phone.text(card[0], "4321") != null);
        assertFalse("the loading animation stays over Bob's steps", loading.isShown());
        assertNotNull("Bob's steps do not show", Phone.text(card[0], "4321"));
    }
}
