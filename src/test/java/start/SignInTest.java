package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import common.ServerSession;
import res.CommonIdRes;
import server.AppServer;

/**
 * S6: on the sign-in screen the user taps sign-in, the account SDK signs the phone's account in, the user allows the
 * app to use it, the app takes the account token, signs in to the app's server with it and, the account having a
 * family, opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/core/family-group/v1/list-member", call -> {
            JsonObject member = new JsonObject();
            member.addProperty("userId", "1001");
            JsonArray members = new JsonArray();
            members.add(member);
            JsonObject family = new JsonObject();
            family.addProperty("familyId", 42L);
            family.addProperty("familyName", "Home");
            family.addProperty("creatorUserId", "1001");
            family.add("memberList", members);
            return family;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forget() throws InterruptedException {
        PhoneAccount.signOut();
        PhoneAccount.name(null, null, null);
        SingletonRepository.Companion.getInstance().clearUserData();
        DeclarationRepoTest.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, c));
        DeclarationRepo repo = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> repo.clearPrivacyAgreement(c));
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> T find(View view, Class<T> type, int id) {
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog dialog(FragmentActivity activity, String tag) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getDialog() != null) {
                return fragment.getDialog();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + tag);
    }

    /**
     * Opens the sign-in screen of a phone whose account is "1001" (the notice accepted, online), taps sign-in and
     * allows the app the account; returns the sign-in screen.
     */
    private static FragmentActivity signInAndAllow() throws Exception {
        DeclarationRepo repo = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> repo.setShowUserNotice(true, c));
        PhoneAccount.name("1001", "Ann", "account-token-1");

        ConnectivityManager connectivity =
                (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        FragmentActivity activity = Robolectric.buildActivity(NewLoginActivity.class, new Intent()).setup().get();
        Dialog login = dialog(activity, "loginPanelFragment");
        COUILoadingButton signIn = find(login.getWindow().getDecorView(), COUILoadingButton.class, 0);
        assertNotNull(signIn);
        signIn.performClick();

        Dialog allow = dialog(activity, "AccountAuthDialogFragment");
        find(allow.getWindow().getDecorView(), COUIButton.class, CommonIdRes.button).performClick();
        return activity;
    }

    @Test
    public void signInTakesTheAccountTokenAndOpensHome() throws Exception {
        server.route("POST", "/core/member/v1/login", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("securityHomeUrl", "http://127.0.0.1/security");
            data.addProperty("securityAllUrl", "http://127.0.0.1/security/all");
            return data;
        });
        FragmentActivity activity = signInAndAllow();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("account-token-1", SingletonRepository.Companion.getInstance().getUserTokenValue());
        assertTrue(server.requests().contains("POST /core/member/v1/login"));
        assertEquals(42L, SingletonRepository.Companion.getInstance().readLastLoginTime(0L));
    }

    /** The app's server refuses the sign-in: the user stays on the sign-in screen, offered sign-in again. */
    @Test
    public void aRefusedSignInStaysOnTheSignInScreen() throws Exception {
        server.route("POST", "/core/member/v1/login", call -> {
            throw new AppServer.BizError(2001001, "refused");
        });
        FragmentActivity activity = signInAndAllow();
        COUILoadingButton signIn = find(dialog(activity, "loginPanelFragment").getWindow().getDecorView(),
                COUILoadingButton.class, 0);

        // The code is posted; the sign-in panel then stores -1 again without posting it (backupRestore signs in
        // again only from -1), so the posted value is the one to read.
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        for (int i = 0; i < 200 && (!Integer.valueOf(2001001).equals(state.getLoginFailCode().getValue())
                || signIn.isLoading()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(2001001), state.getLoginFailCode().getValue());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertFalse(signIn.isLoading());
    }
}
