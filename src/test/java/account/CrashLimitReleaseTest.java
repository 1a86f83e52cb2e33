package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import server.AppServer;
import server.SystemLimitEndpoints;

/**
 * Rule: the crash handler the app installs as it starts counts crashes per version; the fifth crash of one version
 * lifts the guardian's system limits (so a crashing guard app cannot lock the phone), and every crash still ends the
 * process, as the system's handler does. An updated app counts from one again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLimitReleaseTest {
    private static final String LIMITS = "oplus_system_family_defend";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void supportingApp(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("support_family_defend", true);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** An exception that none of the app's code catches, on a thread of the app. */
    private static void crash() throws InterruptedException {
        ShadowProcess.clearKilledProcesses();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        assertTrue("the crash did not end the process", ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void fifthCrashOfOneVersionLiftsTheLimits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        supportingApp(app, "com.android.settings");
        supportingApp(app, "com.android.launcher");
        supportingApp(app, "com.coloros.remoteguardservice");
        // Bob's guardian limits uninstall (with clear data and other); Bob's sign-in takes it into the system's settings.
        JsonObject limits = new JsonObject();
        limits.addProperty("userId", "child-1");
        limits.addProperty("systemLimit", 1);
        limits.addProperty("appUninstallLimit", 1);
        server.table(SystemLimitEndpoints.LIMITS).add(limits);
        Phone.home("child-1", "Bob");
        Phone.until(() -> Settings.System.getInt(app.getContentResolver(), LIMITS, -1) == 273);
        assertEquals(273, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
        // The phone keeps four crashes of the version this update replaced.
        Settings.System.putString(app.getContentResolver(), "oplus_system_family_crash",
                "{\"versionCode\":16003001,\"crashCount\":4}");

        for (int i = 0; i < 4; i++) {
            crash();
        }
        assertEquals(273, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
        crash();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
    }
}
