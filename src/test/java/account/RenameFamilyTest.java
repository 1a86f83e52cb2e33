package account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.preferences.PreferenceKeys;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.settings.SettingsModel;
import com.google.gson.JsonObject;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/** S9: renaming the family from the settings screen's model: audit, update, then the new name is kept. */
@RunWith(RobolectricTestRunner.class)
public class RenameFamilyTest {
    private static AppServer server;
    private static volatile JsonObject updated;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/family-group/v1/manager/audit-family-name", call -> {
            if (call.body().get("familyName").getAsString().contains("bad")) {
                throw new AppServer.BizError(6001012, "sensitive");
            }
            return true;
        });
        server.route("POST", "/core/family-group/v1/manager/update-family-name", call -> {
            updated = call.body();
            return true;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int statusAfter(SettingsModel model, String name) throws InterruptedException {
        model.getUpdateStatus().setValue(0);
        model.updateFamilyName(name);
        long end = System.currentTimeMillis() + 10_000;
        while (Integer.valueOf(0).equals(model.getUpdateStatus().getValue()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return model.getUpdateStatus().getValue();
    }

    @Test
    public void renameIsAuditedThenSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-1");
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(42L, c));
        ShadowLooper.idleMainLooper();
        SettingsModel model = new SettingsModel(app,
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(), db.getCardExposeDao()),
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()));
        try {
            assertEquals(1, statusAfter(model, "Our home"));
            assertEquals(42L, updated.get("familyId").getAsLong());
            assertEquals("Our home", updated.get("familyName").getAsString());
            assertEquals("Our home", state.getAccountName().getValue());

            assertEquals(6001012, statusAfter(model, "bad home"));
            assertEquals("Our home", state.getAccountName().getValue());

            assertEquals(-1, statusAfter(model, "Home \uD83D\uDE00"));
        } finally {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(0L, c));
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveAccountName("", c));
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> GlobalKt.saveData(
                    GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), false, c));
            ShadowLooper.idleMainLooper();
        }
    }
}
