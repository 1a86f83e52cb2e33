// Rule test: how the seven days a member's phone reported become the usage screen's chart pages and totals, and
// how a refused or unshared query ends.
package map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.app.Application;
import android.os.Looper;

import com.coloros.melrelio.R;
import com.coloros.timemanagement.data.UsageRepository;
import com.coloros.timemanagement.util.AsyncResult;
import com.coloros.timemanagement.viewmodels.UsageStatisticsViewModel;
import com.coloros.timeusage.view.UsageChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import model.StatisticsGroupOverView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.TimeEndpoints;

/**
 * The guardian opens a member's app usage: the seven days the member's phone reported come back as one chart
 * page a day (24 hourly bars), each day's total, and today's total compared with yesterday's.
 */
@RunWith(RobolectricTestRunner.class)
public class SevenDayUsageTest {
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

    /** One day the member's phone reported: minutes used at 9 and at 20 o'clock, all in one app. */
    private static JsonObject day(String member, String date, long morningMinutes, long eveningMinutes) {
        JsonObject row = new JsonObject();
        row.addProperty("clientUserId", member);
        row.addProperty("date", date);
        JsonArray hours = new JsonArray();
        hours.add(hour(9, morningMinutes * MINUTE));
        hours.add(hour(20, eveningMinutes * MINUTE));
        row.add("hourlyUsageVOList", hours);
        JsonArray apps = new JsonArray();
        JsonObject app = new JsonObject();
        app.addProperty("appName", "Clock");
        app.addProperty("packageName", "com.example.clock");
        app.addProperty("appIconUrl", "");
        app.addProperty("appUsedMillis", (morningMinutes + eveningMinutes) * MINUTE);
        apps.add(app);
        row.add("appDetailList", apps);
        return row;
    }

    private static JsonObject hour(int hour, long millis) {
        JsonObject entry = new JsonObject();
        entry.addProperty("hour", hour);
        entry.addProperty("hourlyUsedMillis", millis);
        return entry;
    }

    @Test
    public void sevenReportedDaysBecomeSevenChartPagesAndTodayIsComparedWithYesterday() throws Exception {
        ServerSession.signIn("parent-1");
        for (int i = 0; i < 7; i++) {
            // day i: 10 * (i + 1) minutes at 9 o'clock and 5 at 20 o'clock; today (day 6) 75 minutes in all
            server.table("app_usage_days").add(day("member-1", "2026-12-1" + i, 10 * (i + 1), 5));
        }
        server.table("app_usage_days").add(day("member-2", "2026-12-16", 50, 50));
        Application application = RuntimeEnvironment.getApplication();

        UsageStatisticsViewModel viewModel = open("member-1");

        List<List<UsageChartView.UsageData>> pages = viewModel.getUsageChartData().getValue();
        assertNotNull(pages);
        assertEquals(7, pages.size());
        List<UsageChartView.UsageData> today = pages.get(6);
        assertEquals(24, today.size());
        assertEquals(70f * MINUTE, today.get(9).getTotal(), 0f);
        assertEquals(5f * MINUTE, today.get(20).getTotal(), 0f);
        assertEquals(0f, today.get(10).getTotal(), 0f);
        List<StatisticsGroupOverView> days = viewModel.getStatisticsList().getValue();
        assertEquals(15 * MINUTE, days.get(0).getTotalTime());
        assertEquals(75 * MINUTE, days.get(6).getTotalTime());

        viewModel.onItemSelected(6, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // 75 minutes today against 65 yesterday
        assertEquals(application.getString(R.string.tm_compare_today_more_than, 10), viewModel.getTimeText().get());
        assertEquals(75 * MINUTE, viewModel.getSelectedAppListLiveData().getValue().get(0).getAppUsedMills());
    }

    /** Starts a refresh for the member and waits until the screen's data or its error state arrives. */
    private static UsageStatisticsViewModel open(String member) throws Exception {
        UsageRepository.Companion.getInstance().setClientUserId(member);
        UsageStatisticsViewModel viewModel = new UsageStatisticsViewModel(RuntimeEnvironment.getApplication());
        viewModel.getUsageChartData().observeForever(pages -> { });
        viewModel.getStatisticsList().observeForever(days -> { });
        viewModel.getStatisticsAppList().observeForever(apps -> { });
        viewModel.startRefresh();
        long deadline = System.currentTimeMillis() + 20_000;
        while (viewModel.getStatisticsList().getValue() == null
                && !(viewModel.getResourceData().getValue() instanceof AsyncResult.Failure)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return viewModel;
    }

    @Test
    public void daysBeforeTheMembersFirstReportedAppUseAreLeftOut() throws Exception {
        ServerSession.signIn("parent-1");
        for (int i = 0; i < 7; i++) {
            JsonObject day = day("member-3", "2026-12-1" + i, 10, 5);
            if (i < 3) {
                day.add("appDetailList", new JsonArray());
            }
            server.table("app_usage_days").add(day);
        }

        UsageStatisticsViewModel viewModel = open("member-3");

        List<StatisticsGroupOverView> days = viewModel.getStatisticsList().getValue();
        assertEquals(4, days.size());
        assertEquals("2026-12-13", days.get(0).getDate());
        assertEquals(4, viewModel.getUsageChartData().getValue().size());
    }

    @Test
    public void aRefusedQueryIsAskedThreeTimesAndLeavesTheScreenOnItsErrorState() throws Exception {
        ServerSession.signIn("parent-1");
        server.route("POST", "/core/app-usage/v1/observer/seven-day-usage", call -> {
            throw new AppServer.BizError(40001, "refused");
        });
        try {
            int before = server.requests().size();

            UsageStatisticsViewModel viewModel = open("member-4");

            assertTrue(viewModel.getResourceData().getValue() instanceof AsyncResult.Failure);
            assertNull(viewModel.getStatisticsList().getValue());
            long asked = server.requests().subList(before, server.requests().size()).stream()
                    .filter("POST /core/app-usage/v1/observer/seven-day-usage"::equals).count();
            assertEquals(3, asked);
        } finally {
            new TimeEndpoints().install(server);
        }
    }

    @Test
    public void onlyTheNotSharedAnswerDeniesOpeningAnApp() throws Exception {
        ServerSession.signIn("parent-1");
        UsageStatisticsViewModel viewModel = new UsageStatisticsViewModel(RuntimeEnvironment.getApplication());
        try {
            server.route("POST", "/core/app-usage/v1/observer/seven-day-usage", call -> {
                throw new AppServer.BizError(6008004, "not shared");
            });
            assertFalse(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> viewModel.hasSharedDataPermission(cont)));
            server.route("POST", "/core/app-usage/v1/observer/seven-day-usage", call -> {
                throw new AppServer.BizError(40001, "refused");
            });
            assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> viewModel.hasSharedDataPermission(cont)));
        } finally {
            new TimeEndpoints().install(server);
        }
    }
}
