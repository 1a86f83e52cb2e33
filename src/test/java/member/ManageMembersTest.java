package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel;
import com.google.gson.JsonObject;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/** M4: the administrator hands the manager role to another member, and a refused removal reports its code. */
@RunWith(RobolectricTestRunner.class)
public class ManageMembersTest {
    private static AppServer server;
    private static volatile JsonObject transferred;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/family-group/v1/manager/transfer-authority", call -> {
            transferred = call.body();
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/remove-member", call -> {
            throw new AppServer.BizError(6001020, "not allowed");
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void managerRoleMovesToTheChosenMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-admin");
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(77L, c));
        ShadowLooper.idleMainLooper();
        FamilyMemberOV me = new FamilyMemberOV("100", null, 0, "ADULT", true, null, null, "Me", "OK",
                "77", true, null, 0, 0, "");
        FamilyMemberOV son = new FamilyMemberOV("200", null, 0, "ADULT", false, null, null, "Son", "OK",
                "77", false, null, 0, 0, "");
        // The family's list stored as a fetched one is (the database outlives a test: earlier ones stored other
        // members of family 77).
        Thread insert = new Thread(() -> db.familyMemberDao().replaceMembers("77", Arrays.asList(me, son)));
        insert.start();
        insert.join();

        GroupManagerViewModel model = new GroupManagerViewModel(app,
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()),
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                        db.getCardExposeDao()));
        List<FamilyMemberOV> members = null;
        for (int i = 0; i < 200 && (members == null || members.size() < 2); i++) {
            ShadowLooper.idleMainLooper();
            members = model.getMembersData().getValue();
            Thread.sleep(20);
        }
        assertEquals(2, members.size());

        boolean done = (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> model.transferAuthority("200", c));
        assertTrue(done);
        assertEquals(77L, transferred.get("familyId").getAsLong());
        assertEquals("200", transferred.get("memberId").getAsString());
        Thread read = new Thread(() -> {
            assertTrue(db.familyMemberDao().findByUserId("200").isManager());
            assertFalse(db.familyMemberDao().findByUserId("100").isManager());
        });
        read.start();
        read.join();

        // A removal the server refuses leaves its code for the screen.
        model.removeMember("200");
        for (int i = 0; i < 200 && Integer.valueOf(0).equals(model.getResultCode().getValue()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(6001020), model.getResultCode().getValue());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(0L, c));
        ShadowLooper.idleMainLooper();
    }
}
