/*
 * Drives the family settings screens under Robolectric against a local server that is started once
 * for the class and holds four accounts. Each test builds its own family with accounts no other
 * test uses, opens home and then settings through the Phone helpers, and taps preferences by key.
 * It then follows the activity each tap opens and checks server state, stored sign-in data or the
 * text shown. ExitWatch is installed only around the tap that ends the app, so an exit request is
 * recorded instead of stopping the test JVM.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.preferences.PreferenceKeys;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.settings.AboutActivity;
import com.coloros.melrelio.settings.GuardAboutActivity;
import com.coloros.melrelio.settings.MyAccountActivity;
import com.coloros.melrelio.settings.OpenSourceActivity;
import com.coloros.melrelio.settings.PrivacyActivity;
import com.coloros.melrelio.settings.UsersInfoActivity;

import common.ServerSession;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;

/** From the family settings: My account, withdrawing consent, the legal and about pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountPagesTest {
    /**
     * Shared by every test in the class; set in startServer and stopped in stopServer.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each of the four tests signs in with accounts that no other test uses, so the families
        // they create never overlap.
        server = ServerSession.start();
        FamilyEndpoints.account(server, "kim", "Kim", "13800000301");
        FamilyEndpoints.account(server, "lou", "Lou", "13800000302");
        FamilyEndpoints.account(server, "max", "Max", "13800000303");
        FamilyEndpoints.account(server, "ned", "Ned", "13800000304");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Stands for the system ending the process: records the status instead. */
    private static final class ExitWatch extends SecurityManager {
        /**
         * Holds -1 until checkExit runs, so a value of 0 or more means an exit was asked for, and
         * which code it carried.
         */
        final AtomicInteger status = new AtomicInteger(-1);

        /**
         * Both checkPermission overloads accept everything, so while this manager is installed
         * only the exit request is intercepted.
         */
        @Override public void checkPermission(Permission perm) { }

        @Override public void checkPermission(Permission perm, Object context) { }

        /**
         * Throwing after recording the code keeps System.exit from ending the test JVM, and the
         * status stays readable for the assertion.
         */
        @Override public void checkExit(int code) {
            status.set(code);
            throw new SecurityException("process end recorded");
        }
    }

    /** A member opens My account from the settings and leaves the family; the app goes back to sign-in. */
    @Test
    public void memberLeavesFromMyAccount() throws Exception {
        // The manager account builds the family and then adds the member by phone number, so the
        // member's settings offer leaving rather than dissolving.
        Phone.family(server, "kim", "The Kims");
        Phone.join(server, "kim", "lou", "13800000302");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("lou", "Lou"));
        Preference account = settings.findPreference("pref_account_info");
        // The account row fills in its name asynchronously, so the test waits for the name before
        // it checks the summary built from the phone number.
        Phone.until(() -> account.getTitle() != null && "Lou".contentEquals(account.getTitle()));
        assertEquals(settings.getString(R.string.member_detail_owner_account_name, "13800000302"),
                String.valueOf(account.getSummary()));
        account.performClick();
        PreferenceFragmentCompat page = Phone.page(Phone.next(settings.requireActivity(), MyAccountActivity.class));
        // Quit opens a confirmation dialog, and its neutral button confirms leaving.
        page.findPreference("pref_account_quit").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // Leaving both returns the app to sign-in and removes the member from the family on the
        // server.
        Phone.next(page.requireActivity(), NewLoginActivity.class);
        assertNull(FamilyEndpoints.familyOf(server, "lou"));
        // The sign-out is written in steps off the main thread, and the sign-in screen opens at the first (the login
        // code): wait for the token and the family (the last step).
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        // Once the wait has passed, the stored token is checked to be exactly the empty string.
        assertEquals("", state.getUserTokenValue());
    }

    /** Withdrawing consent on the privacy page clears the agreement and the sign-in, and ends the app. */
    @Test
    public void withdrawingConsentEndsTheApp() throws Exception {
        Phone.family(server, "max", "The Maxes");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("max", "Max"));
        settings.findPreference("pref_setting_privacy").performClick();
        PreferenceFragmentCompat privacy = Phone.page(Phone.next(settings.requireActivity(), PrivacyActivity.class));
        privacy.findPreference("pref_privacy_cancel").performClick();
        // the sheet reads from its title and what withdrawing does down to its buttons
        android.view.View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A height above 0 means the sheet has been laid out; before that every getTop is 0 and
        // the order check below could not pass.
        Phone.until(() -> sheet.findViewById(R.id.content).getHeight() > 0);
        assertTrue(sheet.findViewById(R.id.tv_title).getTop() < sheet.findViewById(R.id.content).getTop()
                && sheet.findViewById(R.id.content).getTop() < sheet.findViewById(R.id.btn_auth).getTop());

        // The previous manager is saved and put back in finally, so later tests run without
        // ExitWatch even if the click or the wait throws.
        ExitWatch watch = new ExitWatch();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(watch);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
            // Waits until checkExit has recorded a code, because the exit comes after the tap and
            // not during it.
            Phone.until(() -> watch.status.get() >= 0);
        } finally {
            System.setSecurityManager(before);
        }
        // The app asks for exit status 0, and withdrawing has cleared the notice flag and the
        // token in the data store.
        assertEquals(0, watch.status.get());
        assertFalse(GlobalKt.readBooleanSync(GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey()));
        assertEquals("", GlobalKt.readStringSync(GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getUserTokenKey()));
    }

    /**
     * From the settings: the personal-information list shows its groups; the about page opens the
     * open-source notices, which list the libraries, and the app's introduction, which names the app.
     */
    @Test
    public void aboutPageOpensTheOpenSourceNotices() throws Exception {
        Phone.family(server, "ned", "The Neds");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("ned", "Ned"));
        // The personal-information list's first row must carry the title of the first group in
        // PrivacyInfoData.
        settings.findPreference("pref_about_local_info").performClick();
        PreferenceScreen info = Phone.page(Phone.next(settings.requireActivity(), UsersInfoActivity.class))
                .getPreferenceScreen();
        assertEquals(com.coloros.familyguard.settings.PrivacyInfoData.INSTANCE.getGroups().get(0).getTitle(),
                info.getPreference(0).getTitle().toString());

        // the settings take one tap per half second
        Thread.sleep(600);
        settings.findPreference("pref_about_settings").performClick();
        AboutActivity about = Phone.next(settings.requireActivity(), AboutActivity.class);
        PreferenceFragmentCompat page = Phone.page(about);
        // The version line is matched against the version name read from the package manager, so a
        // missing name fails with its own message rather than as text not found.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertNotNull("the app has no version name", version);
        assertNotNull(Phone.text(page.getListView(), about.getString(R.string.setting_version_code, version)));
        // This row is found by a key equal to the about_open string's text, not by a fixed key.
        page.findPreference(about.getString(R.string.about_open)).performClick();
        OpenSourceActivity notices = Phone.next(about, OpenSourceActivity.class);
        // the notice names the libraries the app is built with and their licences
        TextView notice = notices.findViewById(R.id.tv_open_source);
        // The notice text loads after the screen opens, so the test waits until a library name
        // appears before it checks the licence, the hidden loading image and the layout.
        Phone.until(() -> notice.getText().toString().contains("OkHttp"));
        assertTrue(notice.getText().toString().contains("Apache License, Version 2.0"));
        assertTrue(notice.isShown() && !notices.findViewById(R.id.loading_img).isShown());
        // and begins right under the app bar
        assertEquals(notices.findViewById(R.id.appBarLayout).getBottom(), notices.findViewById(R.id.root).getTop());
        // Each further tap on the about page is spaced by the same 600 ms as the first.
        Thread.sleep(600);
        page.findPreference(about.getString(R.string.about_local_info)).performClick();
        CommonInformationActivity collected = Phone.next(about, CommonInformationActivity.class);
        assertEquals(about.getString(R.string.about_local_info), collected.getTitle().toString());
        // The expected first row joins the business string and the account-scene string with no
        // separator.
        String firstRow = about.getString(R.string.personal_info_collect_business)
                + about.getString(R.string.personal_info_account_scene);
        Phone.until(() -> Phone.text(collected.findViewById(R.id.content), firstRow) != null);
        assertNotNull("the list of what is collected is not shown", Phone.text(collected.findViewById(R.id.content), firstRow));
        Thread.sleep(600);
        page.findPreference("child_guardian_consent").performClick();
        // The consent page's views are passed to Phone.readsInOrder: the title, then the preface,
        // the special note and parts one to three.
        Phone.readsInOrder(Phone.next(about, com.coloros.melrelio.privacy.ChildGuardianConsentActivity.class),
                R.id.app_compat_text_view, R.id.preface_content, R.id.special_note_title, R.id.special_note_content,
                R.id.part_one_title1, R.id.part_one_content1, R.id.part_one_title4, R.id.part_one_content4,
                R.id.part_two_title, R.id.part_two_subtitle1, R.id.part_two_content2, R.id.part_three_title,
                R.id.part_three_content);
        Thread.sleep(600);
        page.findPreference("about_app").performClick();
        GuardAboutActivity intro = Phone.next(about, GuardAboutActivity.class);
        // The introduction's title must equal app_name_about_app with the app name filled in by
        // getStringWithAppName.
        assertEquals(com.coloros.familyguard.common.extension.PermissionKtKt.getStringWithAppName(intro,
                R.string.app_name_about_app), ((TextView) intro.findViewById(R.id.tv_content_title)).getText().toString());
    }
}
