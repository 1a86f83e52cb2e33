package map;

import static org.junit.Assert.assertEquals;

import common.ServerSession;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.coloros.melrelio.map.guarded.data.LocationFenceInfo;
import com.coloros.melrelio.map.guarded.init.MapInitializer;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** L5: on the guarded phone, a "fences changed" instruction brings the member's fences from the server into the local fence store. */
@RunWith(RobolectricTestRunner.class)
public class GuardedFenceSyncTest {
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
        fence.addProperty("observerUserId", "parent-1");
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
    public void aFenceChangeInstructionStoresTheMembersFences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerSession.signIn("child-1");
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).build());
        server.table("fences").addAll(Arrays.asList(fence(21, "child-1", "School"), fence(22, "child-2", "Park")));

        new MapInitializer().create(context);
        InstructionManager.INSTANCE.requestDispatchInstructions(Collections.singletonList(
                new Instruction("i-fence", "parent-1", "Ann", null, 142010, 7L, null)));

        // Room refuses the main thread; the store is read from a worker, as the app does.
        java.util.concurrent.ExecutorService reader = java.util.concurrent.Executors.newSingleThreadExecutor();
        List<LocationFenceInfo> fences = Collections.emptyList();
        for (int i = 0; i < 50 && fences.isEmpty(); i++) {
            Thread.sleep(100);
            fences = reader.submit(() -> LocationFenceDatabase.Companion.getInstance().getFenceDao().getAllFences()).get();
        }
        reader.shutdown();
        assertEquals(1, fences.size());
        assertEquals(21, fences.get(0).getSourceFenceId());
        assertEquals("School", fences.get(0).getFenceName());
    }
}
