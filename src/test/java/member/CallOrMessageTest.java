/*
 * Opens Bob's detail page and waits until the phone number from the server appears on the card. It
 * then taps the call area and polls for an ACTION_CALL intent, checking that its tel URI ends in
 * Bob's number. The server is started once for the class and stopped after its tests.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/** On the phone: from Bob's info card the guardian calls him (the card's message button: notes.SendNoteTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CallOrMessageTest {
    /**
     * Shared by the class's tests: set once before any test runs and stopped once after all of
     * them.
     */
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
    public void theInfoCardCallsTheMember() throws Exception {
        MemberDetailActivity detail = Phone.bobsPage(server);
        View root = detail.getWindow().getDecorView();
        // the card first stands from the tap's extras; the call needs the number the server gives
        Phone.until(() -> {
            TextView phone = root.findViewById(R.id.tv_detail_member_phone);
            return phone != null && phone.getText().toString().contains("138");
        });

        root.findViewById(R.id.layout_detail_member_call).performClick();
        Intent call = next(detail, Intent.ACTION_CALL);
        assertNotNull("no call started", call);
        assertEquals("tel", call.getData().getScheme());
        // Stripping every non-digit lets spacing or a country prefix in the URI pass, as only the
        // trailing digits must match.
        assertTrue(call.getData().toString(), call.getData().toString().replaceAll("\\D", "").endsWith("13800000002"));
    }

    /** The next screen started from [from] with [action]. */
    private static Intent next(MemberDetailActivity from, String action) throws InterruptedException {
        // A one-element array lets the lambda store its match, since a local it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        Phone.until(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                // The call may be started through the application rather than the activity, so the
                // application's queue is checked too.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Each poll takes the intent it reads off the queue, so started screens with other
            // actions are passed over and dropped.
            if (next != null && action.equals(next.getAction())) {
                found[0] = next;
            }
            // Once a match is stored, later polls that find nothing still report success.
            return found[0] != null;
        });
        return found[0];
    }
}
