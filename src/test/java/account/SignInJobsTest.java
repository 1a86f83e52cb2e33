package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.preferences.PreferenceKeys;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.backuprestore.FamilyBRPluginService;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.home.HomeActivity;
import com.garberex.appcompat.edittext.COUIInputView;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.BRPluginService;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import common.ServerSession;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * As a new user runs them from the launcher: consent, sign-in, then home, or creating a family, or
 * joining one that invited the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInJobsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "ann", "Ann", "13800000101");
        FamilyEndpoints.account(server, "bea", "Bea", "13800000102");
        FamilyEndpoints.account(server, "cal", "Cal", "13800000103");
        FamilyEndpoints.account(server, "dan", "Dan", "13800000104");
        FamilyEndpoints.account(server, "eli", "Eli", "13800000105");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final ExecutorService DB_THREAD = Executors.newSingleThreadExecutor();

    /** How many members of the family [familyId] the phone keeps (read off the main thread, as the app reads them). */
    private static int keptMembers(long familyId) {
        try {
            return DB_THREAD.submit(() -> AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                    .getFamilyMemberDao().findMembers(String.valueOf(familyId)).size()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The sign-in screen's [text] button once it shows. */
    private static View button(NewLoginActivity login, int text) throws InterruptedException {
        View panel = Phone.dialog(login, "loginPanelFragment").getWindow().getDecorView();
        View[] button = new View[1];
        Phone.until(() -> (button[0] = Phone.text(panel, login.getString(text))) != null);
        assertNotNull(login.getString(text), button[0]);
        return button[0];
    }

    /** The first start asks for consent and goes on to sign-in; the next start goes straight to sign-in. */
    @Test
    public void consentIsAskedOnceThenSignInOpens() throws Exception {
        Phone.fresh();
        // the sign-in panel is all the screen shows (the update check offers nothing to an app that is up to date)
        Dialog panel = Phone.dialog(Phone.consent(), "loginPanelFragment");
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("another dialog over sign-in", shown == panel || !shown.isShowing());
        }
        Phone.next(Phone.launch(), NewLoginActivity.class);
    }

    /**
     * After an update from a version whose consent carried no policy version, the sign-in screen (here opened by
     * an invitation link) asks the user to agree to the changed policy; once agreed, the launcher asks no more.
     */
    @Test
    public void changedPolicyIsAgreedOnce() throws Exception {
        Phone.fresh();
        // The phone as the previous version left it: the notice accepted, no policy version kept.
        Phone.await((scope, c) -> GlobalKt.saveData(GlobalKt.getDataStore(),
                PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, c));
        Phone.online();
        NewLoginActivity login = (NewLoginActivity) Phone.open(
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/melrelio/invite?id=1")));
        String agree = login.getString(R.string.login_page_user_agree);
        View[] button = new View[1];
        Phone.until(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && (button[0] = Phone.text(shown.getWindow().getDecorView(), agree)) != null) {
                    return true;
                }
            }
            return false;
        });
        assertNotNull("no policy update sheet", button[0]);
        button[0].performClick();

        Phone.until(() -> GlobalKt.readIntSync(GlobalKt.getDataStore(),
                PreferenceKeys.INSTANCE.getUserAgreementVersionKey(), 0) == 4);
        assertEquals(4, GlobalKt.readIntSync(GlobalKt.getDataStore(),
                PreferenceKeys.INSTANCE.getUserAgreementVersionKey(), 0));
        Phone.next(Phone.launch(), NewLoginActivity.class);
    }

    /**
     * The phone's backup (the backup app binds the plug-in service) carries the consent to a new install, whose
     * launcher then goes on to sign-in without asking again.
     */
    @Test
    public void restoredConsentIsNotAskedAgain() throws Exception {
        Phone.fresh();
        Phone.consent();
        File root = Files.createTempDirectory("br").toFile();
        BREngineConfig config = new BREngineConfig(root.getPath(), root.getPath());
        BRPluginService.PluginBinder binder = (BRPluginService.PluginBinder) Robolectric
                .buildService(FamilyBRPluginService.class).create().get().onBind(new Intent());
        binder.backup("com.coloros.familyguard.backuprestore.FamilyBackupPlugin", config, new BRPluginHandler());

        Phone.fresh();
        binder.restore("com.coloros.familyguard.backuprestore.FamilyRestorePlugin", config, new BRPluginHandler());
        Phone.next(Phone.launch(), NewLoginActivity.class);
    }

    /**
     * A backup whose file can't be opened (a file stands where its folder goes) reports failure to the backup app,
     * whose result codes are 1 done, 2 failed, 3 cancelled.
     */
    @Test
    public void unwrittenBackupReportsFailure() throws Exception {
        Phone.fresh();
        Phone.consent();
        File root = Files.createTempDirectory("br").toFile();
        assertTrue(new File(root, "MelreLio").createNewFile());
        BRPluginService.PluginBinder binder = (BRPluginService.PluginBinder) Robolectric
                .buildService(FamilyBRPluginService.class).create().get().onBind(new Intent());
        Bundle result = binder.backup("com.coloros.familyguard.backuprestore.FamilyBackupPlugin",
                new BREngineConfig(root.getPath(), root.getPath()), new BRPluginHandler());
        assertEquals(2, result.getInt(ProgressHelper.BR_RESULT));
    }

    /** A member of a family signs in with the phone's account and the app opens home with the account's token. */
    @Test
    public void signInOpensHome() throws Exception {
        long familyId = Phone.family(server, "ann", "The Smiths");
        Phone.home("ann", "Ann");
        assertEquals("ann", SingletonRepository.Companion.getInstance().getUserTokenValue());
        assertEquals(familyId, SingletonRepository.Companion.getInstance().readLastLoginTime(0L));
        // The next start of a signed-in member goes straight home.
        Phone.next(Phone.launch(), HomeActivity.class);
    }

    /** A user in no family names a new family on the sign-in screen, becomes its manager and goes home. */
    @Test
    public void createdFamilyOpensHome() throws Exception {
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), "bea", "Bea");
        button(login, R.string.login_create_family).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        COUIInputView input = name.findViewById(R.id.input_view);
        // an empty name is not sent: the button waits for one
        assertFalse(name.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        input.getEditText().setText("The Bakers");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Phone.next(login, HomeActivity.class);
        assertEquals("The Bakers", FamilyEndpoints.familyOf(server, "bea").get("familyName").getAsString());
        assertEquals("bea", FamilyEndpoints.familyOf(server, "bea").get("managerUserId").getAsString());
    }

    /** Signing in with a pending invitation puts up the invitations; accepting one joins the family and goes home. */
    @Test
    public void acceptedInvitationOpensHome() throws Exception {
        long familyId = Phone.family(server, "cal", "The Carters");
        Phone.post(server, "cal", "/core/family-group/v1/manager/send-invite", "{\"mobile\":\"13800000104\"}");
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), "dan", "Dan");
        Dialog sheet = Phone.dialog(login, "bottom sheet");
        RecyclerView[] list = new RecyclerView[1];
        Phone.until(() -> (list[0] = sheet.findViewById(ViewIds.recyclerView)) != null && list[0].getChildCount() > 1);
        list[0].getChildAt(1).findViewById(ViewIds.itemTitleText).performClick();

        Phone.next(login, HomeActivity.class);
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "dan").get("familyId").getAsLong());
    }

    /** Signing in as a family's member keeps the family's members on the phone by the time home is started. */
    @Test
    public void signInKeepsTheFamilysMembers() throws Exception {
        FamilyEndpoints.account(server, "fay", "Fay", "13800000106");
        FamilyEndpoints.account(server, "gus", "Gus", "13800000107");
        long familyId = Phone.family(server, "fay", "The Foxes");
        Phone.join(server, "fay", "gus", "13800000107");
        Phone.fresh();
        Phone.online();
        Intent home = Phone.started(Phone.signIn(Phone.consent(), "gus", "Gus"));

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, keptMembers(familyId));
    }

    /** The account signs out on the phone (the account app's broadcast): the app forgets it and asks to sign in. */
    @Test
    public void accountLogoutGoesBackToSignIn() throws Exception {
        long familyId = Phone.family(server, "eli", "The Ellises");
        HomeActivity home = Phone.home("eli", "Eli");
        // home keeps the family's members on the phone
        Phone.until(() -> keptMembers(familyId) > 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.heytap.usercenter.account_logout"));

        Phone.next(home, NewLoginActivity.class);
        // The sign-out is written in steps off the main thread, and the sign-in screen opens at the first (the login
        // code): wait for the token and the family.
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        assertEquals("", state.getUserTokenValue());
        assertEquals(0L, state.readLastLoginTime(-1L));
        // nor does it keep the members of the account's family
        Phone.until(() -> keptMembers(familyId) == 0);
        assertEquals(0, keptMembers(familyId));
    }
}
