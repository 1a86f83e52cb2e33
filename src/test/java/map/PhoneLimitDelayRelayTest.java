package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseApplication;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.RetrofitServices;

import com.coloros.timemanagement.dorretra.core.client.ClientApplyDorreTraPresenter;

import server.AppServer;

/**
 * T5 rule: on the member's phone, the member's request for more phone time (a delay instruction from the wellbeing
 * app) is not sent before the user's agreement (the relayed request itself: GuardedTimeDecisionsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLimitDelayRelayTest {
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
    public void withoutTheUsersAgreementNothingIsSent() throws Exception {
        ServerSession.signIn();
        ServerSession.noConsent();
        server.table("phone_limit_delays").clear();
        ClientApplyDorreTraPresenter presenter = new ClientApplyDorreTraPresenter(RetrofitServices.Factory.createCloudApi());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                presenter.suspendHandleDelayPhoneDorreTraSetting(RuntimeEnvironment.getApplication(),
                        "{\"usedMinute\":120,\"delayType\":1,\"delayData\":30}", "parent-1", cont));

        assertTrue(server.table("phone_limit_delays").isEmpty());
    }
}
