/*
 * Drives ModifyFollowContentActivity under Robolectric with a QR-bind intent, whose
 * availableContentCategory bit mask and isAdmin flag decide which rows the screen shows and
 * preselects. One AppServer is started before all the tests and stopped after them. The last test
 * signs in, completes the bind from the options menu, and reads the record the screen sent to the
 * server's clients table.
 */
package oldmain;

import static account.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.ModifyFollowContentActivity;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.OldClientEndpoints;

/**
 * The content screen of a QR bind shows only what the guarded phone can share (bit 1 app usage, bit 2 security
 * events) and offers the manager role when the phone allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyFollowContentTest {
    /**
     * Static, so one server serves all three tests; startServer sets it and stopServer stops it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aQrBindOffersOnlyTheContentThePhoneCanShare() {
        // A mask of 2 sets only bit 2, so the app-usage row (bit 1) must hide while the event row
        // shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 2).putExtra("isAdmin", true);
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();

        // Only security events (bit 2): the app-usage row is gone, the event row is offered, checked.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_app_use).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_event).getVisibility());
        // An offered category starts checked, so the bind shares it unless the user clears it.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_event)).isChecked());
        // The phone allows a manager: the row shows, chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_admin).getVisibility());
        // isAdmin true both shows the manager row and preselects its radio button.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_admin)).isChecked());
    }

    @Test
    public void withNothingToShareTheEventRowKeepsItsPlaceAndNoManagerIsOffered() {
        // No isAdmin extra and a mask of 0: no content bit is set.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 0);
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_app_use).getVisibility());
        // INVISIBLE, not GONE: the event row keeps its layout space, while the app-usage and
        // manager rows collapse.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_event).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_admin).getVisibility());
    }

    @Test
    public void aTapOnTheManagerRowBindsWithoutTheManagerRole() throws Exception {
        // The bind completed below goes to the server, so a guardian must be signed in before the
        // screen opens.
        OldMainSession.signIn();
        // A mask of 3 sets bits 1 and 2, so both content rows are offered.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 3).putExtra("isAdmin", true)
                .putExtra("qrCodeId", "qr-1").putExtra("clientName", "Lily");
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();

        // The manager radio starts checked because isAdmin is true; a tap on its row clears it.
        activity.findViewById(R.id.rl_admin).performClick();
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_admin)).isChecked());
        // The complete action in the options menu sends the bind.
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);

        // The bind reaches the server asynchronously; until keeps polling until the clients table
        // holds a row.
        until(() -> !server.table(OldClientEndpoints.CLIENTS).isEmpty());
        // The stored record carries isAdmin false, the user's choice, not the true the intent
        // opened with.
        assertFalse(server.table(OldClientEndpoints.CLIENTS).get(0).get("isAdmin").getAsBoolean());
    }
}
