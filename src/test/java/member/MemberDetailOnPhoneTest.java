package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.member.DataSortActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.ServerSession;
import server.AppServer;
import server.MemberEndpoints;

/**
 * M5 and M9 on a phone-sized screen: the detail page of a member who shares location, app use and health lays out
 * its cards one under another, and its menu's sort opens the card order screen with the member's cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemberDetailOnPhoneTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/core/member/v4/second/basic-info", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("userId", call.body().get("clientUserId").getAsString());
            info.addProperty("username", "Grandpa Li");
            info.addProperty("avatarUrl", "https://photo.example/grandpa.png");
            info.addProperty("subscribeContent", 7);
            return info;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theCardsLayOutAndSortOpensTheCardOrder() throws Exception {
        ServerSession.signIn();
        Phone.online();
        // as the home screen's member tap (goMemberInfo) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("familyId", 7L).putExtra("userId", "200").putExtra("userName", "Grandpa")
                .putExtra("isSelf", false).putExtra("is_from_notification", false);
        MemberDetailActivity detail = (MemberDetailActivity) Phone.open(intent);
        View root = detail.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        TextView[] name = new TextView[1];
        Phone.until(() -> (name[0] = root.findViewById(R.id.tv_detail_member_name)) != null
                && "Grandpa Li".contentEquals(name[0].getText()) && list.getChildCount() > 1);

        // the info card, which the detail list makes itself, shows the server's name
        assertNotNull(name[0]);
        assertEquals("Grandpa Li", name[0].getText().toString());
        assertTrue("cards: " + list.getChildCount(), list.getChildCount() > 1);
        int bottom = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            assertTrue("card " + i + " not laid out", card.getHeight() > 0 && card.getTop() >= bottom);
            bottom = card.getBottom();
        }

        shadowOf(detail).clickMenuItem(R.id.menu_sort);
        DataSortActivity sort = Phone.next(detail, DataSortActivity.class);
        RecyclerView shown = sort.findViewById(R.id.filter_list);
        Phone.until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
        assertTrue(shown.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /** When the card order hides every card the member shares, the page says that all data is hidden. */
    @Test
    public void anOrderHidingEverySharedCardShowsTheAllHiddenNotice() throws Exception {
        ServerSession.signIn();
        Phone.online();
        // the guardian's saved order for member 201 (sharing location, app use and security): cards 1, 2, 3 hidden
        JsonObject row = new JsonObject();
        row.addProperty("familyId", 7L);
        row.addProperty("clientUserId", "201");
        row.add("contentOrder", JsonParser.parseString(
                "{\"displayContent\":[0,4,5,8,9,7],\"hiddenContent\":[1,2,3],\"uploadTime\":" + Long.MAX_VALUE / 2 + "}"));
        server.table(MemberEndpoints.CONTENT_ORDERS).add(row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("familyId", 7L).putExtra("userId", "201").putExtra("userName", "Grandpa")
                .putExtra("isSelf", false).putExtra("is_from_notification", false);
        MemberDetailActivity detail = (MemberDetailActivity) Phone.open(intent);
        String notice = detail.getString(R.string.member_detail_hide_all_data);
        Phone.until(() -> Phone.text(detail.getWindow().getDecorView(), notice) != null);
        assertNotNull(Phone.text(detail.getWindow().getDecorView(), notice));
    }
}
