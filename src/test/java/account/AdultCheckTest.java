package account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.preferences.PreferenceKeys;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.utils.VerifiedHelp;
import com.coloros.familyguard.settings.VerifiedModel;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.google.gson.JsonObject;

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

/**
 * S11: before an adult leaves a family, the real-name check is sent, and on success the age is
 * fetched; an account without a real name gives age -1.
 */
@RunWith(RobolectricTestRunner.class)
public class AdultCheckTest {
    private static AppServer server;
    private static volatile JsonObject verified;
    private static volatile int infoCode;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/family-group/v1/user/real-name-verify", call -> {
            verified = call.body();
            return null;
        });
        server.route("POST", "/core/family-group/v1/member/real-name-info", call -> {
            if (infoCode != 0) {
                throw new AppServer.BizError(infoCode, "no real name");
            }
            JsonObject info = new JsonObject();
            info.addProperty("age", 35);
            return info;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T> T await(androidx.lifecycle.MutableLiveData<T> data) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return data.getValue();
    }

    @Test
    public void verifyThenAge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ServerSession.signIn("token-1");
            FamilyMemberApi api = ApiService.Companion.createService(FamilyMemberApi.class);
            VerifiedModel model = new VerifiedModel(app,
                    new MemberRepository(api, AppDatabase.Companion.getInstance(app).familyMemberDao()),
                    new VerifiedHelp(api));

            model.requestRealNameVerify("Li Lei", "110101199001011234");
            assertEquals(true, await(model.getVerifyResult()).isSuccess());
            assertEquals("Li Lei", verified.get("userRealName").getAsString());
            assertEquals("110101199001011234", verified.get("userIdNumber").getAsString());

            infoCode = 0;
            model.onVerifySuccess();
            assertEquals(Integer.valueOf(35), await(model.getVerifiedHelp().getAgeLiveData()));

            infoCode = 2005004;
            model.getVerifiedHelp().getAgeLiveData().setValue(null);
            model.onVerifySuccess();
            assertEquals(Integer.valueOf(-1), await(model.getVerifiedHelp().getAgeLiveData()));
        } finally {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> GlobalKt.saveData(
                    GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), false, c));
        }
    }
}
