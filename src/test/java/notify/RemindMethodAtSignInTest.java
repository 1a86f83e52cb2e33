package notify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import common.ServerSession;

import android.app.Application;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.melrelio.leavemessage.init.MessageInitializer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * N2: once sign-in succeeds (from the launcher; login code 0), the notes initializer, made at the process start, tells
 * the server to remind through this app.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindMethodAtSignInTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NotesServer.get();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("parent-9");
        // Start from a code that sends nothing, so only the code each test sets can send a method.
        SingletonRepository.Companion.getInstance().saveLoginFailCode(-1, false);
        shadowOf(Looper.getMainLooper()).idle();
        new MessageInitializer().create(app);
        shadowOf(Looper.getMainLooper()).idle();
        server.table("note_remind_methods").clear();
    }

    private List<JsonObject> methodsAfterLoginCode(int code) throws InterruptedException {
        SingletonRepository.Companion.getInstance().saveLoginFailCode(code, false);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < 40 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            synchronized (server.table("note_remind_methods")) {
                rows.addAll(server.table("note_remind_methods"));
            }
        }
        return rows;
    }

    @Test
    public void signingInFromTheLauncherSetsRemindingThroughThisApp() throws Exception {
        if (FamilyEndpoints.familyOf(server, "parent-9") == null) {
            Phone.family(server, "parent-9", "The Smiths");
        }
        Phone.home("parent-9", "Mum");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < 40 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            synchronized (server.table("note_remind_methods")) {
                rows.addAll(server.table("note_remind_methods"));
            }
        }
        assertTrue(!rows.isEmpty());
        JsonObject method = rows.get(rows.size() - 1);
        assertTrue("parent-9".equals(method.get("userId").getAsString()));
        assertTrue(method.get("remindByMelreLio").getAsBoolean());
    }

    @Test
    public void aFailedSignInSendsNothing() throws Exception {
        assertTrue(methodsAfterLoginCode(5).isEmpty());
    }
}
