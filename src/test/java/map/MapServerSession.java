package map;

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

/** Test support of the map and time-limit tests: the server stand-in, and the signed-in guardian "parent-1" of family 7. */
final class MapServerSession {
    private MapServerSession() {
    }

    /** Starts the calling class's server. */
    static AppServer start() throws Exception {
        AppServer server = AppServer.start();
        // The request key is agreed once per process; this class's server has a new one.
        java.lang.reflect.Field initialized =
                com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        java.lang.reflect.Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
        return server;
    }

    /** Signs "parent-1" in (user notice accepted, family 7 stored) and points the requests at the server. */
    static void signIn() throws Exception {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-1"; }
            @Override public String getToken() { return "parent-1"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(7L);
    }
}
