package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.coloros.familyguard.dalnonex.uninstall.MyUninstallActivity;
import com.coloros.melrelio.dalnonex.resetsystem.SystemRestoreActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import server.AppServer;
import server.InstructionEndpoints;
import server.SystemLimitEndpoints;
import app.resources2.InviteStringRes;


/**
 * With no guardian uninstall limit in force, the uninstall screen (the system starts it) lets the uninstall go
 * on; with one in force on Bob's phone, confirming asks the guardian (no waiting time left: the family's manager is
 * told) and the uninstall stops. Confirming a reset under its limit asks the guardian in the same way; a reset request
 * the server answers as expired (6101002) lifts the local limits.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallApprovalTest {
    private static AppServer server;

    /** Ann's family, with Bob; one server for the class (the system-limit repository keeps its first base URL). */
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

    /**
     * Bob's phone, on a device that supports the guardian's limits, signed in from the launcher: the sign-in takes the
     * limits his guardian set on the server (uninstall, with clear data and other; and system reset when [reset]) into
     * the system's settings, one flag per hex digit ([expected]).
     */
    private static void bobOnSupportingDevice(Application app, boolean reset, int expected) throws Exception {
        // A device whose settings, launcher and guard service all declare family-defend support.
        supportingApp(app, "com.android.settings");
        supportingApp(app, "com.android.launcher");
        supportingApp(app, "com.coloros.remoteguardservice");
        JsonObject limits = new JsonObject();
        limits.addProperty("userId", "child-1");
        limits.addProperty("systemLimit", 1);
        limits.addProperty("appUninstallLimit", 1);
        limits.addProperty("systemResetLimit", reset ? 1 : 0);
        server.table(SystemLimitEndpoints.LIMITS).clear();
        server.table(SystemLimitEndpoints.LIMITS).add(limits);
        Phone.home("child-1", "Bob");
        Phone.until(() -> Settings.System.getInt(app.getContentResolver(), "oplus_system_family_defend", -1) == expected);
        assertEquals(expected, Settings.System.getInt(app.getContentResolver(), "oplus_system_family_defend", -1));
    }

    private static void confirmAndWait(Activity activity) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done when the answer's toast is up and the screen is closing (the reset dialog closes at
        // once and its answer comes later).
        Phone.until(() -> activity.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
    }
    @Test
    public void uninstallGoesOnWhenNoLimitIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyUninstallActivity.class).putExtra("source", "com.android.launcher");
        Activity activity = Phone.open(intent);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("uninstall_continue", false));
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

    @Test
    public void uninstallUnderLimitAsksTheGuardianAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bobOnSupportingDevice(app, false, 0x111);
        Intent intent = new Intent(app, MyUninstallActivity.class).putExtra("source", "com.android.launcher");
        Activity activity = Phone.open(intent);
        assertTrue(!activity.isFinishing());

        confirmAndWait(activity);

        JsonObject asked = null;
        for (JsonObject row : server.table(SystemLimitEndpoints.REQUESTS).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("userId").getAsString())) {
                asked = row;
            }
        }
        assertNotNull("the guardian was not asked", asked);
        assertEquals("UNINSTALL", asked.get("unfreezeType").getAsString());
        boolean told = false;
        for (JsonObject row : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            told |= row.get("type").getAsInt() == 303205 && "parent-1".equals(row.get("receiverUserId").getAsString());
        }
        assertTrue("the manager was not told", told);
        assertEquals(app.getString(res.UninstallStrings.uninstall_limit_applied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(!shadowOf(activity).getResultIntent().getBooleanExtra("uninstall_continue", true));

        // Asked again within the day, the screen tells the minutes left of it (the stand-in's own answer: the reset
        // test below answers the server's expired window in its place).
        new SystemLimitEndpoints().install(server);
        ShadowToast.reset();
        Phone.open(intent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getResources().getQuantityString(resources.PluralResources.duration_minutes, 1439, 1439),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetUnderLimitAsksTheGuardianAndAnExpiredWindowLiftsTheLimits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uninstall, clear data, other and system reset limited.
        bobOnSupportingDevice(app, true, 0x1111);
        Activity activity = Phone.open(new Intent(app, SystemRestoreActivity.class));
        assertTrue(!activity.isFinishing());
        // the reset's question stands under its own title, with no empty bar above it
        android.view.View bar = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertTrue("an empty bar stands above the reset dialog's title", bar == null || !bar.isShown());

        confirmAndWait(activity);

        assertEquals(app.getString(InviteStringRes.systemResetReqSubmit), ShadowToast.getTextOfLatestToast());
        boolean asked = false;
        for (JsonObject row : server.table(SystemLimitEndpoints.REQUESTS).toArray(new JsonObject[0])) {
            asked |= "child-1".equals(row.get("userId").getAsString())
                    && "SYSTEM_RESET".equals(row.get("unfreezeType").getAsString());
        }
        assertTrue("the reset request was not kept", asked);
        boolean told = false;
        for (JsonObject row : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            told |= row.get("type").getAsInt() == 303205 && "parent-1".equals(row.get("receiverUserId").getAsString())
                    && row.get("senderData").getAsString().contains("SYSTEM_RESET");
        }
        assertTrue("the manager was not told of the reset request", told);

        server.route("POST", "/core/system-limit/v1/client/unfreeze", call -> {
            if ("SYSTEM_RESET".equals(call.body().get("unfreezeType").getAsString())) {
                // The guardian's approval window for the reset has run out.
                throw new AppServer.BizError(6101002, "unfreeze expired");
            }
            return 0;
        });
        ShadowToast.reset();
        activity = Phone.open(new Intent(app, SystemRestoreActivity.class));
        confirmAndWait(activity);

        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "oplus_system_family_defend", -1));
        assertEquals(app.getString(InviteStringRes.systemResetLimitDisable), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
