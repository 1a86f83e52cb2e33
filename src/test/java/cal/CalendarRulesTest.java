/*
 * Checks the conversions the calendar sync is built on, with no server: repeat codes to and from
 * rule strings in RepeatData2, the event values CalendarSyncHandler writes for a lunar repeat, the
 * extended-property insert CalendarReminderSync builds, and DateCalculator's day counts and ages.
 * Each test builds its events with the event() helper and then overrides the fields it needs.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.net.Uri;

import app.calendar.CalendarSyncHandler;
import app.calendar2.DateCalculator;

import calendar.sync.RepeatData2;
import calendarsync.CalendarReminderSync;

import com.coloros.ocalendar.entity.EventEntity;
import com.coloros.ocalendar.entity.RemindEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the calendar jobs rest on: repeat rules, the birthday forms of the phone makers' calendars, day counts and
 * ages.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    /**
     * Builds an event that starts at a fixed instant and ends 3_600_000 ms (one hour) later. With
     * no reminders passed, the reminder list is empty.
     */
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
        // The second constructor argument marks the rule as lunar. Code 3 gives a weekly rule with
        // an interval of 2.
        assertEquals("FREQ=WEEKLY;INTERVAL=2;WKST=SU", new RepeatData2(3, false, 0, 0).toRuleString());
        assertEquals(3, new RepeatData2().parseRule("FREQ=WEEKLY;INTERVAL=2;WKST=SU"));
        // A weekly rule with no INTERVAL reads back as code 2, not 3.
        assertEquals(2, new RepeatData2().parseRule("FREQ=WEEKLY;WKST=SU"));
        String lunarYearly = new RepeatData2(5, true, 0, 0).toRuleString();
        assertEquals("FREQ=LUNAR_YEARLY;INTERVAL=1;WKST=SU", lunarYearly);
        assertEquals(5, new RepeatData2(0, true, 0, 0).parseRule(lunarYearly));
        // A solar reader takes a lunar rule (and a lunar reader a solar yearly one) as a one-off event.
        assertEquals(0, new RepeatData2().parseRule(lunarYearly));
        assertEquals(0, new RepeatData2(0, true, 0, 0).parseRule("FREQ=YEARLY;INTERVAL=1"));
        // A default RepeatData2 produces no rule string at all.
        assertEquals(null, new RepeatData2().toRuleString());
    }

    @Test
    public void birthdaysGetTheFormsOfTheirPhoneMakersCalendars() throws Exception {
        EventEntity lunar = event("event-1", "Grandma", 0);
        lunar.setHasExtendedProperties(6);
        // GregorianCalendar months are zero-based, hence the Calendar.FEBRUARY constant rather
        // than 2.
        lunar.setDtstart(new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 9, 0).getTimeInMillis());
        lunar.setRrule(new RepeatData2(5, true, 0, 0).toRuleString());
        ContentValues values = new ContentValues();
        // The values start out holding the rule, so the assertNull below shows that putEventValues
        // removed it rather than never setting it.
        values.put("rrule", lunar.getRrule());
        new CalendarSyncHandler().putEventValues(lunar, values);
        // The lunar rule can't be read by the phone's calendar: its dates are written out instead.
        assertNull(values.getAsString("rrule"));
        assertEquals("true", values.getAsString("sync_data6"));
        // The lunar flag and repeat code are kept in sync_data6 and sync_data7, so the lunar
        // repeat can still be recovered after the rrule is dropped.
        assertEquals("5", values.getAsString("sync_data7"));
        assertTrue(values.getAsString("rdate").startsWith("20240210,20250129,20260217,"));

        EventEntity solar = event("event-2", "Dad", 0);
        solar.setHasExtendedProperties(7);
        List<ContentProviderOperation> operations = new ArrayList<>();
        // Appends exactly one insert for the event's extended properties.
        new CalendarReminderSync().appendOperations(solar, Uri.parse("content://calendar/extendedproperties"),
                operations);
        assertEquals(1, operations.size());
        // The event_id is a back reference to result 0. Resolving it against a result whose uri
        // ends in /events/5 yields event id 5, as it would after the event insert in the same
        // batch.
        ContentValues property = operations.get(0).resolveValueBackReferences(
                new ContentProviderResult[] {new ContentProviderResult(Uri.parse("content://calendar/events/5"))}, 1);
        assertEquals("key_birthday_info", property.getAsString("name"));
        assertEquals(5L, (long) property.getAsLong("event_id"));
        JSONObject info = new JSONObject(property.getAsString("value"));
        assertEquals("Dad", info.getString("name"));
        assertEquals(0, info.getInt("dateType"));
        assertEquals(solar.getDtstart(), info.getLong("firstBirthMillis"));
    }

    @Test
    public void daysBetweenCountCalendarDaysAndAnAgeGrowsOnTheBirthday() {
        // The two times are only two minutes apart, but they fall on different calendar dates, so
        // the count is 1.
        assertEquals(1, DateCalculator.INSTANCE.daysBetween(
                new GregorianCalendar(2024, Calendar.MARCH, 9, 23, 59).getTimeInMillis(),
                new GregorianCalendar(2024, Calendar.MARCH, 10, 0, 1).getTimeInMillis()));
        EventEntity birthday = event("event-3", "Dad", 0);
        birthday.setHasExtendedProperties(7);
        birthday.setDtstart(new GregorianCalendar(1990, Calendar.MAY, 20).getTimeInMillis());
        birthday.setInstanceBegin(new GregorianCalendar(2020, Calendar.MAY, 19).getTimeInMillis());
        // The instance on the day before the birthday in its thirtieth year still gives 29; the
        // instance on the birthday itself gives 30.
        assertEquals(29, DateCalculator.INSTANCE.getAgeYears(birthday));
        birthday.setInstanceBegin(new GregorianCalendar(2020, Calendar.MAY, 20).getTimeInMillis());
        assertEquals(30, DateCalculator.INSTANCE.getAgeYears(birthday));
    }
}
