package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.limit.request.AppTimeLimitSetting;

import com.coloros.familyguard.applimit.data.AppLimitRepository;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import server.AppServer;
import service.SessionApi;

/** T2: a guardian limits a member's daily use of an app; the limit is stored on the server and listed back. */
@RunWith(RobolectricTestRunner.class)
public class AppLimitRepositoryTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aSavedDailyLimitIsListedForTheMember() throws Exception {
        ServerSession.signIn();
        AppLimitRepository repository = new AppLimitRepository(
                ApiService.Companion.getInstance().retrofit.create(SessionApi.class));

        BaseResponse<?> saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                repository.saveAppLimitSetting("child-1", Arrays.asList("com.example.game"), new Pair<>(1, 30), 0,
                        254, 1, false, cont));
        assertTrue(saved.isSuccess());

        BaseResponse<List<AppTimeLimitSetting>> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.getAppLimitList("child-1", true, cont));
        assertEquals(1, listed.getData().size());
        AppTimeLimitSetting limit = listed.getData().get(0);
        assertEquals("com.example.game", limit.getPackageName());
        // One and a half hours, in milliseconds; the week mask goes out halved (254 -> 127).
        assertEquals(Integer.valueOf(5_400_000), limit.getLimitMillis());
        assertEquals(Integer.valueOf(127), limit.getLimitDayOfWeek());
    }
}
