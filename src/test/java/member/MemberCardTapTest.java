package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import account.Phone;

import com.coloros.familyguard.CardFakeActivity;
import com.coloros.melrelio.home.HomeActivity;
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
 * On the phone: a tap on Bob in the family-status card opens Bob's page through the app's card entry; a tap on a
 * member no longer in the family opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemberCardTapTest {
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
    public void aTapOnTheCardsMemberOpensHisPage() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        HomeActivity home = Phone.home("parent-1", "Ann");
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what home started before is passed over
        }

        // the card's tap on its member, as MemberCardDataPack writes it
        Intent tap = new Intent("com.coloros.melrelio.MEMBER_CARD_CLICK").addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage("com.coloros.melrelio")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("method", "profile").putExtra("familyId", String.valueOf(familyId))
                .putExtra("userId", "child-1").putExtra("userName", "Bob");
        // a card still showing one who has left the family (not in the family's list)
        Activity stale = Phone.open(new Intent(tap).putExtra("userId", "gone-1").putExtra("userName", "Cy"));
        Activity entry = Phone.open(tap);
        assertEquals(CardFakeActivity.class, entry.getClass());
        MemberDetailActivity page = Phone.next(entry, MemberDetailActivity.class);

        View root = page.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Bob") != null);
        assertEquals("child-1", page.getIntent().getStringExtra("userId"));
        assertEquals(familyId, page.getIntent().getLongExtra("familyId", 0L));
        assertNotNull("Bob's page does not show him", Phone.text(root, "Bob"));
        assertFalse("the stale tap closed its entry", stale.isFinishing());
    }
}
