/*
 * Puts the child account in the guardian's family, opens home, and waits for home's own upload of
 * what the phone can share before clearing it. Each test then sends a package broadcast to the
 * app: a wellbeing-app install must upload the user's usable-content value again, and removing an
 * unrelated app must upload nothing. Clearing the uploads first means anything left in the table
 * came from the broadcast.
 */
package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.coloros.melrelio.member.utils.UsableContentHelper;
import com.google.gson.JsonObject;

import account.Phone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.FamilyEndpoints;
import server.MemberEndpoints;

/** When a partner app is installed or removed, the app tells the server what the phone can now share. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppInstallTest {
    /**
     * Shared by both tests; the family is therefore created only by the first test to run, through
     * the null check in signedIn.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Bob, in Ann's family, signs in from the launcher; home's own upload of what the phone can share is done. */
    private static Application signedIn() throws Exception {
        if (FamilyEndpoints.familyOf(server, "parent-1") == null) {
            Phone.family(server, "parent-1", "The Smiths");
            Phone.join(server, "parent-1", "child-1", "13800000002");
        }
        Phone.home("child-1", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        // Home uploads by itself after sign-in; the test waits for that upload, then clears it so
        // it can't be taken for one the broadcast caused.
        Phone.until(() -> !server.table(MemberEndpoints.VERSIONS).isEmpty());
        server.table(MemberEndpoints.VERSIONS).clear();
        return app;
    }

    private static Intent broadcast(String action, String packageName, Application app) {
        // The package is set, so the broadcast reaches only receivers in this app.
        return new Intent(action).putExtra("packageName", packageName).setPackage(app.getPackageName());
    }

    @Test
    public void installedPartnerAppRefreshesTheSharableContent() throws Exception {
        Application app = signedIn();

        app.sendBroadcast(broadcast("coloros.melrelio.action.APP_INSTALLED", "com.coloros.digitalwellbeing", app));
        Phone.until(() -> !server.table(MemberEndpoints.VERSIONS).isEmpty());

        JsonObject row = server.table(MemberEndpoints.VERSIONS).get(0);
        assertEquals("child-1", row.get("userId").getAsString());
        // The uploaded value must equal what the helper computes for this phone now.
        assertEquals(UsableContentHelper.INSTANCE.getUsableContent(app), row.get("usableContent").getAsInt());
    }

    @Test
    public void otherAppsAreIgnored() throws Exception {
        Application app = signedIn();

        app.sendBroadcast(broadcast("coloros.melrelio.action.APP_REMOVED", "com.example.game", app));
        // There is no upload to wait for here, so the main looper is idled ten times with 50 ms
        // pauses, about half a second, to give any background upload time to arrive before the
        // check.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(server.table(MemberEndpoints.VERSIONS).isEmpty());
    }
}
