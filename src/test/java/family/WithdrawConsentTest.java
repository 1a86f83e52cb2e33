/*
 * Walks the privacy settings page through the app's own screens: Ann's home opens its settings,
 * the privacy entry starts PrivacyActivity, and the test flips that page's experience-plan switch.
 * It waits for the switch to show on, clicks it, then polls the data store until the stored plan
 * flag reads false, and only then checks that StatUtil.enabled is off.
 */
package family;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import account.Phone;

import app.preferences.PreferenceKeys;

import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.settings.PrivacyActivity;

import stat.StatUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the privacy settings page, opened from home's settings, the user turns the experience plan off and the app's
 * statistics stop (withdrawing consent there: account.AccountPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WithdrawConsentTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads the plan flag straight from the app's data store, so the assertions see what was saved
     * and not just what the switch shows.
     */
    private static boolean planStored() {
        return GlobalKt.readBooleanSync(GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getUserExperiencePlanKey());
    }

    @Test
    public void turningOffTheExperiencePlanStopsStatistics() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("parent-1", "Ann"));
        settings.findPreference("pref_setting_privacy").performClick();
        TwoStatePreference plan = Phone.page(Phone.next(settings.requireActivity(), PrivacyActivity.class))
                .findPreference("pref_experience_plan");
        // Waiting for the switch to read on first means the click below turns the plan from on to
        // off.
        Phone.until(plan::isChecked);
        assertTrue(plan.isChecked());

        plan.performClick();
        // The stored flag is polled rather than read once, so the checks below run only after the
        // switch's change has reached the store.
        Phone.until(() -> !planStored());

        assertFalse(StatUtil.enabled);
        assertFalse(planStored());
    }
}
