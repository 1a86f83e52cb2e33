package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.map.network.INetFenceService;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.NewFenceSetRepo;
import com.coloros.melrelio.map.network.RawApi;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** L3: the fence list screen's repository lists a member's fences from the server and deletes the selected ones. */
@RunWith(RobolectricTestRunner.class)
public class FenceListRepoTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject fence(int id, String member, String name) {
        JsonObject fence = new JsonObject();
        fence.addProperty("id", id);
        fence.addProperty("clientUserId", member);
        fence.addProperty("name", name);
        fence.addProperty("positionName", name + " road");
        fence.addProperty("position", "31.2,121.5");
        fence.addProperty("radius", 200);
        fence.addProperty("repeatDayOfWeek", 31);
        fence.addProperty("startTime", "2026-01-05 08:00");
        fence.addProperty("endTime", "2026-01-05 17:00");
        return fence;
    }

    @Test
    public void listsTheMembersFencesAndDeletesTheSelectedOnes() throws Exception {
        ServerSession.signIn("parent-1");
        server.table("fences").addAll(Arrays.asList(fence(11, "child-1", "School"), fence(12, "child-1", "Home"),
                fence(13, "child-2", "Park")));
        NewFenceSetRepo repo = new NewFenceSetRepo(RuntimeEnvironment.getApplication(), INetFenceService.Companion.getApi(),
                ApiService.Companion.getInstance().retrofit.create(RawApi.class));

        List<? extends FenceSetData> fences = BuildersKt.<List<? extends FenceSetData>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.fetchFenceFromNet2("child-1", cont));
        assertEquals(2, fences.size());
        assertEquals("School", fences.get(0).getTitle());

        List<String> deleted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.deleteSelectedFence(Arrays.asList("11"), "child-1", cont));
        assertEquals(Arrays.asList("11"), deleted);
        List<? extends FenceSetData> left = BuildersKt.<List<? extends FenceSetData>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.fetchFenceFromNet2("child-1", cont));
        assertEquals(1, left.size());
        assertEquals(12, left.get(0).getNetId());
        assertTrue(server.requests().contains("POST /core/fence/v2/delete"));
    }
}
