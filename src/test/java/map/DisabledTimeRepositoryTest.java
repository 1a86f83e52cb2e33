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

import api.AccountApi;

import com.coloros.familyguard.disabletime.data.DisabledTimeRepository;
import com.coloros.timemanagement.model.DisableSetting;

import kotlinx.coroutines.flow.FlowKt;

import server.AppServer;

/**
 * T3: a guardian saves a member's disabled-time window; read back from the server it is the same
 * window. The app keeps the weekday mask doubled (bit 1 = Monday) and sends it halved.
 */
@RunWith(RobolectricTestRunner.class)
public class DisabledTimeRepositoryTest {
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
    public void aSavedWindowComesBackWithTheSameTimesAndWeekdays() throws Exception {
        ServerSession.signIn();
        DisabledTimeRepository repository = new DisabledTimeRepository(RuntimeEnvironment.getApplication(),
                ApiService.Companion.getInstance().retrofit.create(AccountApi.class));
        DisableSetting window = new DisableSetting();
        window.setMethod(1);
        window.setTimeStartOfDay(22 * 3_600_000L);
        window.setTimeEndOfDay(7 * 3_600_000L + 30 * 60_000L);
        window.setDaysOfWeek(124);

        BaseResponse<?> saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.saveSettings("child-1", window, cont));
        assertTrue(saved.isSuccess());
        assertEquals(62, server.table("restriction_periods").get(0).get("limitDayOfWeek").getAsInt());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.setSettingsEnabled("child-1", true, cont));
        DisableSetting loaded = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(repository.observeSettings("child-1"), cont));
        assertEquals(124, loaded.getDaysOfWeek());
        assertEquals(22 * 3_600_000L, loaded.getTimeStartOfDay());
        assertEquals(7 * 3_600_000L + 30 * 60_000L, loaded.getTimeEndOfDay());
        assertEquals(1, loaded.getMethod());
    }
}
