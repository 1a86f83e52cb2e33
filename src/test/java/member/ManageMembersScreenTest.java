package member;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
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

import common.ServerSession;
import server.AppServer;
import server.FamilyEndpoints;

/** M4 on the phone: the manager opens member management from the settings and sees the family's members listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ManageMembersScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        FamilyEndpoints.account(server, "child-1", "Bob", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void settingsOpenMemberManagementWithTheMembers() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        ServerSession.signIn("parent-1");
        DeclarationRepo declaration = new DeclarationRepo();
        Phone.await((s, c) -> declaration.setShowUserNotice(true, c));
        SingletonRepository.Companion.getInstance().saveUserToken("parent-1");
        Phone.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, c));
        Phone.online();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PreferenceFragmentCompat settings = Phone.settings(home);
        settings.findPreference("pref_member_manage").performClick();
        MemberManagerActivity manager = Phone.next(settings.requireActivity(), MemberManagerActivity.class);

        View root = manager.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Bob") != null);
        assertNotNull("Bob is not listed", Phone.text(root, "Bob"));
    }
}
