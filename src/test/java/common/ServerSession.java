package common;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;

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

    /** Signs "parent-1" in (user notice accepted, family 7 stored) and points the requests at the server. */
    public static void signIn() throws Exception {
        signIn("parent-1");
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(7L);
    }

    /**
     * Signs [userId] in: the application context set, the user notice accepted (requests leave the app only then),
     * and the requests made with [userId] as the token.
     */
    public static void signIn(String userId) throws Exception {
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
