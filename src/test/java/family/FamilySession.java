package family;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.familyguard.invite.data.InviteRepo;
import com.coloros.familyguard.login.data.LoginRepo;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;

import account.Phone;
import api.LoginService;
import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import loginmodule.NotificationManagerFactory;
import loginmodule.PushManagerFactory;
import loginmodule.UsableAbilityFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.Supplier;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * Test support of the family tests: the server stand-in with two accounts, the guardian "parent-1" (Ann) and
 * "child-1" (Bob), and the phone signed in as one of them (as(...) switches the account whose token the requests
 * carry, as a second phone would).
 */
final class FamilySession {
    private static volatile String user = "parent-1";

    private FamilySession() {
    }

    static AppServer start() throws Exception {
        return Phone.annAndBob();
    }

    /** The phone signed in (user notice accepted) as [userId], without a family stored yet. */
    static void signIn(String userId) throws Exception {
        as(userId);
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "16004001"; }
            @Override public String getToken() { return user; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, cont));
        ShadowLooper.idleMainLooper();
        // The phone is on Wi-Fi (the invite screens check the connection first).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The account the phone's requests are made as. */
    static String user() {
        return user;
    }

    /** The requests from now on carry [userId]'s token. */
    static void as(String userId) {
        user = userId;
    }

    static ManagerRepo managerRepo() {
        AppDatabase db = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        return new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                db.getCardExposeDao());
    }

    static InviteRepo inviteRepo() {
        return new InviteRepo(ApiService.Companion.createService(FamilyMemberApi.class));
    }

    /** The sign-in screen's view model, made as the app's component makes it. */
    static LoginViewModel loginViewModel() {
        AppDatabase db = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        MemberRepository members = new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class),
                db.familyMemberDao());
        return new LoginViewModel(RuntimeEnvironment.getApplication(), members, managerRepo(),
                new LoginRepo(ApiService.Companion.createService(LoginService.class), members, db.getGuardDataDao()),
                inviteRepo(), NotificationManagerFactory.get(), PushManagerFactory.get(), UsableAbilityFactory.get());
    }

    /** [userId] creates a family through the app's own request and the phone keeps it; returns its id. */
    static long createFamily(AppServer server, String userId, String name) throws Exception {
        as(userId);
        ManagerRepo repo = managerRepo();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.createFamily(name, cont));
        long familyId = FamilyEndpoints.familyOf(server, userId).get("familyId").getAsLong();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, cont));
        ShadowLooper.idleMainLooper();
        return familyId;
    }

    /** The signed-in manager invites [mobile] to the family by the app's own request. */
    static void invite(String mobile) throws Exception {
        ManagerRepo manager = managerRepo();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.sendInvite(mobile, cont));
    }

    /** [userId] joins [managerId]'s family by the app's own requests: invited by number, then accepting. */
    static void join(AppServer server, String managerId, String userId, String mobile) throws Exception {
        long familyId = FamilyEndpoints.familyOf(server, managerId).get("familyId").getAsLong();
        as(managerId);
        invite(mobile);
        as(userId);
        InviteRepo invites = inviteRepo();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> invites.quitFamily(familyId, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, cont));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until [ready] holds, for up to 5 s. */
    static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(ready.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The family id the phone keeps (0 for none). */
    static long familyId() {
        Long id = SingletonRepository.Companion.getInstance().getLastLoginTime().getValue();
        return id == null ? 0L : id;
    }
}
