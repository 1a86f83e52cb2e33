package account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * Rule: the system's Screen Time switch follows whether any guardian follows this member's app usage (bit 2 of
 * subscribeContent), as Bob's phone syncs what his guardians follow from the server at his sign-in and on his home;
 * turning it on first asks the settings provider to give the Digital Wellbeing app usage access.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTimeShareSyncTest {
    static final List<String> calls = new ArrayList<>();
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

    /** The system settings' usage-access provider: records the calls it gets. */
    public static class UsageAccessProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            calls.add(method + ":" + extras.getString("package_name"));
            return new Bundle();
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** On her phone Ann follows [content] of Bob's data (1 location, 2 app usage, 4 health). */
    private static void annFollowsBob(int content) throws Exception {
        long familyId = FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
        Phone.post(server, "parent-1", "/core/member/v1/observer/follow",
                "{\"clientUserId\":\"child-1\",\"familyId\":" + familyId + ",\"subscribeContent\":" + content + "}");
    }

    @Test
    public void screenTimeSwitchFollowsAppUsageSharing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(UsageAccessProvider.class, "com.android.settings.usage_access.provider");
        String key = "oplus_fam_guard_st_ctrl_enabled";

        // Ann follows Bob's location and app usage (3): on, after usage access is asked for.
        annFollowsBob(3);
        Phone.home("child-1", "Bob");
        Phone.until(() -> Settings.System.getInt(app.getContentResolver(), key, 0) == 1);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), key, 0));
        assertEquals(Arrays.asList("getUsageAccessStatus:com.coloros.digitalwellbeing",
                "enableUsageAccess:com.coloros.digitalwellbeing"), calls);

        // Ann follows his location and health only (5); Bob signs in again: off, and nothing more is asked.
        annFollowsBob(5);
        Phone.home("child-1", "Bob");
        Phone.until(() -> Settings.System.getInt(app.getContentResolver(), key, 0) == 0);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), key, 0));
        assertEquals(2, calls.size());
    }
}
