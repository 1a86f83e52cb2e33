package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ShareDataActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;
import server.MemberEndpoints;

/**
 * On the guarded phone: Bob, signed in from the launcher, opens Ann's page from home and, from its menu, shares
 * his data with her: on the share screen he switches app use off, shares and confirms; the server gets the kinds
 * switched on (location) and not app use. Her invitation to share opens the same screen, headed by her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareMyDataTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Bob's phone is the maker's, as the start command's phone (host.StartProgram): sharing one's data needs it. */
    @Before
    public void makersPhone() {
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
    }

    @Test
    public void theSwitchedOnLocationIsSharedWithTheGuardian() throws Exception {
        // Bob has let the app use the phone's location (the system's prompts).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MemberDetailActivity annsPage = Phone.member(Phone.home("child-1", "Bob"), "Ann");
        Phone.until(() -> Phone.text(annsPage.getWindow().getDecorView(), "Ann") != null);
        shadowOf(annsPage).clickMenuItem(R.id.menu_share_data);

        ShareDataActivity share = Phone.next(annsPage, ShareDataActivity.class);
        PreferenceFragmentCompat page = Phone.page(share);
        // a first share starts with location and app use switched on; Bob switches app use off
        Phone.until(() -> page.findPreference("pref_share_date_location") != null
                && ((TwoStatePreference) page.findPreference("pref_share_date_location")).isChecked()
                && ((TwoStatePreference) page.findPreference("pref_share_date_app")).isChecked());
        page.findPreference("pref_share_date_app").performClick();
        assertFalse(((TwoStatePreference) page.findPreference("pref_share_date_app")).isChecked());
        server.table(MemberEndpoints.SHARES).clear();
        share.findViewById(R.id.db_share_data_share).performClick();
        AlertDialog[] confirm = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (confirm[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertNotNull("no confirmation", confirm[0]);
        confirm[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        Phone.until(() -> shared() != null);
        JsonObject shared = shared();
        assertNotNull("nothing shared", shared);
        // location is bit 1, app use bit 2
        assertEquals(1, shared.get("subscribeContent").getAsInt() & 3);
    }

    /** Ann's invitation to share, pushed to Bob's phone: its tap opens the share screen under her photo and name. */
    @Test
    public void theInvitationOpensTheShareScreenUnderWhoAsks() throws Exception {
        Phone.home("child-1", "Bob");
        JsonObject invite = new JsonObject();
        invite.addProperty("instructionId", "invite-1");
        invite.addProperty("type", 174001);
        invite.addProperty("familyId", FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong());
        invite.addProperty("senderUserId", "parent-1");
        invite.addProperty("senderUsername", "Ann");
        invite.addProperty("senderData", "{}");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(HeytapPushMessageService.class, new Intent(app, HeytapPushMessageService.class)
                .putExtra("content", invite.toString())).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);

        ShareDataActivity share = (ShareDataActivity) Phone.open(shadowOf(shown.contentIntent).getSavedIntent());
        PreferenceFragmentCompat page = Phone.page(share);
        String head = share.getString(R.string.share_data_user_name, "Ann");
        Phone.until(() -> Phone.text(page.getListView(), head) != null);
        TextView name = Phone.text(page.getListView(), head);
        assertNotNull("the screen does not say with whom it shares", name);
        // her photo and name stand first, above the switches
        View photo = page.getListView().findViewById(R.id.avatar);
        TextView location = Phone.text(page.getListView(), share.getString(R.string.share_data_location_title));
        int[] top = new int[2];
        int[] below = new int[2];
        photo.getLocationInWindow(top);
        location.getLocationInWindow(below);
        assertTrue(photo.isShown() && photo.getHeight() > 0 && top[1] < below[1]);
        name.getLocationInWindow(top);
        assertTrue(top[1] < below[1]);
    }

    /** What Bob shares with Ann on the server, or null. */
    private static JsonObject shared() {
        for (JsonObject row : server.table(MemberEndpoints.SHARES).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("clientUserId").getAsString())
                    && "parent-1".equals(row.get("observerUserId").getAsString())) {
                return row;
            }
        }
        return null;
    }
}
