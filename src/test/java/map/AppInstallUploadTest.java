package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import account.Phone;

import android.content.Intent;
import android.net.Uri;

import com.coloros.timemanagement.guareded.AppStatusReceiver;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * On the guarded phone, signed in to its family, an app the system installs (its broadcast to AppStatusReceiver)
 * is sent to the server as installed for the member's family.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject uploaded(String packageName) {
        for (JsonObject app : server.table("uploaded_apps").toArray(new JsonObject[0])) {
            if (packageName.equals(app.get("packageName").getAsString())) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void anInstalledAppIsUploadedAsInstalled() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.home("child-1", "Bob");

        // The system's broadcast, handed to the receiver the manifest declares for it (Robolectric's manifest receivers
        // take no data scheme).
        new AppStatusReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));

        Phone.until(() -> uploaded("com.example.game") != null);
        JsonObject app = uploaded("com.example.game");
        assertNotNull("not uploaded", app);
        assertEquals(1, app.get("status").getAsInt());
        assertEquals(familyId, app.get("familyId").getAsLong());
    }
}
