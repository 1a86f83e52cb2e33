package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.member.api.MemberApi;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.map.network.MemberOriginInfo;
import com.coloros.familyguard.member.assistant.AssistantSdkManager;
import com.coloros.familyguard.member.repository.DataSortHideRepository;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.member.bean.MemberBasicInfo;
import com.google.gson.JsonObject;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
 * M5: opening a guarded member's detail page loads the member's basic info and battery from the app
 * server. While the member's phone has not answered, the server says "waiting" with a delay; the page
 * shows the loading text and asks again after that delay, and then shows the level.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailLoadTest {
    private static AppServer server;
    private static final AtomicInteger batteryCalls = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/core/member/v4/second/basic-info", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("userId", call.body().get("clientUserId").getAsString());
            info.addProperty("username", "Grandpa");
            info.addProperty("avatarUrl", "https://photo.example/grandpa.png");
            info.addProperty("subscribeContent", 1);
            return info;
        });
        server.route("POST", "/core/member/v1/second/electricity", call -> {
            JsonObject battery = new JsonObject();
            if (batteryCalls.incrementAndGet() == 1) {
                battery.addProperty("waitting", true);
                battery.addProperty("delayMillis", 50);
            } else {
                battery.addProperty("electricity", "76");
                battery.addProperty("delayMillis", 0);
            }
            return battery;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void basicInfoAndBatteryArriveFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-guardian");
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(77L);
        // As the application does at start (the page reads the share-screen state with the member's info).
        AssistantSdkManager.INSTANCE.init(app);
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        FamilyMemberApi memberApi = ApiService.Companion.createService(FamilyMemberApi.class);
        MemberDetailRepository repository = new MemberDetailRepository(app,
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                        db.getCardExposeDao()),
                new MemberRepository(memberApi, db.familyMemberDao()),
                ApiService.Companion.createService(MemberApi.class));
        MemberDetailViewModel model = new MemberDetailViewModel(app, repository, new DataSortHideRepository(memberApi));

        model.refreshMemberInfo(new MemberOriginInfo(77L, "200", null, null));
        ShadowLooper.idleMainLooper();
        // The battery line reads "loading" until the member's phone answers.
        assertEquals(app.getString(com.coloros.familyguard.member.R.string.member_detail_loading_text),
                model.getBatteryLiveData().getValue());

        // A level that comes within a second of the request is held until the second is over.
        for (int i = 0; i < 300 && !"76".equals(model.getBatteryLiveData().getValue()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("76", model.getBatteryLiveData().getValue());
        assertEquals(2, batteryCalls.get());

        for (int i = 0; i < 200 && model.getMemberInfoLiveData().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        MemberBasicInfo info = model.getMemberInfoLiveData().getValue();
        assertNotNull(info);
        assertEquals("Grandpa", info.getUserName());
        assertEquals("200", info.getUserId());
        assertEquals(77L, info.getFamilyId().longValue());
    }
}
