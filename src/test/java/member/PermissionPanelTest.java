/*
 * Builds a family on the local server and posts the member's location-only share. It then opens
 * the member's page on the guardian's phone and works the permission card and its panel through
 * their views. Finally it reads the server's follow table and push count. asked() finds the
 * member's row in that table and is polled until both the request and its push exist. The server
 * is created once for the class and stopped after it.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FollowEndpoints;

/**
 * On the phone: Bob shares only his location with Ann; on his page Ann taps the permission card (its text clear of
 * the screen's edges), ticks app usage in the panel (its confirm stays off until a box changes) and confirms: the
 * request for location and app usage reaches the server and Bob's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PermissionPanelTest {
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
    public void thePermissionCardAsksForMoreData() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // subscribeContent 1 is the location bit alone, so the panel starts with app usage
        // unticked.
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":1}");
        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        View[] card = new View[1];
        // RecyclerView only binds rows near the viewport, so each check scrolls the list to its
        // last item until the card is both found and shown.
        Phone.until(() -> {
            if (cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1) {
                cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            }
            card[0] = page.findViewById(R.id.member_permission_view);
            return card[0] != null && card[0].isShown();
        });
        assertNotNull("no permission card", card[0]);
        View title = card[0].findViewById(R.id.title_text);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        // at[0] is the title's left x. Requiring it to be above 0, and its right end to be below
        // the root's width, keeps a margin on both sides.
        assertTrue("the card's text touches the screen's edge",
                at[0] > 0 && at[0] + title.getWidth() < cards.getRootView().getWidth());
        card[0].performClick();

        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, page.getString(R.string.data_type_app_usage)) != null);
        COUIToolbar bar = Phone.find(root, COUIToolbar.class, 0);
        // No box has changed yet, so confirm must be disabled.
        assertFalse(bar.getMenu().findItem(R.id.tm_panel_confirm).isEnabled());
        View appUsage = Phone.text(root, page.getString(R.string.data_type_app_usage));
        // A zero width would mean the row was never laid out, and the click below would test
        // nothing.
        assertTrue(appUsage.getWidth() > 0);
        ((View) appUsage.getParent()).performClick();
        assertTrue(bar.getMenu().findItem(R.id.tm_panel_confirm).isEnabled());
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));

        // the server keeps the request, then sends Bob's phone its instruction: both are the request's answer
        Phone.until(() -> asked() != null && AskToShareTest.pushed(server, 162003, "child-1") > 0);
        JsonObject asked = asked();
        assertNotNull("no request", asked);
        // 3 is location (1) plus app usage (2): the bit already shared is kept and the newly
        // ticked one is added.
        assertEquals(3, asked.get("subscribeContent").getAsInt());
        // Exactly one push of type 162003 goes to "child-1", so one confirm sends one instruction.
        assertEquals(1, AskToShareTest.pushed(server, 162003, "child-1"));
    }

    /**
     * Returns the first follow row whose clientUserId is "child-1", or null if none matches. The
     * loop runs over an array taken from the table.
     */
    private static JsonObject asked() {
        for (JsonObject row : server.table(FollowEndpoints.FOLLOWS).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("clientUserId").getAsString())) {
                return row;
            }
        }
        return null;
    }
}
