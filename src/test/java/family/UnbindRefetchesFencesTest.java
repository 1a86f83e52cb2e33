package family;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.member.FollowPermissionManager;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.member.assistant.AssistantSdkManager;
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.coloros.melrelio.map.guarded.data.LocationFenceInfo;
import com.coloros.melrelio.map.guarded.init.MapInitializer;
import com.google.gson.JsonObject;

import app.data.FollowPermission;
import app.member.api.MemberApi;
import familygroup.api.FamilyMemberApi;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * L5: on the guarded phone, a guardian who stops following its location (instruction 162003 without bit 1) makes
 * the phone fetch its fences again (the unbind broadcast, GuardStatusService): the server's fences come into the
 * local fence store.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindRefetchesFencesTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void follow(String id, int content) {
        InstructionManager.INSTANCE.requestDispatchInstructions(Collections.singletonList(new Instruction(id,
                "parent-1", "Ann", null, 162003, 7L, "{\"userId\":\"parent-1\",\"subscribeContent\":" + content + "}")));
    }

    /** How many times the phone has asked the server for its fences. */
    private static long fetches() {
        return server.requests().stream().filter("POST /core/fence/v1/client/get-all"::equals).count();
    }

    @Test
    public void droppedLocationFollowBringsTheFencesAgain() throws Exception {
        FamilySession.signIn("child-1");
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        AssistantSdkManager.INSTANCE.init(app);
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        MemberDetailInstructionManager answers = new MemberDetailInstructionManager(app, new MemberDetailRepository(app,
                FamilySession.managerRepo(), new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class),
                db.familyMemberDao()), ApiService.Companion.createService(MemberApi.class)));
        // As the application does at start: the manager for every instruction, the map's unbind receiver.
        answers.destroy();
        new MapInitializer().create(app);
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            long asked = fetches();
            follow("f-1", 1);
            // The phone stores Ann's location follow on IO after the instruction is handled (the drop is seen against
            // what is stored), then, as it follows the location, asks for its fences once: both before the server
            // has the fence, so that only the drop brings it.
            boolean following = false;
            for (int i = 0; i < 100 && !(following && fetches() > asked); i++) {
                Thread.sleep(50);
                List<FollowPermission> held =
                        reader.submit(() -> FollowPermissionManager.INSTANCE.getPermissionsCopy("parent-1")).get();
                following = !held.isEmpty() && (held.get(0).getFollowContent() & 1) == 1;
            }
            JsonObject fence = new JsonObject();
            fence.addProperty("id", 41);
            fence.addProperty("clientUserId", "child-1");
            fence.addProperty("observerUserId", "parent-1");
            fence.addProperty("name", "Home");
            fence.addProperty("positionName", "Home road");
            fence.addProperty("position", "31.2,121.5");
            fence.addProperty("radius", 200);
            fence.addProperty("repeatDayOfWeek", 127);
            fence.addProperty("startTime", "2026-01-05 00:00");
            fence.addProperty("endTime", "2026-01-05 23:59");
            server.table("fences").add(fence);

            follow("f-2", 0);
            boolean stored = false;
            for (int i = 0; i < 50 && !stored; i++) {
                Thread.sleep(100);
                List<LocationFenceInfo> fences =
                        reader.submit(() -> LocationFenceDatabase.Companion.getInstance().getFenceDao().getAllFences()).get();
                for (LocationFenceInfo stored41 : fences) {
                    stored |= stored41.getSourceFenceId() == 41;
                }
            }
            assertTrue(stored);
        } finally {
            reader.shutdown();
            InstructionManager.INSTANCE.removeListener(Integer.MAX_VALUE, answers);
        }
    }
}
