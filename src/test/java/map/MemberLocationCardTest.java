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

import callback.ResultCallback;

import com.coloros.familyguard.map.vm.FenceViewModel;
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse;
import com.coloros.melrelio.map.vm.FenceSetRepository;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * L2: from a member's map card the guardian nudges the member to turn on location permission and
 * changes the member's phone number; both reach the server for that member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLocationCardTest {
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
    public void theNudgeAndTheNewPhoneNumberReachTheServer() throws Exception {
        ServerSession.signIn();
        FenceViewModel viewModel = new FenceViewModel();
        viewModel.init(RuntimeEnvironment.getApplication());
        FenceSetRepository.Companion.getInstance(RuntimeEnvironment.getApplication()).setClientUserId("child-1");

        BaseResponse<NotifyOpenLocationResponse> nudged = viewModel.notifyOpenLocationLacks();
        assertTrue(nudged.isSuccess());
        assertEquals("child-1", server.table("location_nudges").get(0).get("clientUserId").getAsString());

        CompletableFuture<Integer> changed = new CompletableFuture<>();
        viewModel.modifyPhoneNumber("13800000000", new ResultCallback<Integer>() {
            @Override public void onSuccess(Integer code) { changed.complete(code); }
            @Override public void onError(int code, String message) { changed.complete(code); }
        });
        assertEquals(Integer.valueOf(0), changed.get(10, TimeUnit.SECONDS));
        assertEquals("13800000000", server.table("member_phones").get(0).get("phone").getAsString());
    }
}
