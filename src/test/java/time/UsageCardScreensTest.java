package time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;
import common.ServerSession;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.applimit.ui.AppLimitSettingActivity;
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel;
import com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView;
import com.coloros.melrelio.common.widget.WeekPicker;
import com.coloros.melrelio.disabletime.ui.DisabledTimePreferenceActivity;
import com.coloros.melrelio.disabletime.ui.DisabledTimeWhiteListSelectActivity;
import com.coloros.melrelio.dorretra.ui.DigitalDatePicker;
import com.coloros.timemanagement.ui.UsageActivity;
import com.coloros.timemanagement.ui.UsageListActivity;
import com.coloros.timemanagement.view.JumpView;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.picker.COUITimeLimitPicker;
import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.timeusage.view.ChartMarkXView;
import com.oplus.anim.EffectiveAnimationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;
import server.TimeEndpoints;

/**
 * From the member page's usage card, on the phone's screen: the usage screen draws its chart and compares today
 * with yesterday, "show more" opens the app list, and its time-management rows open the app-limit (with the app
 * picker and the limit editor), disabled-time and phone-limit screens; what the guardian sets there reaches the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class UsageCardScreensTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject today(String member) {
        JsonObject row = new JsonObject();
        row.addProperty("clientUserId", member);
        row.addProperty("date", java.time.LocalDate.now().toString());
        JsonArray hours = new JsonArray();
        JsonObject hour = new JsonObject();
        hour.addProperty("hour", 9);
        hour.addProperty("hourlyUsedMillis", 1_800_000L);
        hours.add(hour);
        row.add("hourlyUsageVOList", hours);
        JsonArray apps = new JsonArray();
        JsonObject app = new JsonObject();
        app.addProperty("appName", "Clock");
        app.addProperty("packageName", "com.example.clock");
        app.addProperty("appIconUrl", "");
        app.addProperty("appUsedMillis", 1_800_000L);
        apps.add(app);
        row.add("appDetailList", apps);
        return row;
    }

    /**
     * Ann ("ann-[n]") and Bob ("bob-[n]") in one family; Bob's phone tells the server what it can do (app limits, bit 1;
     * phone limit, bit 17), shares its app use with Ann and has reported today's use. Ann signs in from the launcher,
     * taps Bob on home and, on his page, his usage card: the usage screen it opens, drawn.
     */
    private static UsageActivity openUsage(int n) throws Exception {
        String ann = "ann-" + n;
        String bob = "bob-" + n;
        FamilyEndpoints.account(server, ann, "Ann", "1390000010" + n);
        FamilyEndpoints.account(server, bob, "Bob", "1390000020" + n);
        Phone.family(server, ann, "The Smiths");
        Phone.join(server, ann, bob, "1390000020" + n);
        Phone.post(server, bob, "/core/member/v1/modify-version", "{\"usableContent\":" + ((1 << 1) | (1 << 17)) + "}");
        Phone.post(server, bob, "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"" + ann + "\",\"subscribeContent\":7}");
        // the member phone's usage report (the server's record of it; no route of the program writes it)
        server.table("app_usage_days").add(today(bob));
        HomeActivity home = Phone.home(ann, "Ann");
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        MemberDetailActivity page = tap(home, "Bob", MemberDetailActivity.class);
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailAppUsageCardView[] card = new MemberDetailAppUsageCardView[1];
        Phone.until(() -> {
            cards.scrollBy(0, 300);
            return (card[0] = findType(cards, MemberDetailAppUsageCardView.class)) != null;
        });
        UsageActivity activity = tap(page, card[0], UsageActivity.class);
        assertTrue(activity.getIntent().getBooleanExtra("timeLimit", false));
        assertTrue(activity.getIntent().getBooleanExtra("supportDorreTra", false));
        // the "show more" card shows once the member's apps are in
        Phone.until(() -> find(activity.getWindow().getDecorView(), activity.getString(res.AppStringRes.showMoreUsageTitle)) != null);
        draw(activity);
        return activity;
    }

    /** Taps the row or card that shows [text] and starts the screen it opens, as the phone does. */
    private static <T extends Activity> T tap(Activity from, String text, Class<T> expected) throws Exception {
        View view = find(from.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        return tap(from, view, expected);
    }

    private static <T extends Activity> T tap(Activity from, View view, Class<T> expected) throws Exception {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return Phone.next(from, expected);
    }

    @Test
    public void theUsageScreenDrawsItsChartAndShowMoreListsTheApps() throws Exception {
        // Bob's phone also reported 75 min four days ago, and nothing on the days since
        JsonObject earlier = today("bob-1");
        earlier.addProperty("date", java.time.LocalDate.now().minusDays(4).toString());
        earlier.getAsJsonArray("hourlyUsageVOList").get(0).getAsJsonObject().addProperty("hourlyUsedMillis", 4_500_000L);
        server.table("app_usage_days").add(earlier);
        UsageActivity usage = openUsage(1);
        // today's 30 min is compared with yesterday's, a day of no use
        Phone.until(() -> find(usage.getWindow().getDecorView(),
                usage.getString(timeresources.AppStringRes.compare_today_more_than, 30)) != null);
        // the chart's x marks are the label layout's text views, laid out when the chart is drawn
        ChartMarkXView marks = findType(usage.getWindow().getDecorView(), ChartMarkXView.class);
        // the drawn chart places its max and median marks (beside it, over the x marks) on its two grid lines, one
        // above the other
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View max = find((View) marks.getParent(), usage.getString(res.AppStringRes.yMarkMaxDefault));
        View median = find((View) marks.getParent(), usage.getString(res.AppStringRes.yMarkMedianDefault));
        int[] maxAt = new int[2];
        int[] medianAt = new int[2];
        max.getLocationOnScreen(maxAt);
        median.getLocationOnScreen(medianAt);
        assertTrue(maxAt[1] + max.getHeight() <= medianAt[1]);
        assertTrue(marks.getChildCount() > 0);
        assertTrue(((TextView) marks.getChildAt(0)).getText().length() > 0);

        UsageListActivity list = tap(usage, usage.getString(res.AppStringRes.showMoreUsageTitle), UsageListActivity.class);
        Phone.until(() -> find(list.getWindow().getDecorView(), "Clock") != null);
        draw(list);
    }

    @Test
    public void aGuardianAddsTwoAppLimitsChangesOneAndRemovesOne() throws Exception {
        UsageActivity usage = openUsage(2);
        // Bob's phone has uploaded its apps, Game and Chess among them
        Phone.post(server, "bob-2", "/receiver/app-usage/v2/client/app-info/upload", "{\"familyId\":"
                + FamilyEndpoints.familyOf(server, "bob-2").get("familyId").getAsLong()
                + ",\"appInfoVOList\":[{\"packageName\":\"com.example.game\",\"appName\":\"Game\"},"
                + "{\"packageName\":\"com.example.chess\",\"appName\":\"Chess\"}]}");
        AppLimitSettingActivity limits = tap(usage, usage.getString(timeresources.AppStringRes.main_app_limit_time),
                AppLimitSettingActivity.class);
        draw(limits);
        // the page loads Bob's apps (list-setting) as it opens, and the picker copies that list once as it opens: the
        // add row is tapped once the list is in
        AppLimitSettingViewModel model = new ViewModelProvider(limits).get(AppLimitSettingViewModel.class);
        Phone.until(() -> !model.getAppList().isEmpty());
        // the add row opens the app picker, whose Done waits for a picked app
        click(find(limits.getWindow().getDecorView(), limits.getString(appres.AppStringRes.add_app_limit_title)));
        Dialog picker = Phone.dialog(limits, "AddAppLimitListFragment");
        COUIToolbar bar = Phone.find(picker.getWindow().getDecorView(), COUIToolbar.class, R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.right_menu_id).isEnabled());
        Phone.until(() -> find(picker.getWindow().getDecorView(), "Chess") != null);
        // the apps stand under the search box, and no overlay (which takes every touch) lies over the list
        int[] game = new int[2];
        int[] box = new int[2];
        find(picker.getWindow().getDecorView(), "Game").getLocationOnScreen(game);
        View search = picker.findViewById(R.id.search_view);
        search.getLocationOnScreen(box);
        assertTrue(game[1] >= box[1] + search.getHeight());
        assertFalse(picker.findViewById(R.id.container_layout).isShown());
        // Game and Chess picked, Done opens the limit editor: 1 h 30 min a day for both, Saturday (chip 6) added to
        // its days
        click(find(picker.getWindow().getDecorView(), "Game"));
        click(find(picker.getWindow().getDecorView(), "Chess"));
        Phone.until(() -> bar.getMenu().findItem(R.id.right_menu_id).isEnabled());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.right_menu_id, 0));
        saveLimit(limits, 1, 30, 6);
        Phone.until(() -> appLimit("bob-2", "com.example.chess") != null && appLimit("bob-2", "com.example.game") != null);
        assertEquals(5_400_000, appLimit("bob-2", "com.example.chess").get("limitMillis").getAsInt());
        assertEquals(5_400_000, appLimit("bob-2", "com.example.game").get("limitMillis").getAsInt());
        // the editor's days, Monday to Friday, and Saturday (bit 0 Monday)
        assertEquals(63, appLimit("bob-2", "com.example.game").get("limitDayOfWeek").getAsInt());

        // both are listed; Game's row opens the editor at its stored limit, whose time alone is changed to 45 min: the
        // server keeps its days
        Phone.until(() -> !picker.isShowing() && find(limits.getWindow().getDecorView(), "Game") != null
                && find(limits.getWindow().getDecorView(), "Chess") != null);
        draw(limits);
        click(find(limits.getWindow().getDecorView(), "Game"));
        Dialog stored = Phone.dialog(limits, "AppLimitEditDialogFragment");
        Phone.until(() -> {
            COUITimeLimitPicker time = findType(stored.getWindow().getDecorView(), COUITimeLimitPicker.class);
            return time != null && time.getCurrentHour() == 1 && time.getCurrentMinute() == 30;
        });
        saveLimit(limits, 0, 45);
        Phone.until(() -> appLimit("bob-2", "com.example.game").get("limitMillis").getAsInt() == 2_700_000);
        assertEquals(63, appLimit("bob-2", "com.example.game").get("limitDayOfWeek").getAsInt());
        assertEquals(5_400_000, appLimit("bob-2", "com.example.chess").get("limitMillis").getAsInt());
        // the change is listed back (the page reloads once the save has answered)
        Phone.until(() -> model.getLimitRecordList().getValue().stream()
                .anyMatch(app -> app.getLimitMillis() != null && app.getLimitMillis() == 2_700_000));

        // the toolbar's edit item turns on edit mode; Chess checked goes with the bottom bar's delete
        Fragment page = limits.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Phone.until(() -> findType(page.getView(), COUIToolbar.class).getMenu().findItem(R.id.menu_enter_edit_mode) != null);
        findType(page.getView(), COUIToolbar.class).getMenu().performIdentifierAction(R.id.menu_enter_edit_mode, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        click(find(limits.getWindow().getDecorView(), "Chess"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        draw(limits);
        assertTrue(limits.findViewById(R.id.save_item).isShown());
        click(limits.findViewById(R.id.save_item));
        // the question's buttons read against the dialog behind them
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        draw(question);
        TypedValue behind = new TypedValue();
        question.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, behind, true);
        for (int which : new int[] {Dialog.BUTTON_NEUTRAL, Dialog.BUTTON_NEGATIVE}) {
            assertTrue(ColorUtils.calculateContrast(question.getButton(which).getCurrentTextColor(), behind.data) > 3);
        }
        question.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        Phone.until(() -> appLimit("bob-2", "com.example.chess") == null);
        assertNotNull(appLimit("bob-2", "com.example.game"));
    }

    /**
     * In the limit editor that shows: [hours] and [minutes] picked and the [days] chips (0 Sunday) tapped, its
     * toolbar's confirm sends the limit.
     */
    private static void saveLimit(AppLimitSettingActivity limits, int hours, int minutes, int... days) throws Exception {
        Dialog editor = Phone.dialog(limits, "AppLimitEditDialogFragment");
        Phone.until(() -> findType(editor.getWindow().getDecorView(), COUITimeLimitPicker.class) != null);
        View sheet = editor.getWindow().getDecorView();
        COUITimeLimitPicker time = findType(sheet, COUITimeLimitPicker.class);
        time.setCurrentHour(hours);
        time.setCurrentMinute(minutes);
        for (int day : days) {
            findType(sheet, WeekPicker.class).getChildAt(day).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        draw(editor);
        COUIToolbar bar = toolbarWith(sheet, R.id.tm_panel_confirm);
        Phone.until(() -> bar.getMenu().findItem(R.id.tm_panel_confirm).isEnabled());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));
    }

    /** The limit the server holds for [member]'s [packageName]. */
    private static JsonObject appLimit(String member, String packageName) {
        synchronized (server.table("app_limits")) {
            for (JsonObject row : server.table("app_limits")) {
                if (member.equals(row.get("clientUserId").getAsString())
                        && packageName.equals(row.get("packageName").getAsString())) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void theDisabledTimeCardEditsTheStoredWindow() throws Exception {
        UsageActivity usage = openUsage(3);
        // meanwhile on Bob's phone: the wellbeing app sets its disabled window (22:00 to 7:00, Monday to Friday: bit 0
        // is Monday, 64 Sunday) and the phone uploads its apps, Game and Chess among them
        Phone.post(server, "bob-3", "/core/restriction-period/v1/client/set-setting", "{\"restrictionPeriodSettingVO\":"
                + "{\"restrictionPeriodSwitch\":1,\"restrictionStartTime\":79200000,\"restrictionEndTime\":25200000,"
                + "\"limitDayOfWeek\":31}}");
        Phone.post(server, "bob-3", "/receiver/app-usage/v2/client/app-info/upload", "{\"familyId\":"
                + FamilyEndpoints.familyOf(server, "bob-3").get("familyId").getAsLong()
                + ",\"appInfoVOList\":[{\"packageName\":\"com.example.game\",\"appName\":\"Game\"},"
                + "{\"packageName\":\"com.example.chess\",\"appName\":\"Chess\"}]}");
        DisabledTimePreferenceActivity settings = tap(usage, usage.getString(timeresources.AppStringRes.disabled_time),
                DisabledTimePreferenceActivity.class);
        // the card shows the stored window once the member's setting is in; its tap opens the edit sheet
        Phone.until(() -> settings.findViewById(timeres.ViewIds.loadingView).getVisibility() == View.GONE
                && settings.<TextView>findViewById(R.id.add_disable_time_title) != null
                && settings.<TextView>findViewById(R.id.add_disable_time_title).getText().length() > 0);
        TextView card = settings.findViewById(R.id.add_disable_time_title);
        draw(settings);
        // the page is titled, and the card tells the window: start, then end on the next day
        assertNotNull(find(settings.getWindow().getDecorView(), "Downtime"));
        assertTrue(card.getText().toString(), card.getText().toString().matches("10:00.?PM – next day 7:00.?AM"));
        assertTrue(android.graphics.Color.alpha(card.getCurrentTextColor()) > 0);
        click(card);
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        Supplier<Dialog> sheet = () -> {
            DialogFragment f = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("DisabledTimeEditDialogFragment");
            return f == null ? null : f.getDialog();
        };
        Phone.until(() -> sheet.get() != null && findType(sheet.get().getWindow().getDecorView(), WeekPicker.class) != null);
        View form = sheet.get().getWindow().getDecorView();
        // its rows carry their titles, and the allowed-apps row's count stands under its title
        JumpView jump = findType(form, JumpView.class);
        Phone.until(() -> jump.getHeight() > 0);
        assertNotNull(find(form, settings.getString(R.string.map_fence_time_start)));
        assertTrue(jump.findViewById(R.id.title).getBottom() <= jump.findViewById(R.id.summary).getTop());
        WeekPicker days = findType(form, WeekPicker.class);
        assertEquals(java.util.Arrays.asList(false, true, true, true, true, true, false), days.getCheckedIndexes());
        // the repeat row opens the day chips; Sunday (chip 0) joins the window, which turns Done on; Done sends it
        click(((ViewGroup) days.getParent()).getChildAt(0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(days.isShown());
        days.getChildAt(0).performClick();
        // the allowed-apps row opens the white-list screen, which offers the member's Game and Chess; picking both
        // and going back counts them in the sheet's window
        DisabledTimeWhiteListSelectActivity apps = tap(settings, findType(form, JumpView.class),
                DisabledTimeWhiteListSelectActivity.class);
        Phone.until(() -> find(apps.getWindow().getDecorView(), "Chess") != null);
        draw(apps);
        click(find(apps.getWindow().getDecorView(), "Chess"));
        // the page's toolbar holds the search item: its tap opens the search bar there; typing "Gam" keeps Game listed
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Menu appsMenu = findType(apps.getWindow().getDecorView(), COUIToolbar.class).getMenu();
        assertTrue(appsMenu.performIdentifierAction(R.id.search_item, 0));
        COUISearchViewAnimate search = (COUISearchViewAnimate) appsMenu.findItem(R.id.search_item).getActionView();
        search.getSearchView().getSearchAutoComplete().setText("Gam");
        Phone.until(() -> search.isShown() && find(apps.getWindow().getDecorView(), "Game") != null);
        click(find(apps.getWindow().getDecorView(), "Game"));
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        COUIToolbar bar = findType(form, COUIToolbar.class);
        Phone.until(() -> bar.getMenu().findItem(R.id.tm_panel_confirm).isEnabled());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));
        Phone.until(() -> stored("bob-3").get("limitDayOfWeek").getAsInt() == 95);
        assertEquals(79_200_000, stored("bob-3").get("restrictionStartTime").getAsInt());
        assertTrue(stored("bob-3").getAsJsonArray("whiteListPackage").contains(new JsonPrimitive("com.example.game")));
        assertTrue(stored("bob-3").getAsJsonArray("whiteListPackage").contains(new JsonPrimitive("com.example.chess")));
        // the waiting dialog shows while the member's phone applies it, and tells so
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Phone.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_lock_document) != null);
        TextView waiting = ShadowDialog.getLatestDialog().findViewById(R.id.app_lock_document);
        assertEquals(settings.getString(timeres.AppStringRes.applyingSetting), waiting.getText().toString());
    }

    /** The disabled-time window the server holds for [member]. */
    private static JsonObject stored(String member) {
        synchronized (server.table("restriction_periods")) {
            for (JsonObject row : server.table("restriction_periods")) {
                if (member.equals(row.get("clientUserId").getAsString())) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void aPhoneLimitAddedInThePanelIsListedOpensWithItsDaysAndIsDeleted() throws Exception {
        UsageActivity usage = openUsage(4);
        DorreTraSettingActivity phone = tap(usage, usage.getString(commonresources.AppStrings.phone_limit), DorreTraSettingActivity.class);
        RecyclerView list = findType(phone.getWindow().getDecorView(), RecyclerView.class);
        // the add button opens the panel: 2 h 30 min, Saturday and Sunday taken off; its confirm sends the limit
        findType(phone.getWindow().getDecorView(), COUIFloatingButton.class).getMainFloatingButton().performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() != null
                && findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), COUITimeLimitPicker.class) != null);
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        COUITimeLimitPicker time = findType(add, COUITimeLimitPicker.class);
        time.setCurrentHour(2);
        time.setCurrentMinute(30);
        DigitalDatePicker addDays = findType(add, DigitalDatePicker.class);
        addDays.getChildAt(0).performClick();
        addDays.getChildAt(6).performClick();
        assertTrue(toolbarWith(add, R.id.right_menu_id).getMenu().performIdentifierAction(R.id.right_menu_id, 0));
        Phone.until(() -> server.table("phone_limits").size() == 1);
        JsonObject stored = server.table("phone_limits").get(0);
        assertEquals("bob-4", stored.get("clientUserId").getAsString());
        assertEquals(9_000_000, stored.get("allowedMillis").getAsInt());
        assertEquals(62, stored.get("allowedDayOfWeek").getAsInt());
        Phone.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        draw(phone);
        // the header row, under the app bar, above the stored limit leaves it in sight
        View header = list.getLayoutManager().findViewByPosition(0);
        View item = list.getLayoutManager().findViewByPosition(1);
        int[] at = new int[2];
        header.getLocationOnScreen(at);
        assertTrue(at[1] >= phone.findViewById(R.id.app_bar_layout).getBottom());
        assertTrue(header.getBottom() <= item.getTop());
        assertTrue(item.getTop() < list.getHeight());
        // the row reads its daily duration over its days, and its switch, beside them, has its width
        TextView duration = item.findViewById(R.id.item_selected_image);
        View toggle = item.findViewById(R.id.item_switch);
        assertTrue(duration.isShown() && duration.getText().length() > 0 && duration.getWidth() > 0);
        int[] text = new int[2];
        int[] switchAt = new int[2];
        duration.getLocationOnScreen(text);
        toggle.getLocationOnScreen(switchAt);
        assertTrue(toggle.isShown() && toggle.getWidth() > 0 && text[0] + duration.getWidth() <= switchAt[0]);
        assertTrue(duration.getBottom() <= item.findViewById(R.id.description).getTop());

        item.performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() != null
                && findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DigitalDatePicker.class) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        DigitalDatePicker days = findType(panel.getWindow().getDecorView(), DigitalDatePicker.class);
        // 62: Monday to Friday (chip 0 is Sunday)
        assertEquals(java.util.Arrays.asList(false, true, true, true, true, true, false), days.getCheckedIndexes());
        assertFalse("a number wheel under the days", panel.findViewById(R.id.number_picker).isShown());

        // the panel's cancel closes it; a second limit, Monday to Thursday taken off, asks to replace the first on
        // Friday, and its Save takes Friday off the first limit, on the server and in the list
        assertTrue(toolbarWith(panel.getWindow().getDecorView(), R.id.left_menu_id).getMenu()
                .performIdentifierAction(R.id.left_menu_id, 0));
        Phone.until(() -> !panel.isShowing());
        Phone.online();
        findType(phone.getWindow().getDecorView(), COUIFloatingButton.class).getMainFloatingButton().performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() != panel
                && findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DigitalDatePicker.class) != null);
        View second = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DigitalDatePicker secondDays = findType(second, DigitalDatePicker.class);
        for (int chip = 1; chip <= 4; chip++) {
            secondDays.getChildAt(chip).performClick();
        }
        assertTrue(toolbarWith(second, R.id.right_menu_id).getMenu().performIdentifierAction(R.id.right_menu_id, 0));
        Phone.until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Replace the limit on these days?") != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.until(() -> server.table("phone_limits").size() == 2
                && server.table("phone_limits").get(0).get("allowedDayOfWeek").getAsInt() == 30);
        assertEquals(224, server.table("phone_limits").get(1).get("allowedDayOfWeek").getAsInt());
        Phone.until(() -> "Mon – Thu".contentEquals(
                list.getLayoutManager().findViewByPosition(1).<TextView>findViewById(R.id.description).getText()));
        assertEquals("Sun Fri Sat",
                list.getLayoutManager().findViewByPosition(2).<TextView>findViewById(R.id.description).getText().toString());

        // back on the list, the toolbar's edit item opens edit mode; the checked limit goes with the bottom bar's delete
        COUIToolbar bar = phone.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.select, 0);
        draw(phone);
        assertEquals(phone.getResources().getQuantityString(R.plurals.app_select_amount, 0, 0), bar.getTitle().toString());
        click(list.getLayoutManager().findViewByPosition(1));
        assertEquals(phone.getResources().getQuantityString(R.plurals.app_select_amount, 1, 1), bar.getTitle().toString());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(phone.findViewById(R.id.phone_limit_delete).isShown());
        click(phone.findViewById(R.id.phone_limit_delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        Phone.until(() -> server.table("phone_limits").size() == 1);
        assertEquals(224, server.table("phone_limits").get(0).get("allowedDayOfWeek").getAsInt());
    }

    /** When the member's setting or limits fail to load (a server fault), each screen shows its no-network view. */
    @Test
    public void aFailedFirstLoadShowsTheNoNetworkView() throws Exception {
        UsageActivity usage = openUsage(5);
        AppServer.Handler down = call -> {
            throw new IllegalStateException("server down");
        };
        server.route("POST", "/core/restriction-period/v1/observer/query-setting", down);
        server.route("POST", "/core/phone-time-limit/v1/observer/list-setting", down);
        try {
            DisabledTimePreferenceActivity settings = tap(usage, usage.getString(timeresources.AppStringRes.disabled_time),
                    DisabledTimePreferenceActivity.class);
            Phone.until(() -> settings.findViewById(R.id.o) != null && settings.findViewById(R.id.o).isShown());
            assertTrue(settings.findViewById(R.id.y) instanceof EffectiveAnimationView);
            DorreTraSettingActivity phone = tap(usage, usage.getString(commonresources.AppStrings.phone_limit),
                    DorreTraSettingActivity.class);
            Phone.until(() -> phone.findViewById(R.id.error_view) != null && phone.findViewById(R.id.error_view).isShown());
            assertTrue(phone.findViewById(R.id.child_no_data_lottie_image) instanceof EffectiveAnimationView);
        } finally {
            new TimeEndpoints().install(server);
        }
    }

    /** The first seven-day query fails (a server fault) and its retry answers: the usage screen shows the answer. */
    @Test
    public void aSevenDayLoadThatFailsOnceShowsTheRetrysAnswer() throws Exception {
        server.route("POST", "/core/app-usage/v1/observer/seven-day-usage", call -> {
            new TimeEndpoints().install(server);
            throw new IllegalStateException("server down");
        });
        try {
            openUsage(6);
        } finally {
            new TimeEndpoints().install(server);
        }
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(Activity activity) {
        draw(activity.getWindow().getDecorView());
    }

    private static void draw(Dialog dialog) {
        draw(dialog.getWindow().getDecorView());
    }

    private static void draw(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toolbar under [view] whose menu holds [item]. */
    private static COUIToolbar toolbarWith(View view, int item) {
        if (view instanceof COUIToolbar && ((COUIToolbar) view).getMenu().findItem(item) != null) {
            return (COUIToolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                COUIToolbar found = toolbarWith(((ViewGroup) view).getChildAt(i), item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <V> V findType(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
