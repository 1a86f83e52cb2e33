package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.member.DataSortActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.manager.MemberCardSortManager;
import com.coloros.melrelio.member.ui.card.MemberDetailSecurityCardView;
import com.coloros.melrelio.member.sort.DataCardSortViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;
import server.MemberEndpoints;

/**
 * Bob's page, opened from home, lays out his cards; there the card order screen (its rows clear of the screen's
 * edges) hides a card; the server keeps the cards still shown as the order and the hidden card as hidden, with the
 * time the phone keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CardOrderSyncTest {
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
    public void aCardHiddenOnTheOrderScreenIsSavedOnTheServer() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob's phone shares location, app use and health with Ann (the order screen lists those cards).
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView onPage = page.findViewById(R.id.recycler_view);
        Phone.until(() -> Phone.find(onPage, MemberDetailSecurityCardView.class, 0) != null);
        // The page's cards lie one under another on the phone's screen, with no tips box that tells nothing
        int bottom = 0;
        for (int i = 0; i < onPage.getChildCount(); i++) {
            android.view.View card = onPage.getChildAt(i);
            assertTrue("card " + i + " not laid out", card.getHeight() > 0 && card.getTop() >= bottom);
            assertNull("card " + i + " shows empty tips", Phone.text(card, page.getString(R.string.map_error_tips_ignore)));
            bottom = card.getBottom();
        }
        shadowOf(page).clickMenuItem(R.id.menu_sort);
        RecyclerView shown = Phone.next(page, DataSortActivity.class).findViewById(R.id.filter_list);
        Phone.until(() -> shown.getChildCount() > 1);
        int cards = shown.getAdapter().getItemCount();

        DataCardSortViewHolder first = (DataCardSortViewHolder) shown.getChildViewHolder(shown.getChildAt(0));
        int[] left = new int[2];
        int[] right = new int[2];
        first.getDeleteOrAddView().getLocationOnScreen(left);
        first.getHandleView().getLocationOnScreen(right);
        assertTrue("the rows touch the screen's edges",
                left[0] > 0 && right[0] + first.getHandleView().getWidth() < shown.getRootView().getWidth());
        String hiddenName = first.getNameView().getText().toString();
        first.getDeleteOrAddView().performClick();

        Phone.until(() -> !server.table(MemberEndpoints.CONTENT_ORDERS).isEmpty());
        JsonObject row = server.table(MemberEndpoints.CONTENT_ORDERS).get(0);
        assertEquals(familyId, row.get("familyId").getAsLong());
        JsonObject order = row.getAsJsonObject("contentOrder");
        List<Integer> hidden = ints(order, "hiddenContent");
        assertEquals(1, hidden.size());
        // The first row, "Location", is the location card (1).
        assertEquals("Location", hiddenName);
        assertEquals(Integer.valueOf(1), hidden.get(0));
        // The order: 0 leads, the cards still shown, then the fixed units.
        List<Integer> display = ints(order, "displayContent");
        assertEquals(cards - 1 + 6, display.size());
        assertEquals(Integer.valueOf(0), display.get(0));
        assertEquals(Arrays.asList(4, 5, 8, 9, 7), display.subList(cards, display.size()));
        assertEquals(false, display.contains(hidden.get(0)));
        assertEquals(MemberCardSortManager.INSTANCE.getUploadTime("child-1"), order.get("uploadTime").getAsLong());
    }

    private static List<Integer> ints(JsonObject order, String name) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray(name)) {
            out.add(e.getAsInt());
        }
        return out;
    }
}
