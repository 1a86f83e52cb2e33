package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.coloros.melrelio.member.securityevent.manager.SecurityEventManager;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AppServer;
import server.MemberEndpoints;

import common.ServerSession;

/** M12: the guarded phone reports how a security event was handled (local broadcast -> app server). */
@RunWith(RobolectricTestRunner.class)
public class SecurityEventHandledTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void handledEventBroadcastReachesTheServer() throws Exception {
        ServerSession.signIn("token-child");
        SecurityEventManager.INSTANCE.register();

        Intent handled = new Intent("oplus.action.security.event")
                .putExtra("localId", "local-7")
                .putExtra("instructionId", "ins-42")
                .putExtra("eventTime", "1700000000000");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(handled);
        // A broadcast missing one of the three extras is dropped.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("oplus.action.security.event").putExtra("localId", "x"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<JsonObject> received = server.table(MemberEndpoints.SECURITY_HANDLED);
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(1, received.size());
        JsonObject call = received.get(0);
        assertEquals("ins-42", call.get("instructionId").getAsString());
        assertEquals("local-7", call.get("localId").getAsString());
        assertEquals(1700000000000L, call.get("eventTime").getAsLong());
        assertTrue(call.get("handler").getAsString().contains("token-child"));
    }
}
