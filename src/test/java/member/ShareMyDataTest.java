package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import account.Phone;

import com.coloros.familyguard.common.utils.BrandUtils;
import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ShareDataActivity;
import com.google.gson.JsonObject;

import org.junit.After;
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
 * M10 on the guarded phone: Bob, signed in from the launcher, opens Ann's page from home and, from its menu, shares
 * his data with her: on the share screen he switches app use off, shares and confirms; the server gets the kinds
 * switched on (location) and not app use. Ann's share invitation opens the same screen from its notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareMyDataTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The brand the app reads once per process (BrandUtils) is read anew: a new process on the phone of this moment.
     */
    private static void newBrandRead() throws ReflectiveOperationException {
        Field delegate = BrandUtils.class.getDeclaredField("brand$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, kotlin.UNINITIALIZED_VALUE.INSTANCE);
        Field initializer = lazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(lazy, (Function0<String>) BrandUtils::resolveBrand);
    }

    /** Bob's phone is the maker's, as the start command's phone (host.StartProgram): sharing one's data needs it. */
    @Before
    public void makersPhone() throws ReflectiveOperationException {
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
        newBrandRead();
    }

    /** The next test's phone is the tests' phone again. */
    @After
    public void testsPhone() throws ReflectiveOperationException {
        newBrandRead();
    }

    /** Ann's family with Bob in it, made once for the class; returns its id. */
    private static long smiths() throws Exception {
        if (FamilyEndpoints.familyOf(server, "child-1") == null) {
            Phone.family(server, "parent-1", "The Smiths");
            Phone.join(server, "parent-1", "child-1", "13800000002");
        }
        return FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong();
    }

    @Test
    public void theSwitchedOnLocationIsSharedWithTheGuardian() throws Exception {
        smiths();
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

    /**
     * The share invitation that Ann's phone sends (174001), pushed to Bob's phone, shows a notice; its tap opens the
     * share screen, whose header names Ann.
     */
    @Test
    public void theShareInvitationOpensTheScreenNamingWhoAsks() throws Exception {
        long familyId = smiths();
        Phone.home("child-1", "Bob");
        JsonObject invitation = new JsonObject();
        invitation.addProperty("instructionId", "share-1");
        invitation.addProperty("type", 174001);
        invitation.addProperty("familyId", familyId);
        invitation.addProperty("senderUserId", "parent-1");
        invitation.addProperty("senderUsername", "Ann");
        invitation.addProperty("senderData", "{}");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", invitation.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Phone.until(() -> !shadowOf(notices).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notices).getAllNotifications().get(0);

        ShareDataActivity share = (ShareDataActivity) Phone.open(shadowOf(shown.contentIntent).getSavedIntent());
        PreferenceFragmentCompat page = Phone.page(share);
        String header = share.getString(R.string.share_data_user_name, "Ann");
        Phone.until(() -> Phone.text(page.getListView(), header) != null);
        assertNotNull("the share screen's header is blank", Phone.text(page.getListView(), header));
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
