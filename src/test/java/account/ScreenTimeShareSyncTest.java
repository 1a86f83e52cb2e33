package account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse;
import com.coloros.melrelio.dalnonex.SystemLimitManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule: the system's Screen Time switch follows whether any guardian follows this member's app
 * usage (bit 2 of subscribeContent); turning it on first asks the settings provider to give the
 * Digital Wellbeing app usage access.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTimeShareSyncTest {
    static final List<String> calls = new ArrayList<>();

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

    private static ListdFollowContentResponse follow(int content) {
        return new ListdFollowContentResponse(7L, "guardian-1", content, 0);
    }

    @Test
    public void screenTimeSwitchFollowsAppUsageSharing() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        Robolectric.setupContentProvider(UsageAccessProvider.class, "com.android.settings.usage_access.provider");
        String key = "oplus_fam_guard_st_ctrl_enabled";

        // Location only (1) and health only (4): no app-usage follow, the switch stays off.
        SystemLimitManager.syncScreenTimeShareStatusWithData(Arrays.asList(follow(1), follow(4)));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), key, 0));
        assertEquals(0, calls.size());

        // One guardian follows app usage (3 = location + app usage): on, after usage access is asked for.
        SystemLimitManager.syncScreenTimeShareStatusWithData(Arrays.asList(follow(1), follow(3)));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), key, 0));
        assertEquals(Arrays.asList("getUsageAccessStatus:com.coloros.digitalwellbeing",
                "enableUsageAccess:com.coloros.digitalwellbeing"), calls);

        // No follow list at all: off again, and nothing more is asked of the provider.
        SystemLimitManager.syncScreenTimeShareStatusWithData(null);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), key, 0));
        assertEquals(2, calls.size());
    }
}
