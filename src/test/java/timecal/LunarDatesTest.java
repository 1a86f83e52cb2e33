package timecal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.calendar2.DateCalculator;
import com.coloros.ocalendar.entity.EventEntity;
import com.coloros.ocalendar.suppport.SupportUtils;
import java.util.Calendar;
import java.util.GregorianCalendar;
import lunar.LunarCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lunar dates of the calendar (birthdays, repeat dates) and the calendar's day and age counts. */
@RunWith(RobolectricTestRunner.class)
public class LunarDatesTest {
    private static long at(int y, int m, int d, int h, int min) {
        return new GregorianCalendar(y, m - 1, d, h, min).getTimeInMillis();
    }

    @Test
    public void solarDatesBecomeLunarDates() {
        assertArrayEquals(new int[] {2024, 1, 1, 0}, LunarCalendar.INSTANCE.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[] {2023, 2, 1, 1}, LunarCalendar.INSTANCE.solarToLunar(2023, 3, 22));
        assertEquals("正月初一", LunarCalendar.INSTANCE.getLunarDateString(2024, 2, 10));
        assertEquals("闰二月初一", LunarCalendar.INSTANCE.getLunarDateString(2023, 3, 22));
        Calendar back = Calendar.getInstance();
        back.setTime(LunarCalendar.INSTANCE.lunarToSolarDate(2025, 1, 1, false));
        assertEquals(2025, back.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, back.get(Calendar.MONTH));
        assertEquals(29, back.get(Calendar.DAY_OF_MONTH));
        assertNull(LunarCalendar.INSTANCE.lunarToSolarDate(2024, 2, 1, true));
    }

    @Test
    public void lunarBirthdayRepeatsOnItsLunarDay() {
        assertEquals("20240210,20250129,20260217",
                SupportUtils.INSTANCE.getRepeatDates(at(2024, 2, 10, 9, 0), 2026));
    }

    @Test
    public void daysAndAges() {
        assertEquals(1, DateCalculator.INSTANCE.daysBetween(at(2024, 3, 9, 23, 59), at(2024, 3, 10, 0, 1)));
        EventEntity birthday = new EventEntity();
        birthday.setHasExtendedProperties(7);
        birthday.setDtstart(at(1990, 5, 20, 0, 0));
        birthday.setInstanceBegin(at(2020, 5, 19, 0, 0));
        assertEquals(29, DateCalculator.INSTANCE.getAgeYears(birthday));
        birthday.setInstanceBegin(at(2020, 5, 20, 0, 0));
        assertEquals(30, DateCalculator.INSTANCE.getAgeYears(birthday));
    }
}
