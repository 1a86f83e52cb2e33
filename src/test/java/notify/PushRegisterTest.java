package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.push.PushManager;

import com.google.gson.JsonObject;

import app.preferences.PreferenceKeys;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** P1: registering for push uploads the push SDK's register id for the signed-in user; signed out, nothing is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        // The request key is agreed once per process; a server of an earlier test class has another key.
        Field initialized = com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        // Requests leave the app only once the privacy policy is accepted.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-7"; }
            @Override public String getToken() { return "parent-7"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        server.table("push_reg_ids").clear();
    }

    private List<JsonObject> uploadedAfterRegistering() throws InterruptedException {
        PushManager.init(app);
        PushManager.registerPush(app);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < 60 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            synchronized (server.table("push_reg_ids")) {
                rows.addAll(server.table("push_reg_ids"));
            }
        }
        return rows;
    }

    @Test
    public void registerIdIsUploadedForTheSignedInUser() throws Exception {
        SingletonRepository.Companion.getInstance().saveLoginFailCode(0, true);
        List<JsonObject> rows = uploadedAfterRegistering();
        assertEquals(1, rows.size());
        assertEquals("parent-7", rows.get(0).get("userId").getAsString());
        assertNotNull(PushManager.INSTANCE.getRegisterId());
        assertEquals(PushManager.INSTANCE.getRegisterId(), rows.get(0).get("regId").getAsString());
    }

    @Test
    public void nothingIsUploadedWhileSignInHasFailed() throws Exception {
        SingletonRepository.Companion.getInstance().saveLoginFailCode(3, true);
        assertTrue(uploadedAfterRegistering().isEmpty());
    }
}
