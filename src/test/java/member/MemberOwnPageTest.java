package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.member.api.MemberApi;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.map.network.MemberOriginInfo;
import com.coloros.familyguard.member.repository.MemberInfoRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.coloros.melrelio.member.bean.MemberBasicInfo;
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel;
import com.google.gson.JsonObject;

import familygroup.api.FamilyMemberApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/**
 * M11: my own page shows the phone's record of me with the name and photo the app server has now
 * (only those two are taken from the server), and leaving the family sends the family's id and
 * reports the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberOwnPageTest {
    private static AppServer server;
    private static volatile JsonObject logout;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/member/v4/second/basic-info", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("userId", "300");
            info.addProperty("username", "Mum");
            info.addProperty("avatarUrl", "https://photo.example/mum.png");
            return info;
        });
        server.route("POST", "/core/member/v1/logout", call -> {
            logout = call.body();
            return null;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void ownPageTakesNameAndPhotoFromServerAndLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-mum");
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        FamilyMemberOV me = new FamilyMemberOV("300", null, 0, "ADULT", false, null, "mum@family.example",
                "Old name", "OK", "77", true, null, 0, 0, "");
        Thread insert = new Thread(() -> db.familyMemberDao().insertMember(me));
        insert.start();
        insert.join();

        MemberDetailOwnerViewModel model = new MemberDetailOwnerViewModel(new MemberInfoRepository(app,
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()),
                ApiService.Companion.createService(MemberApi.class)));
        MemberOriginInfo origin = new MemberOriginInfo(77L, "300", null, null);
        model.refreshMemberInfo(origin);
        for (int i = 0; i < 200 && model.getMemberInfo().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        MemberBasicInfo info = model.getMemberInfo().getValue();
        assertNotNull(info);
        assertEquals("Mum", info.getUserName());
        assertEquals("https://photo.example/mum.png", info.getUserPhoto());
        // The rest stays as the phone has it.
        assertEquals("mum@family.example", info.getAccountName());
        assertEquals(77L, info.getFamilyId().longValue());

        model.exitAccount(origin);
        for (int i = 0; i < 200 && model.getExitResult().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(0), model.getExitResult().getValue());
        assertEquals(77L, logout.get("familyId").getAsLong());
    }
}
