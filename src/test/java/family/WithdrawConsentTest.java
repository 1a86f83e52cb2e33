package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.R;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.settings.PrivacyActivity;
import androidx.datastore.preferences.core.Preferences;

import stat.StatUtil;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** S14: on the privacy settings page the user withdraws consent: the agreement and the sign-in go, the app ends. */
@RunWith(RobolectricTestRunner.class)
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

    private static PreferenceFragmentCompat privacyPage() {
        FragmentActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static boolean stored(Preferences.Key<Boolean> key) {
        return GlobalKt.readBooleanSync(GlobalKt.getDataStore(), key);
    }

    private static String storedToken() {
        return GlobalKt.readStringSync(GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getUserTokenKey());
    }

    /** Stands for the system ending the process: records the status instead. */
    private static final class ExitWatch extends SecurityManager {
        final AtomicInteger status = new AtomicInteger(-1);

        @Override public void checkPermission(Permission perm) { }

        @Override public void checkPermission(Permission perm, Object context) { }

        @Override public void checkExit(int code) {
            status.set(code);
            throw new SecurityException("process end recorded");
        }
    }

    @Test
    public void withdrawingConsentClearsTheAgreementAndEndsTheApp() throws Exception {
        FamilySession.signIn("child-1");
        SingletonRepository.Companion.getInstance().saveUserToken("child-1");
        Preference withdraw = privacyPage().findPreference("pref_privacy_cancel");

        ExitWatch watch = new ExitWatch();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(watch);
        try {
            withdraw.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.tv_cancel).performClick();
            for (int i = 0; i < 3 && watch.status.get() < 0; i++) {
                FamilySession.until(() -> watch.status.get() >= 0);
            }
        } finally {
            System.setSecurityManager(before);
        }

        assertEquals(0, watch.status.get());
        assertFalse(stored(PreferenceKeys.INSTANCE.getShowUserNoticeKey()));
        assertEquals("", storedToken());
    }

    @Test
    public void turningOffTheExperiencePlanStopsStatistics() throws Exception {
        FamilySession.signIn("child-1");
        TwoStatePreference plan = privacyPage().findPreference("pref_experience_plan");
        FamilySession.until(plan::isChecked);
        assertTrue(plan.isChecked());

        plan.performClick();
        FamilySession.until(() -> !stored(PreferenceKeys.INSTANCE.getUserExperiencePlanKey()));

        assertFalse(StatUtil.enabled);
        assertFalse(stored(PreferenceKeys.INSTANCE.getUserExperiencePlanKey()));
        StatUtil.enabled = true;
    }
}
