package member;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.member.api.MemberApi;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.map.network.MemberOriginInfo;
import com.coloros.familyguard.member.repository.DataSortHideRepository;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.google.gson.JsonObject;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/**
 * M7: a remark name saved from the member detail page goes to the app server and, once the server
 * takes it, into the phone's copy of the family; a name with an emoji is refused on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRemarkSaveTest {
    private static AppServer server;
    private static final List<JsonObject> renames = Collections.synchronizedList(new ArrayList<>());

    private Application app;
    private AppDatabase db;
    private MemberDetailViewModel model;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/family-group/v1/member/edit-nickname", call -> {
            renames.add(call.body());
            return null;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-guardian");
        db = AppDatabase.Companion.getInstance(app);
        FamilyMemberApi memberApi = ApiService.Companion.createService(FamilyMemberApi.class);
        MemberDetailRepository repository = new MemberDetailRepository(app,
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                        db.getCardExposeDao()),
                new MemberRepository(memberApi, db.familyMemberDao()),
                ApiService.Companion.createService(MemberApi.class));
        model = new MemberDetailViewModel(app, repository, new DataSortHideRepository(memberApi));
        renames.clear();
    }

    private Integer awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && model.getRemarkNameResultLiveData().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return model.getRemarkNameResultLiveData().getValue();
    }

    @Test
    public void savedRemarkGoesToServerAndLocalFamily() throws Exception {
        FamilyMemberOV grandpa = new FamilyMemberOV("200", null, 0, "ADULT", false, null, null, "Old name", "OK",
                "77", false, null, 0, 0, "");
        Thread insert = new Thread(() -> db.familyMemberDao().insertMember(grandpa));
        insert.start();
        insert.join();

        model.modifyUserInfo(new MemberOriginInfo(77L, "200", null, null), "Grandpa", null);
        assertEquals(Integer.valueOf(0), awaitResult());

        assertEquals(1, renames.size());
        assertEquals("200", renames.get(0).get("targetUserId").getAsString());
        assertEquals("Grandpa", renames.get(0).get("username").getAsString());
        assertEquals(77L, renames.get(0).get("familyId").getAsLong());
        String[] kept = new String[1];
        Thread read = new Thread(() -> kept[0] = db.familyMemberDao().findByUserId("200").getUserName());
        read.start();
        read.join();
        assertEquals("Grandpa", kept[0]);
    }

    @Test
    public void emojiNameIsRefusedWithoutAsking() throws Exception {
        model.modifyUserInfo(new MemberOriginInfo(77L, "200", null, null), "Grandpa \u2764", null);
        assertEquals(Integer.valueOf(2001006), awaitResult());
        assertEquals(0, renames.size());
    }
}
