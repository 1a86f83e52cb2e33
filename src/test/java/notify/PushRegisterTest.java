package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.app.Application;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.push.PushManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** P1: registering for push uploads the push SDK's register id for the signed-in user; signed out, nothing is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("parent-7");
        server.table("push_reg_ids").clear();
    }

    private List<JsonObject> uploadedAfterRegistering() throws InterruptedException {
        PushManager.init(app);
        PushManager.registerPush(app);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < 60 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            synchronized (server.table("push_reg_ids")) {
                rows.addAll(server.table("push_reg_ids"));
            }
        }
        return rows;
    }

    @Test
    public void registerIdIsUploadedForTheSignedInUser() throws Exception {
        SingletonRepository.Companion.getInstance().saveLoginFailCode(0, true);
        List<JsonObject> rows = uploadedAfterRegistering();
        assertEquals(1, rows.size());
        assertEquals("parent-7", rows.get(0).get("userId").getAsString());
        assertNotNull(PushManager.INSTANCE.getRegisterId());
        assertEquals(PushManager.INSTANCE.getRegisterId(), rows.get(0).get("regId").getAsString());
    }

    @Test
    public void nothingIsUploadedWhileSignInHasFailed() throws Exception {
        SingletonRepository.Companion.getInstance().saveLoginFailCode(3, true);
        assertTrue(uploadedAfterRegistering().isEmpty());
    }
}
