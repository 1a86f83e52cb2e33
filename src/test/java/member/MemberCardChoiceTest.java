/*
 * Follows a family-status card from its subscription to its data. The card provider is registered
 * and told the card exists, and the card's edit activity hands off to the app's card entry. The
 * entry leads on to home with the member picker, and the choice made there is read back from the
 * card's stored data. Each step reaches the next through Phone.started or Phone.next, so they must
 * run in this order.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.familyguard.CardFakeActivity;
import com.coloros.melrelio.card.MemberCardProvider;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.card.MemberCardEditActivity;
import com.oplus.cardwidget.domain.action.CardWidgetAction;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the phone: Ann puts a family-status card on her launcher; its edit opens the app's member picker over home,
 * and the member she chooses there is the card's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemberCardChoiceTest {
    /**
     * Both the provider setup and the content URI use this value, so the call reaches the provider
     * registered here.
     */
    private static final String AUTHORITY = "com.coloros.melrelio.card.member";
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
    public void theMemberChosenFromTheCardsEditIsTheCards() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        HomeActivity home = Phone.home("parent-1", "Ann");
        // Bob must be on home before the card steps start, so the family has loaded first.
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        Application app = RuntimeEnvironment.getApplication();
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what home started before is passed over
        }

        // the launcher's card host adds the card, then opens its edit
        Robolectric.setupContentProvider(MemberCardProvider.class, AUTHORITY);
        // The code 97&5&2 joins, with &, the card type, card id and host id that the edit intent
        // below carries; the same code later keys getCardData.
        app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "subscribed", "97&5&2", null);
        Activity edit = Phone.open(new Intent(app, MemberCardEditActivity.class)
                .putExtra("cardType", 97).putExtra("cardId", 5).putExtra("hostId", 2));
        // The intent the edit activity launched is the handoff to the app's own card entry.
        Intent handoff = Phone.started(edit);
        // The card's code goes to the app's own picker only.
        assertEquals("com.coloros.melrelio", handoff.getPackage());
        CardFakeActivity entry = (CardFakeActivity) Phone.open(handoff);
        // The entry's next activity is home, where the picker is the dialog tagged
        // select_member_frag_home.
        HomeActivity picking = Phone.next(entry, HomeActivity.class);

        Dialog picker = Phone.dialog(picking, "select_member_frag_home");
        View[] bob = new View[1];
        Phone.until(() -> (bob[0] = Phone.text(picker.getWindow().getDecorView(), "Bob")) != null);
        assertNotNull("Bob is not offered", bob[0]);
        View row = bob[0];
        // Climbs from Bob's name to the nearest view with a click listener, which is the row that
        // picks him.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TextView[] done = new TextView[1];
        // Save is pressed only once its text is shown and enabled; the array keeps that view for
        // the click.
        Phone.until(() -> (done[0] = Phone.text(picker.getWindow().getDecorView(),
                picking.getString(evvavan.StringIds.confirmText))) != null && done[0].isEnabled());
        assertNotNull("no save on the picker", done[0]);
        done[0].performClick();

        JSONObject[] card = new JSONObject[1];
        // The card's data must first name Bob, and is then checked for child-1, so the choice
        // reached the card's member and not only its label.
        Phone.until(() -> (card[0] = CardWidgetAction.getCardData("97&5&2")) != null && card[0].toString().contains("Bob"));
        assertNotNull("the card shows nothing", card[0]);
        assertTrue(card[0].toString(), card[0].toString().contains("child-1"));
    }
}
