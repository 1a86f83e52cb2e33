/*
 * Calls MapFenceTimeUtil's helpers directly on fixed inputs: bitmask decoding into day numbers,
 * the length of a guard span, and whether a midnight query is needed.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.map.guarded.utils.MapFenceTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guard-time rules the guarded side's fence work is scheduled by. */
@RunWith(RobolectricTestRunner.class)
public class FenceTimeRulesTest {
    @Test
    public void repeatDaysComeFromTheLowSevenBits() {
        assertEquals(Arrays.asList(1, 7), MapFenceTimeUtil.dayListFromBitmask(65));
        // 0xFF also has bit 7 set, yet the list still stops at day 7.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), MapFenceTimeUtil.dayListFromBitmask(0xFF));
    }

    @Test
    public void overnightGuardSpanWrapsMidnight() {
        // An end before the start counts across midnight: 22:00 to midnight is two hours and on to
        // 06:00 is six more, eight in all.
        assertEquals(8 * 3600000L, MapFenceTimeUtil.INSTANCE.getDurationBetween("2026-01-05 22:00", "2026-01-05 06:00"));
    }

    @Test
    public void onlyRoundTheClockGuardingSkipsTheMidnightQuery() {
        ArrayList<Integer> everyDay = MapFenceTimeUtil.dayListFromBitmask(127);
        assertFalse(MapFenceTimeUtil.shouldQueryInZeroHour("2026-01-05 00:00", "2026-01-06 00:00", everyDay, 0));
        assertTrue(MapFenceTimeUtil.shouldQueryInZeroHour("2026-01-05 08:00", "2026-01-05 18:00", everyDay, 0));
        // Round-the-clock guarding on day 1 alone still needs the midnight query, so the full-day
        // span and every day must both hold to skip it.
        assertTrue(MapFenceTimeUtil.shouldQueryInZeroHour("2026-01-05 00:00", "2026-01-06 00:00", MapFenceTimeUtil.dayListFromBitmask(1), 0));
    }
}
