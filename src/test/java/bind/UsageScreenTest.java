package bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.coloros.timemanagement.ui.MainUsageFragment;
import com.coloros.timemanagement.ui.UsageActivity;
import com.coloros.timemanagement.viewmodels.UsageStatisticsViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * T1 on screen: the member detail page's usage button opens UsageActivity for a member; its layout inflates through
 * the data-binding mapper chain and MainUsageFragment shows the member's reported days from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageScreenTest {
    private static final long MINUTE = 60_000L;
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject day(String date, long minutes) {
        JsonObject row = new JsonObject();
        row.addProperty("clientUserId", "member-1");
        row.addProperty("date", date);
        JsonArray hours = new JsonArray();
        JsonObject hour = new JsonObject();
        hour.addProperty("hour", 9);
        hour.addProperty("hourlyUsedMillis", minutes * MINUTE);
        hours.add(hour);
        row.add("hourlyUsageVOList", hours);
        JsonArray apps = new JsonArray();
        JsonObject app = new JsonObject();
        app.addProperty("appName", "Clock");
        app.addProperty("packageName", "com.example.clock");
        app.addProperty("appIconUrl", "");
        app.addProperty("appUsedMillis", minutes * MINUTE);
        apps.add(app);
        row.add("appDetailList", apps);
        return row;
    }

    @Test
    public void theUsageScreenShowsTheMembersReportedDays() throws Exception {
        ServerSession.signIn();
        server.table("app_usage_days").add(day("2026-12-15", 20));
        server.table("app_usage_days").add(day("2026-12-16", 45));
        // as MemberAppUsageData's usage button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsageActivity.class)
                .putExtra("familyId", 7L).putExtra("userId", "member-1")
                .putExtra("timeLimit", true).putExtra("supportDorreTra", false);

        ActivityController<UsageActivity> controller = Robolectric.buildActivity(UsageActivity.class, intent).setup();
        UsageActivity activity = controller.get();
        UsageStatisticsViewModel viewModel = new ViewModelProvider(activity).get(UsageStatisticsViewModel.class);
        long deadline = System.currentTimeMillis() + 20_000;
        while (viewModel.getStatisticsList().getValue() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        MainUsageFragment fragment = (MainUsageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());
        assertEquals(2, viewModel.getStatisticsList().getValue().size());
        assertEquals(45 * MINUTE, viewModel.getStatisticsList().getValue().get(1).getTotalTime());
    }
}
