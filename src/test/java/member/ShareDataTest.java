package member;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.member.api.MemberApi;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.health.data.HealthRepo;
import com.coloros.familyguard.map.network.MemberOriginInfo;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.familyguard.member.viewmodel.ShareDataViewModel;
import com.coloros.melrelio.common.database.AppDatabase;
import com.google.gson.JsonObject;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import net.norrerix.HealthApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/** M10 error path (sharing from the share screen: ShareMyDataTest): a refused change puts the switches back. */
@RunWith(RobolectricTestRunner.class)
public class ShareDataTest {
    private static AppServer server;
    private static volatile JsonObject shared;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/follow/v1/client/data-share", call -> {
            if (refusal != 0) {
                throw new AppServer.BizError(refusal, "refused");
            }
            shared = call.body();
            return null;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static volatile int refusal;

    private static ShareDataViewModel model() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("token-child");
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        MemberRepository members = new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class),
                db.familyMemberDao());
        MemberDetailRepository detail = new MemberDetailRepository(app,
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                        db.getCardExposeDao()),
                members, ApiService.Companion.createService(MemberApi.class));
        ShareDataViewModel model = new ShareDataViewModel(app, detail,
                new HealthRepo(ApiService.Companion.createService(HealthApi.class), db.getCardExposeDao()));
        model.setShareTarget(new MemberOriginInfo(77L, "900", null, "Mum"));
        return model;
    }

    private static void awaitResult(ShareDataViewModel model) throws Exception {
        for (int i = 0; i < 250 && model.getShareResult().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Error path: a share the server refuses (6008010) while sharing is on puts the switches back as last confirmed. */
    @Test
    public void refusedChangeRollsTheSwitchesBack() throws Exception {
        refusal = 0;
        ShareDataViewModel model = model();
        model.getLocationSwitch().setValue(true);
        model.getAppSwitch().setValue(false);
        model.getSecuritySwitch().setValue(false);
        model.getHealthSwitch().setValue(false);
        model.shareData(false, false, null);
        awaitResult(model);
        assertEquals(Integer.valueOf(0), model.getShareResult().getValue());

        refusal = 6008010;
        model.getShareResult().setValue(null);
        model.getAppSwitch().setValue(true);
        model.shareData(false, false, null);
        awaitResult(model);
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(6008010), model.getShareResult().getValue());
        assertEquals(Boolean.FALSE, model.getAppSwitch().getValue());
        assertEquals(Boolean.TRUE, model.getLocationSwitch().getValue());
    }
}
