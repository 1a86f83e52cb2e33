package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import calendar.CalendarProviderHelper;
import calendar.sync.RepeatData2;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.instruction.InstructionResult;
import com.coloros.melrelio.instruction.SkippedInstructionResult;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.ocalendar.entity.EventEntity;
import com.coloros.ocalendar.entity.RemindEntity;
import com.coloros.ocalendar.init.CalendarInitializer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the calendar jobs rest on: repeat rules, applying server changes to the phone's calendar, change notices. */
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
}
