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
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;

/**
 * On screen: Bob shares health with Ann; on Bob's page, opened from Ann's home, his health card is drawn without
 * a stray empty tips box (the grid's own tips card, which no code fills) and without its "Ignore" label; its texts
 * stand clear of the screen's edge and its loading animation shows while his phone has not sent his data (also once
 * his phone has received the query), and goes once his phone has uploaded his heart rate, which shows. When Carl's
 * phone answers that the query failed, as his sign-in expired, his card says so; opened again later, his page asks
 * his phone again and shows the heart rate it then uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTipsTest {
    private static AppServer server;
    /** The member's page that healthCard opened last. */
    private static MemberDetailActivity page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        Phone.family(server, "parent-1", "The Smiths");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** [user]'s phone shares heart rate with Ann; on her [home] she opens [name]'s page; returns its health card. */
    private static MemberDetailHealthCardView healthCard(HomeActivity home, String user, String name) throws Exception {
        Phone.post(server, user, "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":8,\"fitnessSubscribe\":4}");
        page = Phone.member(home, name);
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailHealthCardView[] card = new MemberDetailHealthCardView[1];
        Phone.until(() -> {
            cards.scrollBy(0, 300);
            card[0] = Phone.find(cards, MemberDetailHealthCardView.class, 0);
            return card[0] != null && card[0].isShown() && card[0].getHeight() > 0;
        });
        return card[0];
    }

    /** The health query (instruction 252001) [user]'s phone was last sent, or null. */
    private static String query(String user) {
        String query = null;
        for (JsonObject sent : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            if (sent.get("type").getAsInt() == 252001 && user.equals(sent.get("receiverUserId").getAsString())) {
                query = sent.get("instructionId").getAsString();
            }
        }
        return query;
    }

    /** [user]'s phone reports through [path] the health query it was last sent in [status]. */
    private static void answer(String user, String path, int status) throws Exception {
        String query = query(user);
        assertNotNull("the phone was not asked for its data", query);
        Phone.post(server, user, path, "{\"instructionId\":\"" + query + "\",\"status\":" + status + "}");
    }

    /** [user]'s phone uploads a heart rate of 60-65, then reports the health query it was last sent executed. */
    private static void uploadHeartRate(String user) throws Exception {
        Phone.post(server, user, "/receiver/fitness/v1/client/upload-all", "{\"heartRateInfo\":{"
                + "\"heartRateValue\":65,\"heartRateMax\":65,\"heartRateMin\":60,\"heartRateCreateTimestamp\":"
                + System.currentTimeMillis() + "}}");
        answer(user, "/core/instruction/v1/status/update", 6);
    }

    @Test
    public void bobsHealthCardShowsNoEmptyTipsBox() throws Exception {
        Phone.join(server, "parent-1", "child-1", "13800000002");
        MemberDetailHealthCardView card = healthCard(Phone.home("parent-1", "Ann"), "child-1", "Bob");
        assertNotNull("no health card", card);
        ErrorInfoTipsCardView stray = Phone.find(card, ErrorInfoTipsCardView.class, R.id.error_tips_card);
        assertNotNull(stray);
        assertFalse("empty tips box shown (" + stray.getWidth() + "x" + stray.getHeight() + ")", stray.isShown());
        assertNull(Phone.text(card, card.getContext().getString(R.string.map_error_tips_ignore)));
        int[] at = new int[2];
        card.findViewById(R.id.primary_label).getLocationOnScreen(at);
        assertTrue("the card's texts touch the screen's edge", at[0] > 0);
        // while Bob's phone has not sent his data, the card shows its loading animation
        LottieAnimationView loading = card.findViewById(R.id.loading_animation);
        Phone.until(() -> loading.isShown() && loading.getComposition() != null);
        // Bob's phone receives Ann's query (status 4) and reads his data: the card asks again meanwhile
        answer("child-1", "/core/instruction/v1/status/update", 4);
        String list = "POST /core/fitness/v1/observer/list-all";
        int asked = Collections.frequency(server.requests(), list);
        Phone.until(() -> Collections.frequency(server.requests(), list) > asked + 1);
        // his phone uploads his heart rate, then reports the query executed: the animation goes, his heart rate shows
        uploadHeartRate("child-1");
        Phone.until(() -> !loading.isShown() && Phone.text(card, "60-65") != null);
        assertFalse("the loading animation stays over Bob's heart rate", loading.isShown());
        assertNotNull("Bob's heart rate does not show", Phone.text(card, "60-65"));
    }

    @Test
    public void aFailedQueryShowsWhy() throws Exception {
        FamilyEndpoints.account(server, "child-2", "Carl", "13800000003");
        Phone.join(server, "parent-1", "child-2", "13800000003");
        // Carl's phone is signed in (with its vaId) and says that it tells why it fails (0x400)
        Phone.post(server, "child-2", "/core/member/v1/login", "{\"vaId\":\"vaid-carl\"}");
        Phone.post(server, "child-2", "/core/member/v1/modify-version", "{\"usableContent\":" + 0x400 + "}");
        HomeActivity home = Phone.home("parent-1", "Ann");
        MemberDetailHealthCardView card = healthCard(home, "child-2", "Carl");
        // his phone receives the query; the upload is refused as his sign-in expired: signed out, it reports that
        // (without a user token, naming its vaId) and the failure
        answer("child-2", "/core/instruction/v1/status/update", 4);
        Phone.post(server, "", "/receiver/abnormal-scene/v1/client/upload-abnormal",
                new Gson().toJson(new AbnormalAppStatusBean("vaid-carl", false, true, false, false, false)));
        answer("child-2", "/core/abnormal-scene/v1/instruction/update-status", 7);
        answer("child-2", "/core/instruction/v1/status/update", 6);
        String why = card.getContext().getString(R.string.member_detail_health_token_expired,
                card.getContext().getString(R.string.common_app_name));
        Phone.until(() -> Phone.text(card, why) != null);
        // Carl signs in again; Ann goes back and opens his page anew: his phone is asked again and uploads his heart
        // rate, which shows
        Phone.post(server, "child-2", "/core/member/v1/login", "{\"vaId\":\"vaid-carl\"}");
        String failed = query("child-2");
        page.onBackPressed();
        MemberDetailHealthCardView later = healthCard(home, "child-2", "Carl");
        Phone.until(() -> !failed.equals(query("child-2")));
        uploadHeartRate("child-2");
        Phone.until(() -> Phone.text(later, "60-65") != null);
    }
}
