/*
 * Posts a security share for the member, builds a push message by hand and feeds it to the push
 * service. It then finds the notification, picks its activity-starting action, opens that detail
 * screen and clicks its button. The web page that follows must be for the member and must point at
 * the local server. Activities started earlier are drained first, so the next started activity is
 * the one the button starts.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.web.SecureEventWebViewActivity;
import com.google.gson.JsonObject;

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
 * On the guardian's phone: a security notice pushed about Bob opens its detail, whose button opens Bob's
 * security-event web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SecurityNoticeWebPageTest {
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
    public void theNoticesDetailOpensTheMembersSecurityPage() throws Exception {
        // The family id returned here goes into the notice, tying the push to this family.
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob's phone shares its security checks with Ann
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":4}");
        Phone.home("parent-1", "Ann");
        Application app = RuntimeEnvironment.getApplication();

        JsonObject notice = new JsonObject();
        notice.addProperty("instructionId", "sec-1");
        // 153120 is the notice type sent to the push service. senderData below is a JSON array
        // held in a string, not a nested object.
        notice.addProperty("type", 153120);
        notice.addProperty("familyId", familyId);
        notice.addProperty("senderUserId", "child-1");
        notice.addProperty("senderUsername", "Bob");
        notice.addProperty("senderData", "[{\"type\":1}]");
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", notice.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        // The notification id is the hash code of the instructionId, so "sec-1".hashCode() finds
        // it.
        Phone.until(() -> (shown[0] = shadowOf(system).getNotification("sec-1".hashCode())) != null);
        assertNotNull("no security notice", shown[0]);

        Intent details = null;
        // Every action is checked, and the last one whose PendingIntent starts an activity is
        // kept; any others are passed over.
        for (Notification.Action action : shown[0].actions) {
            if (shadowOf(action.actionIntent).isActivityIntent()) {
                details = shadowOf(action.actionIntent).getSavedIntent();
            }
        }
        assertNotNull("the notice has no detail button", details);
        Activity detail = Phone.open(details);
        View root = detail.getWindow().getDecorView();
        // The button must both exist and be visible before it is clicked.
        Phone.until(() -> root.findViewById(R.id.secondary_button) != null && root.findViewById(R.id.secondary_button).isShown());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens before started is passed over
        }
        // the page takes one tap per half second
        Thread.sleep(600);
        // An empty label would mean the button's text never loaded.
        assertTrue("the button has no word", ((android.widget.TextView) root.findViewById(R.id.secondary_button)).length() > 0);
        root.findViewById(R.id.secondary_button).performClick();

        // The web page is taken as the activity started from the detail screen, and its extras are
        // checked rather than its content.
        SecureEventWebViewActivity page = Phone.next(detail, SecureEventWebViewActivity.class);
        assertEquals("child-1", page.getIntent().getStringExtra("extra_secure_event_userid"));
        // The URL must begin with the local server's address plus "/security/all", so the page
        // points at this server.
        assertTrue(page.getIntent().getStringExtra("extra_secure_event_url").startsWith(server.url() + "/security/all"));
    }
}
