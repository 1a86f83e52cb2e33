/*
 * Checks the disabled-time rules under Robolectric: a seven-entry weekday array to a bit mask and
 * back, masks as day text, hour-minute and millisecond durations as text, and
 * DisableSetting.isSame, which must ignore white-list order but see a changed package or end hour.
 */
package timecal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.util2.WeekBitmask;
import com.coloros.timemanagement.model.DisableSetting;
import com.coloros.timemanagement.model.WhiteListApp;
import com.coloros.timemanagement.util.DisableTimeUtils;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The disabled-time windows' rules: weekday bits, their text, durations and setting comparison. */
@RunWith(RobolectricTestRunner.class)
public class DisabledTimeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void weekdaysAndTheirBits() {
        boolean[] workdays = {false, true, true, true, true, true, false};
        // Entries 1 to 5 give 2 + 4 + 8 + 16 + 32 = 62, and the next line's round trip must give
        // back the same array.
        assertEquals(62, WeekBitmask.INSTANCE.weekdaysToBits(workdays));
        assertArrayEquals(workdays, WeekBitmask.INSTANCE.bitsToWeekdays(62));
        assertEquals("Monday to Friday", DisableTimeUtils.formatWeekdays(context, 62));
        // 254 sets bits 2 through 128, all seven days, while 0 sets none.
        assertEquals("Every day", DisableTimeUtils.formatWeekdays(context, 254));
        assertEquals("No day selected", DisableTimeUtils.formatWeekdays(context, 0));
        // Sunday, Monday, Tuesday and Thursday are no single run: listed one by one
        assertEquals("Sunday Monday Tuesday Thursday", DisableTimeUtils.formatWeekdays(context, 128 | 2 | 4 | 16));
    }

    @Test
    public void durations() {
        assertEquals("1 h 30 min", DisableTimeUtils.formatHourMinute(context, 1, 30));
        // 2 × 3,600,000 ms is exactly two hours, so no minutes part is shown.
        assertEquals("2 h", DisableTimeUtils.formatDuration(context, 2 * 3600_000L));
        // 30,000 ms is half a minute, under the smallest unit shown.
        assertEquals("Less than 1 min", DisableTimeUtils.formatDuration(context, 30_000L));
    }

    @Test
    public void settingsAreTheSameWhateverTheWhiteListOrder() {
        DisableSetting a = setting("com.a", "com.b");
        assertTrue(a.isSame(setting("com.b", "com.a")));
        assertFalse(a.isSame(setting("com.a", "com.c")));
        DisableSetting later = setting("com.a", "com.b");
        // Only the end hour differs, 23 against 22, so isSame must compare the window too.
        later.setTimeEndOfDay(23);
        assertFalse(a.isSame(later));
    }

    /**
     * Every setting shares days 62 and the 21 to 22 window, so two settings differ only in their
     * white-list packages; each package string fills both of the first two arguments.
     */
    private static DisableSetting setting(String... packages) {
        DisableSetting setting = new DisableSetting();
        setting.setDaysOfWeek(62);
        setting.setTimeStartOfDay(21);
        setting.setTimeEndOfDay(22);
        ArrayList<WhiteListApp> apps = new ArrayList<>();
        for (String p : packages) {
            apps.add(new WhiteListApp(p, p, null, true, false, '0'));
        }
        setting.setWhiteListPackages(apps);
        return setting;
    }
}
