package notify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import account.Phone;


import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Once sign-in succeeds (from the launcher; login code 0), the notes initializer, made at the process start, tells
 * the server to remind through this app (a refused sign-in sends nothing: start.SignInTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RemindMethodAtSignInTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NotesServer.get();
    }

    /** The remind method the server keeps for [user], or null. */
    private static JsonObject methodOf(String user) {
        synchronized (server.table("note_remind_methods")) {
            for (JsonObject method : server.table("note_remind_methods")) {
                if (user.equals(method.get("userId").getAsString())) {
                    return method;
                }
            }
        }
        return null;
    }

    @Test
    public void signingInFromTheLauncherSetsRemindingThroughThisApp() throws Exception {
        server.table("note_remind_methods").clear();
        Phone.family(server, "parent-9", "The Smiths");
        Phone.fresh();
        Phone.home("parent-9", "Mum");
        Phone.until(() -> methodOf("parent-9") != null);
        JsonObject method = methodOf("parent-9");
        assertNotNull("no remind method set", method);
        assertTrue(method.get("remindByMelreLio").getAsBoolean());
    }
}
