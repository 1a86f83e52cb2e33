package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvofen.support.widget.OppoTimePicker;
import com.coloros.familyguard.R;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.settings.AppAllowUseActivity;
import com.coloros.familyguard.settings.AppDisablePeriodActivity;
import com.coloros.familyguard.settings.AppDisablePeriodSetRepeatActivity;
import com.coloros.familyguard.settings.AppTimeUseActivity;
import com.coloros.familyguard.settings.GuardSettingPreferenceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import account.Phone;

import common.ServerSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.OldClientEndpoints;
import server.OldSettingsEndpoints;

/**
 * A guardian changes a member's disabled period on the older guard-settings screens; the change goes to the
 * server, which passes it to the member's phone, and the phone's answer decides what the screen does. Also the
 * member's app time limits as the older list shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSettingsTest {
    private static final long HOUR = 3600_000L;
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        server.table(OldClientEndpoints.CLIENTS).clear();
        server.table(OldSettingsEndpoints.DISABLE_TIME_SETTINGS).clear();
        server.table(OldClientEndpoints.APP_SETTINGS).clear();
        server.table(OldClientEndpoints.INSTRUCTIONS).clear();
        server.table(OldClientEndpoints.INSTRUCTION_STATES).clear();
        ServerSession.signIn("parent-1");
        OldClientEndpoints.addClient(server, "parent-1", "client-1", "Grandma", "13800000001");
        JsonObject period = new JsonObject();
        period.addProperty("method", 1);
        period.addProperty("daysOfWeek", 0b111110);
        period.addProperty("timeStartOfDay", 7 * HOUR);
        period.addProperty("timeEndOfDay", 17 * HOUR);
        JsonArray apps = new JsonArray();
        JsonObject game = new JsonObject();
        game.addProperty("appPackage", "com.example.game");
        game.addProperty("appName", "Game");
        game.addProperty("disableTimeType", 2);
        apps.add(game);
        OldSettingsEndpoints.addSetting(server, "client-1", period, apps);
        boolean[] synced = new boolean[1];
        ClientModel.getInstance(RuntimeEnvironment.getApplication()).syncClients(-1,
                new RequestCallback<ArrayList<FollowerInfo>>() {
                    @Override public void onSuccess(ArrayList<FollowerInfo> data) { synced[0] = true; }
                    @Override public void onFailed(int errorCode, String errorMsg) { }
                });
        until(() -> synced[0]);
    }

    @Test
    public void aNewStartTimeGoesToThePhoneAndThePageClosesOnceItAccepts() throws Exception {
        AppDisablePeriodActivity activity = openPeriod();
        OppoTimePicker begin = activity.findViewById(R.id.begin_time_picker);
        begin.setCurrentHour(8);
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        // the server keeps the change, then sends it to Grandma's phone: both before her phone looks
        until(() -> start(server) == 8 * HOUR && !server.table(OldClientEndpoints.INSTRUCTIONS).isEmpty());

        JsonObject sent = phoneAnswers(6);
        waitUntil(activity::isFinishing);

        assertEquals(OldSettingsEndpoints.TYPE_DISABLE_TIME, sent.get("type").getAsInt());
        assertTrue(sent.get("data").getAsString().contains("\"timeStartOfDay\":" + 8 * HOUR));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedChangeKeepsThePageAndSaysSo() throws Exception {
        AppDisablePeriodActivity activity = openPeriod();
        OppoTimePicker end = activity.findViewById(R.id.end_time_picker);
        end.setCurrentHour(18);
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        until(() -> end(server) == 18 * HOUR && !server.table(OldClientEndpoints.INSTRUCTIONS).isEmpty());

        phoneAnswers(5);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.common_tip_rejected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void repeatDaysTickedOnTheRepeatScreenShowOnThePeriodPage() throws Exception {
        AppDisablePeriodActivity activity = openPeriod();
        TextView repeat = activity.findViewById(R.id.tv_repeat);
        assertEquals("Monday to Friday", repeat.getText().toString());
        activity.findViewById(R.id.rl_repeat).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDisablePeriodSetRepeatActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AppDisablePeriodSetRepeatActivity> days =
                Robolectric.buildActivity(AppDisablePeriodSetRepeatActivity.class, open).setup();
        android.widget.ListView list = days.get().findViewById(R.id.listView_multi_choice);
        // Rows go Monday (0) to Sunday (6): untick Tuesday to Thursday, tick Saturday.
        for (int row : new int[] {1, 2, 3, 5}) {
            list.getAdapter().getView(row, null, list).performClick();
        }
        days.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals("Monday Friday Saturday", repeat.getText().toString());
    }

    @Test
    public void anAppAllowedInThePeriodCountsOnThePageAndGoesWithTheChange() throws Exception {
        AppDisablePeriodActivity activity = openPeriod();
        TextView canUse = activity.findViewById(R.id.tv_can_use);
        assertEquals("0 apps", canUse.getText().toString());
        activity.findViewById(R.id.rl_can_use).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppAllowUseActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AppAllowUseActivity> apps =
                Robolectric.buildActivity(AppAllowUseActivity.class, open).setup().visible();
        RecyclerView list = apps.get().findViewById(R.id.rc_list);
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        apps.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals("1 apps", canUse.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        until(() -> OldSettingsEndpoints.setting(server, "client-1").getAsJsonArray("appLimitSettingList")
                .get(0).getAsJsonObject().get("disableTimeType").getAsInt() == 1);
        assertEquals(1, OldSettingsEndpoints.setting(server, "client-1").getAsJsonArray("appLimitSettingList")
                .get(0).getAsJsonObject().get("disableTimeType").getAsInt());
    }

    @Test
    public void theTimeListLeavesOutAppsWithNoPackageAndSumsUpADailyLimitsSchemes() throws Exception {
        appSetting("com.example.video", "Video", 1,
                "[{\"settingValue\":60,\"settingValue2\":0,\"settingDay\":2},"
                        + "{\"settingValue\":0,\"settingValue2\":90,\"settingDay\":4},"
                        + "{\"settingValue\":0,\"settingValue2\":0,\"settingDay\":8}]");
        appSetting("", "Nothing", 1, "null");
        appSetting("com.example.chat", "", 0, "null");
        AppTimeUseActivity activity = Robolectric.buildActivity(AppTimeUseActivity.class,
                openFromGuardSettings("app_time_use")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_list);
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        // Only schemes with a time count for the days (Monday, Tuesday); the limit is the longest time (90 min).
        assertEquals("Video", rowText(list, 0, R.id.tv_app_name));
        assertEquals("Monday Tuesday 1 h 30 min", rowText(list, 0, R.id.tv_app_limit));
        assertEquals("com.example.chat", rowText(list, 1, R.id.tv_app_name));
        assertEquals(2, ClientModel.getInstance(activity).getFollowerInfo("client-1").appUsageInfoList.size());
    }

    private static void appSetting(String pkg, String name, int type, String data) {
        JsonObject row = new JsonObject();
        row.addProperty("clientVaId", "client-1");
        row.addProperty("appPackage", pkg);
        row.addProperty("appName", name);
        row.addProperty("settingType", type);
        row.addProperty("settingData", data);
        server.table(OldClientEndpoints.APP_SETTINGS).add(row);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The guard settings of Grandma; the row [key] tapped: the screen it opens. */
    private static Intent openFromGuardSettings(String key) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GuardSettingPreferenceActivity.class)
                .putExtra("openId", "client-1");
        GuardSettingPreferenceActivity settings =
                Robolectric.buildActivity(GuardSettingPreferenceActivity.class, open).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Preference row = fragment.findPreference(key);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The guard settings of Grandma, then its disabled period, loaded from the server. */
    private static AppDisablePeriodActivity openPeriod() throws Exception {
        Intent next = openFromGuardSettings("disable_period");
        assertEquals("Grandma", next.getStringExtra("client_name"));
        AppDisablePeriodActivity activity =
                Robolectric.buildActivity(AppDisablePeriodActivity.class, next).setup().get();
        TextView begin = activity.findViewById(R.id.tv_begin_time);
        until(() -> "07:00".equals(String.valueOf(begin.getText())));
        assertEquals("17:00", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());
        return activity;
    }

    /** Grandma's phone fetches the instruction sent to it and reports [status]. */
    private static JsonObject phoneAnswers(int status) throws Exception {
        JsonObject instruction = Phone.post(server, "client-1", "/core/instruction/v1/list-unhandled", "{}")
                .getAsJsonObject().getAsJsonArray("instructions").get(0).getAsJsonObject();
        Phone.post(server, "client-1", "/core/instruction/v1/command/upload", "{\"instructionId\":"
                + instruction.get("instructionId").getAsLong() + ",\"status\":" + status + ",\"data\":\"\"}");
        return instruction;
    }

    private static long start(AppServer server) {
        return period(server).get("timeStartOfDay").getAsLong();
    }

    private static long end(AppServer server) {
        return period(server).get("timeEndOfDay").getAsLong();
    }

    private static JsonObject period(AppServer server) {
        return OldSettingsEndpoints.setting(server, "client-1").getAsJsonObject("disableTimeSetting");
    }

    /** The screen asks the server again a second later while the phone has not answered. */
    private static void waitUntil(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(ready.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
