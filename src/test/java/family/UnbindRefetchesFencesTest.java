package family;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.coloros.familyguard.account.data.MemberRepository;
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
            follow("f-1", 1);
            Thread.sleep(500);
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
