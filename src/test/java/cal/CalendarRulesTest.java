package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.calendar.CalendarSyncHandler;

import calendar.CalendarProviderHelper;
import calendar.sync.RepeatData2;
import calendarsync.CalendarReminderSync;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.instruction.InstructionResult;
import com.coloros.melrelio.instruction.SkippedInstructionResult;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.ocalendar.entity.EventEntity;
import com.coloros.ocalendar.entity.RemindEntity;
import com.coloros.ocalendar.init.CalendarInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the calendar jobs rest on: repeat rules, applying server changes to the phone's calendar, the birthday forms
 * of the phone makers' calendars, change notices.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private static EventEntity event(String eventId, String title, int status, RemindEntity... reminders) {
        EventEntity event = new EventEntity();
        event.setEventId(eventId);
        event.setTitle(title);
        event.setDtstart(1_800_000_000_000L);
        event.setDtend(1_800_003_600_000L);
        event.setStatus(status);
        event.setReminders(Arrays.asList(reminders));
        return event;
    }

    @Test
    public void repeatRulesReadBackAsTheirCodesAndLunarRulesOnlyAsLunar() {
        assertEquals("FREQ=WEEKLY;INTERVAL=2;WKST=SU", new RepeatData2(3, false, 0, 0).toRuleString());
        assertEquals(3, new RepeatData2().parseRule("FREQ=WEEKLY;INTERVAL=2;WKST=SU"));
        assertEquals(2, new RepeatData2().parseRule("FREQ=WEEKLY;WKST=SU"));
        String lunarYearly = new RepeatData2(5, true, 0, 0).toRuleString();
        assertEquals("FREQ=LUNAR_YEARLY;INTERVAL=1;WKST=SU", lunarYearly);
        assertEquals(5, new RepeatData2(0, true, 0, 0).parseRule(lunarYearly));
        // A solar reader takes a lunar rule (and a lunar reader a solar yearly one) as a one-off event.
        assertEquals(0, new RepeatData2().parseRule(lunarYearly));
        assertEquals(0, new RepeatData2(0, true, 0, 0).parseRule("FREQ=YEARLY;INTERVAL=1"));
        assertEquals(null, new RepeatData2().toRuleString());
    }

    @Test
    public void serverChangesAreAppliedToThePhonesCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        SystemCalendar calendar = SystemCalendar.install();
        CalendarProviderHelper helper = new CalendarProviderHelper();
        helper.setFamilyId(42L);
        helper.migrateIfNeeded(app);
        String calendarId = calendar.rows("Calendars", "ownerAccount = ?", "local_calendar@ofamily42").get(0)
                .getAsString("_id");

        helper.syncEvents(app, Arrays.asList(
                event("event-1", "Piano lesson", 0, new RemindEntity(15, 1), new RemindEntity(60, 1)),
                event("event-2", "Dentist", 0),
                event(null, "Never sent", 0)));
        List<ContentValues> piano = calendar.rows("Events", "sync_data1 = ?", "event-1");
        assertEquals(1, piano.size());
        assertEquals(calendarId, piano.get(0).getAsString("calendar_id"));
        String pianoId = piano.get(0).getAsString("_id");
        assertEquals(2, calendar.rows("Reminders", "event_id = ?", pianoId).size());
        assertEquals(2, calendar.rows("Events", null).size());

        // A later page: the first event changed (its reminders replaced), the second deleted (status 2).
        helper.syncEvents(app, Arrays.asList(
                event("event-1", "Piano exam", 0, new RemindEntity(30, 1)),
                event("event-2", "Dentist", 2)));
        piano = calendar.rows("Events", "sync_data1 = ?", "event-1");
        assertEquals(pianoId, piano.get(0).getAsString("_id"));
        assertEquals("Piano exam", piano.get(0).getAsString("title"));
        List<ContentValues> reminders = calendar.rows("Reminders", "event_id = ?", pianoId);
        assertEquals(1, reminders.size());
        assertEquals("30", reminders.get(0).getAsString("minutes"));
        assertTrue(calendar.rows("Events", "sync_data1 = ?", "event-2").isEmpty());

        // The next sync asks for the changes after the time this one is stamped with.
        assertEquals(0L, helper.getLastSyncTime(app));
        helper.updateLastSyncTime(app, 1_800_000_123_000L);
        assertEquals(1_800_000_123_000L, helper.getLastSyncTime(app));
    }

    @Test
    public void onlyTheFamilysCalendarInstructionsAreTakenAndNoticed() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(42L);
        CalendarInitializer.CalendarInstructionHandler handler = new CalendarInitializer.CalendarInstructionHandler();
        String data = "{\"eventTitle\":\"Swimming\",\"eventId\":\"event-7\"}";

        InstructionResult other = handler.process(
                new Instruction("i-1", "child-1", "Ann", null, 181004, 42L, data), SkippedInstructionResult.INSTANCE);
        assertFalse(other.getEnabled());
        assertEquals(-2, other.getCode());
        // Another family's change is taken (not passed on) but neither synced nor noticed here.
        InstructionResult otherFamily = handler.process(
                new Instruction("i-2", "child-9", "Bo", null, 181002, 7L, data), SkippedInstructionResult.INSTANCE);
        assertTrue(otherFamily.getEnabled());
        assertEquals(6, otherFamily.getCode());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(Collections.emptyList(), shadowOf(manager).getAllNotifications());
    }

    @Test
    public void birthdaysGetTheFormsOfTheirPhoneMakersCalendars() throws Exception {
        EventEntity lunar = event("event-1", "Grandma", 0);
        lunar.setHasExtendedProperties(6);
        lunar.setDtstart(new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 9, 0).getTimeInMillis());
        lunar.setRrule(new RepeatData2(5, true, 0, 0).toRuleString());
        ContentValues values = new ContentValues();
        values.put("rrule", lunar.getRrule());
        new CalendarSyncHandler().putEventValues(lunar, values);
        // The lunar rule can't be read by the phone's calendar: its dates are written out instead.
        assertNull(values.getAsString("rrule"));
        assertEquals("true", values.getAsString("sync_data6"));
        assertEquals("5", values.getAsString("sync_data7"));
        assertTrue(values.getAsString("rdate").startsWith("20240210,20250129,20260217,"));

        EventEntity solar = event("event-2", "Dad", 0);
        solar.setHasExtendedProperties(7);
        List<ContentProviderOperation> operations = new ArrayList<>();
        new CalendarReminderSync().appendOperations(solar, Uri.parse("content://calendar/extendedproperties"),
                operations);
        assertEquals(1, operations.size());
        ContentValues property = operations.get(0).resolveValueBackReferences(
                new ContentProviderResult[] {new ContentProviderResult(Uri.parse("content://calendar/events/5"))}, 1);
        assertEquals("key_birthday_info", property.getAsString("name"));
        assertEquals(5L, (long) property.getAsLong("event_id"));
        JSONObject info = new JSONObject(property.getAsString("value"));
        assertEquals("Dad", info.getString("name"));
        assertEquals(0, info.getInt("dateType"));
        assertEquals(solar.getDtstart(), info.getLong("firstBirthMillis"));
    }
}
