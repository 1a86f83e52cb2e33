package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.dalnonex.CrashExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule: the app's crash handler counts crashes per version; the fifth crash of one version lifts
 * the guardian's system limits (so a crashing guard app cannot lock the phone), and every crash still
 * goes on to the previous handler. A new version starts counting again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLimitReleaseTest {
    private static final String LIMITS = "oplus_system_family_defend";

    private static void supportingApp(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("support_family_defend", true);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void crash(Application app, int version, List<Throwable> passedOn) {
        new CrashExceptionHandler(app, version, (t, e) -> passedOn.add(e))
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    }

    @Test
    public void fifthCrashOfOneVersionLiftsTheLimits() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        supportingApp(app, "com.android.settings");
        supportingApp(app, "com.android.launcher");
        supportingApp(app, "com.coloros.remoteguardservice");
        Settings.System.putInt(app.getContentResolver(), LIMITS, 273);
        List<Throwable> passedOn = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            crash(app, 100, passedOn);
        }
        assertEquals(273, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
        crash(app, 100, passedOn);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
        assertEquals(5, passedOn.size());

        // The guardian sets the limits again; an updated app (version 101) counts from one.
        Settings.System.putInt(app.getContentResolver(), LIMITS, 273);
        for (int i = 0; i < 4; i++) {
            crash(app, 101, passedOn);
        }
        assertEquals(273, Settings.System.getInt(app.getContentResolver(), LIMITS, -1));
    }
}
