package family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.member.assistant.AssistantSdkManager;
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.melrelio.member.utils.UsableContentHelper;
import com.google.gson.JsonObject;

import app.member.api.MemberApi;
import familygroup.api.FamilyMemberApi;

import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.MemberEndpoints;

/** M13: the guarded phone answers the guardian's instructions that the app registers it for at start. */
@RunWith(RobolectricTestRunner.class)
public class GuardedInstructionTest {
    private static AppServer server;
    private MemberDetailInstructionManager answers;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void guardedPhone() throws Exception {
        FamilySession.signIn("child-1");
        Application app = RuntimeEnvironment.getApplication();
        // As the application does at start (the usable content asks the share-screen service).
        AssistantSdkManager.INSTANCE.init(app);
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        answers = new MemberDetailInstructionManager(app, new MemberDetailRepository(app, FamilySession.managerRepo(),
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()),
                ApiService.Companion.createService(MemberApi.class)));
        // As the application does at start: this registers the manager for every instruction.
        answers.destroy();
    }

    @After
    public void unregister() {
        InstructionManager.INSTANCE.removeListener(Integer.MAX_VALUE, answers);
    }

    private static JsonObject rowOf(String table) throws InterruptedException {
        JsonObject[] row = new JsonObject[1];
        FamilySession.until(() -> {
            for (JsonObject r : server.table(table)) {
                if ("child-1".equals(r.get("userId").getAsString())) {
                    row[0] = r;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void batteryRequestIsAnsweredWithThePhonesLevel() throws Exception {
        BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);

        InstructionManager.INSTANCE.requestDispatchInstructions(Collections.singletonList(
                new Instruction("battery-1", "parent-1", "Ann", null, 202007, 7L, null)));

        assertEquals("64", rowOf(MemberEndpoints.BATTERY).get("electricity").getAsString());
    }

    @Test
    public void usableContentRequestReportsWhatThePhoneCanShare() throws Exception {
        InstructionManager.INSTANCE.requestDispatchInstructions(Collections.singletonList(
                new Instruction("usable-1", "parent-1", "Ann", null, 311001, 7L, null)));

        assertEquals(UsableContentHelper.INSTANCE.getUsableContent(RuntimeEnvironment.getApplication()),
                rowOf(MemberEndpoints.VERSIONS).get("usableContent").getAsInt());
    }
}
