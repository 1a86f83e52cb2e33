package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.coloros.melrelio.R;
import com.coloros.melrelio.privacy.UserServiceAgreementActivity;
import com.coloros.melrelio.settings.AnnouncementActivity;
import com.coloros.melrelio.settings.AnnouncementV3Activity;
import com.coloros.melrelio.settings.GuardAboutActivity;
import com.coloros.melrelio.settings.UsersInfoActivity;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.coloros.melrelio.common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S5: the legal-text screens open and write their sections, from the string resources, into their views. */
@RunWith(RobolectricTestRunner.class)
public class LegalTextScreensTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void appContext() {
        // The manifest's Application (MelreLioApplication) is not in yet, so the context its base class keeps is set here.
        BaseApplication.context = RuntimeEnvironment.getApplication();
        BaseApplication.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void userAgreementShowsItsSections() {
        Activity a = Robolectric.buildActivity(UserServiceAgreementActivity.class).setup().get();
        assertTrue(text(a, R.id.tv_content_1).contains(a.getString(R.string.user_service_agreement_1)));
        assertTrue(text(a, R.id.tv_content_preface).contains(a.getString(R.string.user_service_agreement_preface_1)));
    }

    @Test
    public void privacyPolicyShowsItsBodyAndPermissionTable() {
        Activity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        assertTrue(text(a, R.id.tv_content).contains(a.getString(R.string.privacy_policy_welcome)));
        assertTrue(text(a, R.id.privacy_policy_location_closed).contains(a.getString(R.string.privacy_policy_location_closed)));
    }

    @Test
    public void newerPolicyFillsThePermissionTable() {
        Activity a = Robolectric.buildActivity(AnnouncementV3Activity.class).setup().get();
        assertTrue(text(a, R.id.tv_camera).contains(a.getString(R.string.privacy_policy_camera_closed)));
    }

    @Test
    public void personalInformationListShowsTheGroupsOfPrivacyInfoData() {
        FragmentActivity a = Robolectric.buildActivity(UsersInfoActivity.class).setup().get();
        PreferenceScreen screen = ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.content)).getPreferenceScreen();
        assertTrue(screen.getPreferenceCount() > 0);
        assertEquals(com.coloros.familyguard.settings.PrivacyInfoData.INSTANCE.getGroups().get(0).getTitle(), screen.getPreference(0).getTitle().toString());
    }

    @Test
    public void guardAboutPageNamesTheApp() {
        Activity a = Robolectric.buildActivity(GuardAboutActivity.class).setup().get();
        assertEquals(com.coloros.familyguard.common.extension.PermissionKtKt.getStringWithAppName(a, R.string.app_name_about_app),
                text(a, R.id.tv_content_title));
    }
}
