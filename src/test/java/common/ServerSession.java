package common;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.privacy.data.DeclarationRepo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * Test support shared by the tests that talk to the server stand-in: a server per test class with the request key
 * dropped, and a signed-in guardian (by default "parent-1" of family 7).
 */
public final class ServerSession {
    private ServerSession() {
    }

    /** Starts the calling class's server. */
    public static AppServer start() throws Exception {
        AppServer server = AppServer.start();
        dropRequestKey();
        return server;
    }

    /** The request key is agreed once per process; the server of this class has a new one, so the old one is dropped. */
    public static void dropRequestKey() throws Exception {
        java.lang.reflect.Field initialized =
                com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        java.lang.reflect.Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
    }

    /**
     * The phone's user has accepted neither the user notice nor a declaration version (the consent gate reads either;
     * an earlier test's user may have accepted one).
     */
    public static void noConsent() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), false, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getUserAgreementVersionKey(), 0, cont));
    }

    /**
     * The server's home page answers the family [familyId], "The Smiths": [ann] ("Ann", its creator and manager, the
     * signed-in user) and [bob] ("Bob").
     */
    public static void homeFamily(AppServer server, long familyId, String ann, String bob) {
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            JsonArray members = new JsonArray();
            members.add(member(ann, "Ann", true));
            members.add(member(bob, "Bob", false));
            JsonObject family = new JsonObject();
            family.addProperty("familyId", familyId);
            family.addProperty("familyName", "The Smiths");
            family.addProperty("familyCountry", "CN");
            family.addProperty("creatorUserId", ann);
            family.add("memberList", members);
            return family;
        });
    }

    private static JsonObject member(String id, String name, boolean self) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", id);
        member.addProperty("userName", name);
        member.addProperty("status", "ok");
        member.addProperty("isLoginUser", self);
        member.addProperty("isManager", self);
        return member;
    }

    /**
     * The user has accepted the notice and is signed in (the app's token [token]), with family [familyId] chosen; the
     * phone's account is signed out (see [signIn]).
     */
    public static void onFamily(String token, long familyId) throws InterruptedException {
        PhoneAccount.signOut();
        DeclarationRepo declaration = new DeclarationRepo();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> declaration.setShowUserNotice(true, cont));
        SingletonRepository.Companion.getInstance().saveUserToken(token);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, cont));
        ShadowLooper.idleMainLooper();
    }

    /** Signs "parent-1" in (user notice accepted, family 7 stored) and points the requests at the server. */
    public static void signIn() throws Exception {
        signIn("parent-1");
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(7L);
    }

    /**
     * Signs [userId] in: the application context set, the user notice accepted (requests leave the app only then),
     * and the requests made with [userId] as the token. The phone's account is signed out: an account an earlier test
     * left signed in would have its token stored by the app's re-sign-in (5 s after the consent) in place of the
     * token the test stores.
     */
    public static void signIn(String userId) throws Exception {
        PhoneAccount.signOut();
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "16004001"; }
            @Override public String getToken() { return userId; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
    }
}
