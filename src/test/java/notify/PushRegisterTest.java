/*
 * Signs a family's parent in from the launcher against a server started for this class only, waits
 * until the push_reg_ids table gets a row, and checks that exactly one row was uploaded, for that
 * user, carrying the register id PushManager holds.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import account.Phone;

import common.ServerSession;

import com.coloros.melrelio.push.PushManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The push SDK's register id is uploaded for the user signed in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A server of its own, apart from NotesServer, started once for the class and stopped
        // after it.
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Copies the table under its lock, so the wait and the assertions read a snapshot instead of
     * the live list.
     */
    private static List<JsonObject> uploaded() {
        synchronized (server.table("push_reg_ids")) {
            return new ArrayList<>(server.table("push_reg_ids"));
        }
    }

    @Test
    public void registerIdIsUploadedForTheSignedInUser() throws Exception {
        Phone.family(server, "parent-7", "The Sevens");
        Phone.home("parent-7", "Pat");

        Phone.until(() -> !uploaded().isEmpty());
        List<JsonObject> rows = uploaded();
        assertEquals(1, rows.size());
        assertEquals("parent-7", rows.get(0).get("userId").getAsString());
        // Asserted non-null first, so the equality below cannot pass with the register id missing.
        assertNotNull(PushManager.INSTANCE.getRegisterId());
        assertEquals(PushManager.INSTANCE.getRegisterId(), rows.get(0).get("regId").getAsString());
    }
}
