package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.familyguard.settings.SettingsActivity;
import com.coloros.melrelio.FakeActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.privacy.DeclarationActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import common.ServerSession;
import res.CommonIdRes;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * Test support of the start and account jobs: the phone as its user drives it, against the server stand-in. A screen is
 * started as the system starts it: from the launcher's intent, or from the intent the program started, which must
 * resolve in the manifest (a phone refuses an activity it does not declare).
 */
public final class Phone {
    private Phone() {
    }

    /** The phone is on Wi-Fi. */
    public static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The app as a new install left it: no consent, no sign-in, no family; the phone's account signed out. */
    public static void fresh() throws InterruptedException {
        PhoneAccount.signOut();
        PhoneAccount.name(null, null, null);
        SingletonRepository.Companion.getInstance().clearUserData();
        DeclarationRepo repo = new DeclarationRepo();
        await((s, c) -> repo.clearPrivacyAgreement(c));
        await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, c));
        ShadowLooper.idleMainLooper();
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> SHOWN =
            new java.util.ArrayList<>();

    /**
     * Ends the screens that the test opened, as the end of its process does (host.NewProcess calls it after each
     * test): a screen left alive keeps its view model's observers on the process-wide state of later tests.
     */
    public static void closeAll() {
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            try {
                if (!SHOWN.get(i).get().isDestroyed()) {
                    SHOWN.get(i).pause().stop().destroy();
                }
            } catch (Throwable ignored) {
                // a screen that fails to close is left as it is
            }
        }
        SHOWN.clear();
    }

    /** Taps the app's icon in the launcher. */
    public static FakeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return (FakeActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity the system resolves for [intent] (which must be declared) and shows it. */
    public static Activity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull("not declared: " + intent, app.getPackageManager().resolveActivity(intent, 0));
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        try {
            closeFinished();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> shown =
                    Robolectric.buildActivity(type, intent).setup();
            SHOWN.add(shown);
            ShadowLooper.idleMainLooper();
            closeFinished(); // those the new screen finished as it opened
            return shown.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen that finished itself is gone on a phone (here it would stay resumed, its observers on). */
    private static void closeFinished() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> earlier : SHOWN) {
            if (earlier.get().isFinishing() && !earlier.get().isDestroyed()) {
                earlier.pause().stop().destroy();
            }
        }
    }

    /** The intent [from] (or the application) starts next. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted(from)) != null);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** The next screen of the app started (other apps' screens and the system's permission prompts passed over). */
    private static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } while (intent != null && !ours(intent));
        return intent;
    }

    private static boolean ours(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null) {
            return app.getPackageName().equals(intent.getComponent().getPackageName());
        }
        android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        return found != null && app.getPackageName().equals(found.activityInfo.packageName);
    }

    /** The screen [from] started next for a result (taken off the started screens too). */
    public static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from.getClass().getSimpleName(), request);
        shadowOf(from).getNextStartedActivity();
        return request;
    }

    /** Opens the screen [from] starts next, which must be a [type]. */
    public static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = started(from);
        Activity next = open(intent);
        assertEquals(intent.toString(), type, next.getClass());
        return type.cast(next);
    }

    /** From the launcher of a new install: consent, then the sign-in screen. */
    public static NewLoginActivity consent() throws InterruptedException {
        DeclarationActivity declaration = next(launch(), DeclarationActivity.class);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View agree = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                declaration.getString(com.coloros.melrelio.R.string.agree_and_use));
        agree.performClick();
        return next(declaration, NewLoginActivity.class);
    }

    /**
     * On the sign-in screen [user] (the phone's account, its token [user] too) taps sign-in and lets the app use the
     * account; returns the sign-in screen.
     */
    public static NewLoginActivity signIn(NewLoginActivity login, String user, String name) throws InterruptedException {
        PhoneAccount.name(user, name, user);
        COUILoadingButton signIn = find(dialog(login, "loginPanelFragment").getWindow().getDecorView(),
                COUILoadingButton.class, 0);
        signIn.performClick();
        View auth = dialog(login, "AccountAuthDialogFragment").getWindow().getDecorView();
        COUIButton allow = find(auth, COUIButton.class, CommonIdRes.button);
        // the sheet's button says what it does and stands under the texts the user reads first
        assertTrue("the sign-in button has no word", allow.getText().length() > 0);
        assertTrue("the sign-in button stands above the texts", allow.getTop() > auth.findViewById(CommonIdRes.message).getTop());
        View bar = auth.findViewById(android.R.id.title);
        assertTrue("an empty bar stands above the sheet's title", bar == null || !bar.isShown());
        allow.performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Another phone, signed in as [user], posts [body] to the server's [path]; returns the answer's data. */
    public static JsonElement post(AppServer server, String user, String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Cookie", "userToken=" + user);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
            return answer.get("data");
        }
    }

    /** On another phone [user] creates the family [name]; returns its id. */
    public static long family(AppServer server, String user, String name) throws IOException {
        post(server, user, "/core/family-group/v1/create-family", "{\"familyName\":\"" + name + "\"}");
        return FamilyEndpoints.familyOf(server, user).get("familyId").getAsLong();
    }

    /** On [home], taps the add-member tile; returns the sheet of invite ways once its rows show. */
    public static Dialog inviteWays(HomeActivity home) throws InterruptedException {
        TextView[] add = new TextView[1];
        until(() -> (add[0] = text(home.getWindow().getDecorView(),
                home.getString(com.coloros.melrelio.R.string.add_member))) != null);
        View tile = add[0];
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Dialog[] ways = new Dialog[1];
        until(() -> (ways[0] = ShadowDialog.getLatestDialog()) != null && ways[0].isShowing()
                && ways[0].findViewById(com.coloros.melrelio.R.id.firstLayout) != null);
        return ways[0];
    }

    /**
     * A new install started from the launcher, online: consent, sign-in as [user] (named [name]) whose family the
     * server knows; returns the home screen that opens.
     */
    public static HomeActivity home(String user, String name) throws InterruptedException {
        fresh();
        online();
        return next(signIn(consent(), user, name), HomeActivity.class);
    }

    /** [user] (whose number is [mobile]) joins [manager]'s family: invited by number, accepted on their phones. */
    public static void join(AppServer server, String manager, String user, String mobile) throws IOException {
        long familyId = FamilyEndpoints.familyOf(server, manager).get("familyId").getAsLong();
        post(server, manager, "/core/family-group/v1/manager/send-invite", "{\"mobile\":\"" + mobile + "\"}");
        post(server, user, "/core/family-group/v1/member/accept-invite", "{\"familyId\":" + familyId + "}");
    }

    /** The server of the member tests: Ann ("parent-1", 13800000001) and Bob ("child-1", 13800000002) have accounts. */
    public static AppServer annAndBob() throws Exception {
        AppServer server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        FamilyEndpoints.account(server, "child-1", "Bob", "13800000002");
        return server;
    }

    /** Ann made "The Smiths" and Bob joined it; Ann signs in from the launcher; Bob's page as her home's tap opens it. */
    public static MemberDetailActivity bobsPage(AppServer server) throws Exception {
        family(server, "parent-1", "The Smiths");
        join(server, "parent-1", "child-1", "13800000002");
        return member(home("parent-1", "Ann"), "Bob");
    }

    /** On [home], taps the member [name] once listed; returns the member's page that opens. */
    public static MemberDetailActivity member(HomeActivity home, String name) throws InterruptedException {
        until(() -> text(home.getWindow().getDecorView(), name) != null);
        View tapped = text(home.getWindow().getDecorView(), name);
        assertNotNull(name + " is not on home", tapped);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        return next(home, MemberDetailActivity.class);
    }

    /** From home, the settings in the menu (the user reads the page for a second). */
    public static PreferenceFragmentCompat settings(HomeActivity home) throws InterruptedException {
        shadowOf(home).clickMenuItem(com.coloros.melrelio.R.id.menu_settings);
        PreferenceFragmentCompat page = page(next(home, SettingsActivity.class));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return page;
    }

    /** The preference page a settings screen holds. */
    public static PreferenceFragmentCompat page(FragmentActivity activity) throws InterruptedException {
        PreferenceFragmentCompat[] page = new PreferenceFragmentCompat[1];
        until(() -> {
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PreferenceFragmentCompat && fragment.getView() != null) {
                    page[0] = (PreferenceFragmentCompat) fragment;
                }
            }
            return page[0] != null;
        });
        assertNotNull("no preference page on " + activity.getClass().getSimpleName(), page[0]);
        return page[0];
    }

    /** The dialog of the fragment tagged [tag] once it shows. */
    public static Dialog dialog(FragmentActivity activity, String tag) throws InterruptedException {
        Dialog[] dialog = new Dialog[1];
        until(() -> {
            DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && (dialog[0] = fragment.getDialog()) != null && dialog[0].isShowing();
        });
        assertNotNull("no " + tag, dialog[0]);
        return dialog[0];
    }

    /** The first view under [root] of [type] with [id] (any id for 0). */
    public static <T extends View> T find(View root, Class<T> type, int id) {
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first [type] under [root] whose text holds [text]. */
    public static <T extends TextView> T find(View root, Class<T> type, int id, String text) {
        if (type.isInstance(root) && (id == 0 || root.getId() == id)
                && ((TextView) root).getText().toString().contains(text)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view under [root] whose text is [text]. */
    public static TextView text(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views [ids] of [screen] stand one under another in this order, as the user reads them. */
    public static void readsInOrder(Activity screen, int... ids) {
        for (int i = 1; i < ids.length; i++) {
            int[] above = new int[2];
            int[] below = new int[2];
            screen.findViewById(ids[i - 1]).getLocationInWindow(above);
            screen.findViewById(ids[i]).getLocationInWindow(below);
            assertTrue(screen.getResources().getResourceEntryName(ids[i]) + " stands above "
                    + screen.getResources().getResourceEntryName(ids[i - 1]), above[1] < below[1]);
        }
    }

    /** Runs the main looper until [ready] holds; fails if it does not hold within 20 s. */
    public static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; !Boolean.TRUE.equals(ready.get()); i++) {
            assertTrue("still waiting after 20 s", i < 400);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs a suspending call to its end. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call)
            throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }
}
