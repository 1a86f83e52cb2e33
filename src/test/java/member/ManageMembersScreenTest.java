package member;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import account.Phone;

import com.coloros.melrelio.groupmanager.MemberManagerActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/** M4 on the phone: the manager opens member management from the settings and sees the family's members listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ManageMembersScreenTest {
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
    public void settingsOpenMemberManagementWithTheMembers() throws Exception {
        Phone.annWithBob(server);
        DeclarationRepo declaration = new DeclarationRepo();
        Phone.await((s, c) -> declaration.setShowUserNotice(true, c));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PreferenceFragmentCompat settings = Phone.settings(home);
        settings.findPreference("pref_member_manage").performClick();
        MemberManagerActivity manager = Phone.next(settings.requireActivity(), MemberManagerActivity.class);

        View root = manager.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Bob") != null);
        assertNotNull("Bob is not listed", Phone.text(root, "Bob"));
    }
}
