package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.familyguard.map.FenceActivity;
import com.coloros.familyguard.map.vm.FenceViewModel;
import com.coloros.melrelio.R;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * On screen: Bob's phone has reported that the app lacks location permission; Ann signs in from the launcher, opens
 * Bob's page from home and his location card's map: the map shows the location-permission failure with the tips card,
 * whose nudge reaches the server for Bob and tells Ann it was sent. Bob has no number on his account: the map card's
 * call button offers to add one, and the number Ann gives reaches the server for Bob.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLocationCardTest {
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
    public void theMapsNudgeForAMissingLocationPermissionReachesTheServer() throws Exception {
        // Bob in Ann's family shares his location with her; his phone reports the location permission off
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        FamilyEndpoints.account(server, "child-1", "Bob", "");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        Phone.post(server, "child-1", "/capacity/v1/fence/client/upload-capacity-lack",
                "{\"locationAccessSwitchLack\":false,\"appLocationPermissionLack\":true,"
                        + "\"appBgLocationPermissionLack\":false}");
        // Ann's phone has location on
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);

        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailLocationCardView[] card = new MemberDetailLocationCardView[1];
        Phone.until(() -> (card[0] = Phone.find(cards, MemberDetailLocationCardView.class, 0)) != null);
        card[0].performClick();
        FenceActivity map = Phone.next(page, FenceActivity.class);

        ErrorInfoTipsCardView tips = map.findViewById(com.coloros.familyguard.map.MapIds.ERROR_TIPS_CARD);
        String remind = map.getString(R.string.map_error_tips_notify);
        TextView[] shown = new TextView[1];
        Phone.until(() -> tips.isShown() && (shown[0] = Phone.text(tips, remind)) != null);
        TextView nudge = shown[0];
        assertTrue("no location failure tips", tips.isShown());
        assertEquals(map.getString(com.coloros.melrelio.map.MapStrings.LOCATION_PERMISSION_ERROR),
                ((TextView) map.findViewById(R.id.error_text)).getText().toString());
        assertTrue(nudge.isShown());

        nudge.performClick();
        Phone.until(() -> !server.table("location_nudges").isEmpty()
                && map.getString(R.string.map_error_tips_notify_success).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> nudges = server.table("location_nudges");
        assertEquals(1, nudges.size());
        assertEquals("child-1", nudges.get(0).get("clientUserId").getAsString());
        assertEquals("parent-1", nudges.get(0).get("observerUserId").getAsString());
        assertEquals(map.getString(R.string.map_error_tips_notify_success), ShadowToast.getTextOfLatestToast());

        // Bob has no number: the card's call button offers to add one, which reaches the server for Bob, and the
        // button then calls the new number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View call = Phone.text(map.getWindow().getDecorView(), map.getString(R.string.setting_make_call));
        ((View) call.getParent()).performClick();
        AlertDialog empty = shownDialog(map.getString(R.string.map_phone_empty_title));
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog input = shownDialog(map.getString(R.string.map_phone_title));
        Phone.find(input.getWindow().getDecorView(), EditText.class, 0).setText("138 0000 0009");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> !server.table("member_phones").isEmpty());
        assertEquals(1, server.table("member_phones").size());
        JsonObject phone = server.table("member_phones").get(0);
        assertEquals("child-1", phone.get("clientUserId").getAsString());
        assertEquals("13800000009", phone.get("phone").getAsString());
        ((View) call.getParent()).performClick();
        assertNotNull("the call button does not offer the new number", shownDialog("13800000009"));
    }

    @Test
    public void theMapsCallButtonCallsWithLocationOff() throws Exception {
        // Dave in Cathy's family, with his number, shares his location with her; Cathy's phone has location off
        FamilyEndpoints.account(server, "parent-2", "Cathy", "13800000003");
        FamilyEndpoints.account(server, "child-2", "Dave", "13800000004");
        Phone.family(server, "parent-2", "The Browns");
        Phone.join(server, "parent-2", "child-2", "13800000004");
        Phone.post(server, "child-2", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-2\",\"subscribeContent\":7}");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);

        MemberDetailActivity page = Phone.member(Phone.home("parent-2", "Cathy"), "Dave");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailLocationCardView[] card = new MemberDetailLocationCardView[1];
        Phone.until(() -> (card[0] = Phone.find(cards, MemberDetailLocationCardView.class, 0)) != null);
        card[0].performClick();
        FenceActivity map = Phone.next(page, FenceActivity.class);
        // the map has loaded its fences, as it does before a tap on its call button hides their windows
        FenceViewModel fences = new ViewModelProvider(map).get(FenceViewModel.class);
        Phone.until(() -> fences.getFenceSetsLiveData().getValue() != null);

        // the card's call button offers Dave's number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View call = Phone.text(map.getWindow().getDecorView(), map.getString(R.string.setting_make_call));
        ((View) call.getParent()).performClick();
        assertNotNull("the call button does not offer Dave's number", shownDialog("13800000004"));
    }

    /** The dialog shown last, once it shows [title]. */
    private static AlertDialog shownDialog(String title) throws InterruptedException {
        AlertDialog[] shown = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (shown[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && Phone.text(shown[0].getWindow().getDecorView(), title) != null);
        return shown[0] != null && Phone.text(shown[0].getWindow().getDecorView(), title) != null ? shown[0] : null;
    }
}
