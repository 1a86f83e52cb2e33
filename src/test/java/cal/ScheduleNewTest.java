package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.ocalendar.databinding.ScheduleNewFragmentBinding;
import com.coloros.ocalendar.detail.DetailActivity;
import com.coloros.ocalendar.edit.ScheduleNewActivity;
import com.coloros.ocalendar.list.ScheduleListActivity;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.picker.COUILunarDatePicker;
import com.garberex.appcompat.picker.COUITimePicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.ServerSession;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * An event added (from the add button of the calendar list that home opens, its type picked from the type chips)
 * or edited on the event screen (ScheduleNewActivity, opened from the event's detail page with the event's name) goes to
 * the family calendar; one without a name is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleNewTest {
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
    public void emptyCalendars() {
        server.table("calendars").clear();
        server.table("events").clear();
    }

    private static ScheduleNewFragmentBinding form(ScheduleNewActivity screen) {
        Fragment form = screen.getSupportFragmentManager()
                .findFragmentByTag("com.coloros.ocalendar.edit.ScheduleNewFragment");
        return DataBindingUtil.getBinding(form.requireView());
    }

    /** The family calendar's list that home opens: its add button opens a new event's form, named "Swimming". */
    private static ScheduleNewActivity swimming() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        ScheduleListActivity list = CalendarSession.list(CalendarSession.home(server, calendar));
        list.<COUIFloatingButton>findViewById(com.coloros.ocalendar.R.id.fabLeft).getMainFloatingButton().performClick();
        ScheduleNewActivity screen = Phone.next(list, ScheduleNewActivity.class);
        form(screen).inputEdit.setText("Swimming");
        return screen;
    }

    /** A finger's tap, touch down and up in its middle, on the form's type chip with the given title. */
    private static void tapChip(ScheduleNewActivity screen, int title) {
        View chip = CalendarSession.text(form(screen).chipsGroup, screen.getString(title));
        long now = SystemClock.uptimeMillis();
        float x = chip.getWidth() / 2f;
        float y = chip.getHeight() / 2f;
        chip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags the wheel upwards, slowly, a few pixels at a time, until it shows the value. */
    private static void turn(NumberPicker wheel, int value) {
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long at = down;
        for (int move = 0; move < 1000 && wheel.getValue() != value; move++) {
            at += 300;
            y -= 30;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, at, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, at + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void anEventEnteredOnTheScreenIsSavedToTheFamilyCalendar() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        // The family calendar's list as the home's calendar item opens it: the user taps its add button.
        ScheduleListActivity list = CalendarSession.list(CalendarSession.home(server, calendar));
        COUIFloatingButton addButton = list.findViewById(com.coloros.ocalendar.R.id.fabLeft);
        addButton.getMainFloatingButton().performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleNewActivity.class.getName(), add.getComponent().getClassName());
        ScheduleNewActivity screen = Robolectric.buildActivity(ScheduleNewActivity.class, add).setup().get();
        ScheduleNewFragmentBinding form = form(screen);
        // The bar names the form and closes it; the repeat and reminder rows are labelled, their arrows point on; the
        // place and notes fields say what they take.
        assertTrue(form.toolbar.isShown());
        assertEquals("New event", form.toolbar.getTitle().toString());
        CalendarSession.laidOut(screen);
        ShadowLooper.idleMainLooper();
        CalendarSession.laidOut(screen);
        assertEquals("an empty band under the bar", form.toolbar.getHeight(), form.appBar.getHeight());
        int[] bar = new int[2];
        int[] first = new int[2];
        form.appBar.getLocationOnScreen(bar);
        form.chipsGroup.getLocationOnScreen(first);
        assertEquals("the form does not start under the bar", bar[1] + form.appBar.getHeight(), first[1]);
        ViewGroup chips = form.chipsGroup.getChipGroup();
        assertTrue("the type chips touch", chips.getChildAt(0).getRight() < chips.getChildAt(1).getLeft());
        Phone.find(form.toolbar, ImageButton.class, 0).performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(CalendarSession.text(form.getRoot(), screen.getString(com.coloros.ocalendar.R.string.cal_repeat)));
        assertNotNull(CalendarSession.text(form.getRoot(),
                screen.getString(com.coloros.ocalendar.R.string.timecal_cal_remind_dialog_title)));
        for (View row : new View[] {form.popMenuJump, form.jumpView}) {
            assertNotEquals(screen.getDrawable(com.coloros.ocalendar.R.drawable.coui_back_arrow).getConstantState(),
                    row.<ImageView>findViewById(com.coloros.ocalendar.R.id.cal_jump_widget).getDrawable().getConstantState());
        }
        assertEquals("Place", form.titleEdit.editTextView.getHint().toString());
        assertEquals("Notes", form.descriptionEdit.editTextView.getHint().toString());
        screen = Robolectric.buildActivity(ScheduleNewActivity.class, add).setup().get();
        form = form(screen);

        // Without a name nothing is saved: the name is asked for instead.
        form.saveButton.performClick();
        assertEquals("Event name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, server.table("events").size());

        form.inputEdit.setText("Swimming");
        // A start time picked on the time row moves the end with it: the row opens the start's wheels, where the hour and
        // the minute are turned to 3:40 PM and OK is tapped; the row shows the new start and end (3:40 – 4:40 PM).
        form.timeItemLayout.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) Phone.find(time.getWindow().getDecorView(), COUITimePicker.class, 0)
                .getChildAt(0);
        turn((NumberPicker) wheels.getChildAt(1), 15);
        turn((NumberPicker) wheels.getChildAt(2), 40);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3:40\u2009\u2013\u20094:40\u202fPM", form.endText.getText().toString());
        assertEquals("the Event form has no All day row", View.VISIBLE, form.switchTitle.getVisibility());
        // The type chips: a finger's tap on the countdown chip makes it a countdown (type 9, all day), whose form has no
        // All day row.
        tapChip(screen, com.coloros.ocalendar.R.string.timecal_cal_event_type_one_title);
        assertEquals(View.GONE, (int) CalendarSession.await(form.switchTitle::getVisibility, View.VISIBLE));
        // The countdown's time row shows no time, and a tap on it opens no time picker.
        form.timeItemLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(time, ShadowDialog.getLatestDialog());
        form.saveButton.performClick();

        assertTrue(CalendarSession.await(screen::isFinishing, false));
        assertEquals(1, server.table("events").size());
        JsonObject event = server.table("events").get(0);
        assertEquals("Swimming", event.get("title").getAsString());
        assertEquals("calendar-42", event.get("calendarId").getAsString());
        assertEquals(9, event.get("hasExtendedProperties").getAsInt());
        assertEquals(1, event.get("allDay").getAsInt());
        // In the family's calendar on the phone too.
        assertEquals(1, calendar.rows("Events", "sync_data1 = ?", event.get("eventId").getAsString()).size());
    }

    @Test
    public void aRepeatAndRemindersPickedOnTheFormAreSaved() throws Exception {
        ScheduleNewActivity screen = swimming();
        ScheduleNewFragmentBinding form = form(screen);

        // The Repeat row's menu lists the repeat types; "Every week" is picked and the row names it.
        form.popMenuJump.performClick();
        ListView repeats = Phone.find(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class, 0);
        assertNotNull(CalendarSession.text(repeats.getAdapter().getView(2, null, repeats), "Every week"));
        repeats.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("Every week", form.popMenuJump.getSubTitleView().getText().toString());
        // The Reminder row's choice of a timed event's reminders, the form's "15 minutes before" checked: "1 hour
        // before" and "1 day before" are added, then OK.
        form.remindItemLayout.performClick();
        AlertDialog reminders = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = reminders.getListView();
        choices.getAdapter().getView(4, null, choices).performClick();
        choices.getAdapter().getView(6, null, choices).performClick();
        reminders.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("15 minutes before, 1 hour before, 1 day before",
                form.jumpView.getSubTitleView().getText().toString());
        form.saveButton.performClick();

        assertTrue(CalendarSession.await(screen::isFinishing, false));
        JsonObject event = server.table("events").get(0);
        assertEquals("FREQ=WEEKLY;INTERVAL=1;WKST=SU", event.get("rrule").getAsString());
        assertEquals("[{\"minutes\":15,\"method\":1},{\"minutes\":60,\"method\":1},"
                + "{\"minutes\":1440,\"method\":1}]", event.get("reminders").toString());
    }

    @Test
    public void turningAllDayOnSavesTheRemindersTheRowReads() throws Exception {
        ScheduleNewActivity screen = swimming();
        ScheduleNewFragmentBinding form = form(screen);
        assertEquals("15 minutes before", form.jumpView.getSubTitleView().getText().toString());
        // The All day switch: the Reminder row then reads an all-day event's reminders, and those are saved.
        Phone.find(form.switchTitle, android.widget.CompoundButton.class, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("On the day at 9:00, 3 days before at 9:00", form.jumpView.getSubTitleView().getText().toString());
        form.saveButton.performClick();

        assertTrue(CalendarSession.await(screen::isFinishing, false));
        JsonObject event = server.table("events").get(0);
        assertEquals(1, event.get("allDay").getAsInt());
        assertEquals("[{\"minutes\":-540,\"method\":1},{\"minutes\":3780,\"method\":1}]",
                event.get("reminders").toString());
    }

    /** The user opens the named event from home and taps edit on its detail page (its buttons show once it has loaded). */
    private static ScheduleNewActivity edit(SystemCalendar calendar, String name) throws Exception {
        HomeActivity home = CalendarSession.home(server, calendar);
        View shown = CalendarSession.await(() -> CalendarSession.text(CalendarSession.laidOut(home), name), null);
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        DetailActivity detail = Phone.next(home, DetailActivity.class);
        View menus = detail.findViewById(com.coloros.ocalendar.ResourceIds.menuLayout);
        CalendarSession.await(menus::getVisibility, View.GONE);
        detail.findViewById(com.coloros.ocalendar.ResourceIds.btnEdit).performClick();
        return Phone.next(detail, ScheduleNewActivity.class);
    }

    @Test
    public void aTypePickedOnAnEditedEventSavesTheRemindersTheRowReads() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        JsonObject swim = CalendarSession.event("calendar-42", "event-1", "Swimming",
                System.currentTimeMillis() / 3600_000L * 3600_000L + 3600_000L, "parent-1");
        swim.add("reminders", JsonParser.parseString("[{\"minutes\":15,\"method\":1}]"));
        server.table("events").add(swim);
        ScheduleNewActivity screen = edit(calendar, "Swimming");
        ScheduleNewFragmentBinding form = form(screen);
        assertEquals("15 minutes before", form.jumpView.getSubTitleView().getText().toString());
        // A finger's tap on the Anniversary chip: the Reminder row then reads an anniversary's reminders, and those are
        // saved.
        tapChip(screen, com.coloros.ocalendar.R.string.timecal_cal_event_type_two_title);
        assertEquals("On the day at 9:00, 3 days before at 9:00", form.jumpView.getSubTitleView().getText().toString());
        form.saveButton.performClick();

        assertTrue(CalendarSession.await(screen::isFinishing, false));
        JsonObject event = server.table("events").get(0);
        assertEquals(8, event.get("hasExtendedProperties").getAsInt());
        assertEquals("[{\"minutes\":-540,\"method\":1},{\"minutes\":3780,\"method\":1}]",
                event.get("reminders").toString());
    }

    @Test
    public void anEditedLunarBirthdayStaysLunar() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        long born = LocalDate.now(ZoneOffset.UTC).plusDays(3).withYear(1990).atStartOfDay(ZoneOffset.UTC)
                .toInstant().toEpochMilli();
        JsonObject birthday = CalendarSession.event("calendar-42", "event-1", "Grandma", born, "parent-1");
        birthday.addProperty("allDay", 1);
        birthday.addProperty("dtend", born + 86400_000L);
        birthday.addProperty("hasExtendedProperties", 6);
        birthday.addProperty("rrule", "FREQ=LUNAR_YEARLY;INTERVAL=1;WKST=SU");
        server.table("events").add(birthday);
        ScheduleNewActivity screen = edit(calendar, "Grandma");
        assertEquals("Grandma", form(screen).inputEdit.getText().toString());
        assertEquals("Edit event", form(screen).toolbar.getTitle().toString());
        // Its date row picks on lunar wheels: the year wheel is turned to 1991 and OK is tapped.
        form(screen).dateItemLayout.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        COUILunarDatePicker wheels = Phone.find(date.getWindow().getDecorView(), COUILunarDatePicker.class, 0);
        assertTrue(wheels.isShown());
        turn((NumberPicker) ((ViewGroup) wheels.getChildAt(0)).getChildAt(0), 1991);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        form(screen).inputEdit.setText("Grandpa");
        form(screen).saveButton.performClick();

        assertTrue(CalendarSession.await(screen::isFinishing, false));
        assertEquals(1, server.table("events").size());
        JsonObject event = server.table("events").get(0);
        assertEquals("Grandpa", event.get("title").getAsString());
        assertEquals(6, event.get("hasExtendedProperties").getAsInt());
        assertEquals("FREQ=LUNAR_YEARLY;INTERVAL=1;WKST=SU", event.get("rrule").getAsString());
        assertEquals(Instant.ofEpochMilli(born).atZone(ZoneId.systemDefault()).toLocalDate().plusYears(1),
                Instant.ofEpochMilli(event.get("dtstart").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
