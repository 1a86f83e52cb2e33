package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.member.repository.DataSortHideRepository;
import com.coloros.melrelio.account.entity.ContentOrderVO;
import com.coloros.melrelio.member.manager.MemberCardSortManager;
import com.google.gson.JsonObject;

import familygroup.api.FamilyMemberApi;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import server.AppServer;
import server.MemberEndpoints;

import common.ServerSession;

/** M9: the order and hidden set of a member's detail cards go to the app server and come back from it. */
@RunWith(RobolectricTestRunner.class)
public class CardOrderSyncTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void savedOrderIsReadBack() throws Exception {
        ServerSession.signIn("token-guardian");
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(555L);
        FamilyMemberApi api = ApiService.Companion.getInstance().getRetrofit().create(FamilyMemberApi.class);
        DataSortHideRepository repo = new DataSortHideRepository(api);

        boolean saved = (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                repo.updateSortedHideDataToServer("200001", Arrays.asList(2, 1, 3), Arrays.asList(6), cont));
        assertTrue(saved);
        JsonObject row = server.table(MemberEndpoints.CONTENT_ORDERS).get(0);
        assertEquals(555L, row.get("familyId").getAsLong());
        // The time sent is the one kept on the phone.
        assertEquals(MemberCardSortManager.INSTANCE.getUploadTime("200001"),
                row.getAsJsonObject("contentOrder").get("uploadTime").getAsLong());

        @SuppressWarnings("unchecked")
        Response<BaseResponse<ContentOrderVO>> back = (Response<BaseResponse<ContentOrderVO>>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.querySortedHideDataFromServerSynchronized("200001", cont));
        ContentOrderVO order = back.body().getData();
        assertEquals(Arrays.asList(2, 1, 3), order.getDisplayContent());
        assertEquals(Arrays.asList(6), order.getHiddenContent());
    }
}
