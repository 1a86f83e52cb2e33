/*
 * Drives server calls as the member, then the guardian's screens. The member joins the family,
 * shares data with the guardian, uploads a position and reports a missing app location permission.
 * The guardian then opens the member page, taps its location card and waits for the map's error
 * text.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.familyguard.map.FenceActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.map.MapStrings;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Bob's phone uploaded a position, then reported the location permission off. The map gets a valid position
 * that the server marks unsuccessful (the lack), so the live-map state it observes says "not live" and the map
 * shows the location-permission failure.
 */
@RunWith(RobolectricTestRunner.class)
public class KnownPositionLackTest {
    /**
     * Shared by the test methods; it is started once before them and stopped once after.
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
    public void aKnownPositionWithAPermissionLackShowsTheFailure() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        Phone.post(server, "child-1", "/receiver/fence/v2/position-upload", "{\"position\":\"39.9,116.4\"}");
        // Of the three lack flags only the app permission one is true, so the failure expected is
        // the location-permission one.
        Phone.post(server, "child-1", "/capacity/v1/fence/client/upload-capacity-lack",
                "{\"locationAccessSwitchLack\":false,\"appLocationPermissionLack\":true,"
                        + "\"appBgLocationPermissionLack\":false}");
        // Turns this device's location service on through Robolectric's shadow before any screen
        // opens.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);

        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        // A one-element array lets the polling lambda store the card it finds, since a lambda can
        // only read effectively final locals.
        MemberDetailLocationCardView[] card = new MemberDetailLocationCardView[1];
        Phone.until(() -> (card[0] = Phone.find(cards, MemberDetailLocationCardView.class, 0)) != null);
        card[0].performClick();
        FenceActivity map = Phone.next(page, FenceActivity.class);

        // The expected text is read from the app's own resources, so the check holds whatever the
        // string resolves to.
        String permission = map.getString(MapStrings.LOCATION_PERMISSION_ERROR);
        TextView error = map.findViewById(R.id.error_text);
        Phone.until(() -> error.isShown() && permission.equals(error.getText().toString()));
        assertEquals(permission, error.getText().toString());
    }
}
