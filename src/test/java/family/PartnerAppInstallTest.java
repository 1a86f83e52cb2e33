package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.member.assistant.AssistantSdkManager;
import com.coloros.melrelio.member.utils.UsableContentHelper;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.MemberEndpoints;

/** M15: when a partner app is installed or removed, the app tells the server what the phone can now share. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppInstallTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application signedIn() throws Exception {
        FamilySession.signIn("child-1");
        Application app = RuntimeEnvironment.getApplication();
        AssistantSdkManager.INSTANCE.init(app);
        SingletonRepository.Companion.getInstance().saveLoginFailCode(0, false);
        ShadowLooper.idleMainLooper();
        server.table(MemberEndpoints.VERSIONS).clear();
        return app;
    }

    private static Intent broadcast(String action, String packageName, Application app) {
        return new Intent(action).putExtra("packageName", packageName).setPackage(app.getPackageName());
    }

    @Test
    public void installedPartnerAppRefreshesTheSharableContent() throws Exception {
        Application app = signedIn();

        app.sendBroadcast(broadcast("coloros.melrelio.action.APP_INSTALLED", "com.coloros.digitalwellbeing", app));
        FamilySession.until(() -> !server.table(MemberEndpoints.VERSIONS).isEmpty());

        JsonObject row = server.table(MemberEndpoints.VERSIONS).get(0);
        assertEquals("child-1", row.get("userId").getAsString());
        assertEquals(UsableContentHelper.INSTANCE.getUsableContent(app), row.get("usableContent").getAsInt());
    }

    @Test
    public void otherAppsAreIgnored() throws Exception {
        Application app = signedIn();

        app.sendBroadcast(broadcast("coloros.melrelio.action.APP_REMOVED", "com.example.game", app));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertFalse(server.requests().contains("POST /core/member/v1/modify-version"));
    }
}
