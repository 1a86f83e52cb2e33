package map;

import static org.junit.Assert.assertEquals;

import common.ServerSession;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;
import com.coloros.timemanagement.guareded.AppStatusChangeManager;
import com.coloros.timemanagement.guareded.AppStatusChangeService;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.AccountApi;
import server.AppServer;
import service.SessionApi;

/**
 * T6: on the guarded phone, an app installed is passed on (as AppStatusReceiver does) to the app-status upload,
 * which sends it to the server as installed for the member's family.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void anInstalledAppIsUploadedAsInstalled() throws Exception {
        ServerSession.signIn("child-1");
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(7L);

        AppStatusChangeManager manager = new AppStatusChangeManager(
                new AppLimitPresenter(ApiService.Companion.getInstance().retrofit.create(SessionApi.class)),
                new DisableTimePresenter(ApiService.Companion.getInstance().retrofit.create(AccountApi.class)));
        Intent installed = new Intent("coloros.melrelio.action.APP_STATUS_CHANG_INSTALLED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("packageName", "com.example.game");
        AppStatusChangeService.Companion.processAppInstallOrRemove(installed, RuntimeEnvironment.getApplication(), manager);

        List<JsonObject> uploaded = server.table("uploaded_apps");
        for (int i = 0; i < 100 && uploaded.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, uploaded.size());
        assertEquals("com.example.game", uploaded.get(0).get("packageName").getAsString());
        assertEquals(1, uploaded.get(0).get("status").getAsInt());
        assertEquals(7L, uploaded.get(0).get("familyId").getAsLong());
    }
}
