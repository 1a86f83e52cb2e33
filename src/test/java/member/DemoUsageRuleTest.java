package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.member.bean.HourAppUsageInfo;
import com.coloros.melrelio.member.bean.MemberAppUsageInfo;
import com.coloros.melrelio.member.data.MemberSellDataConfig;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Demo ("sell") mode: a demo member's app use today is 7 h 40 min, but never more than the time
 * gone since local midnight, and its hourly split adds up to the day's total within today's hours.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoUsageRuleTest {

    @Test
    public void demoUsageFitsInTheDaySoFar() {
        long day = 24L * 3600 * 1000;
        long before = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) % day;
        MemberAppUsageInfo usage = MemberSellDataConfig.INSTANCE.getDaughterAppUsage();
        long after = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) % day;

        long planned = (3 * 60 + 40 + 4 * 60) * 60_000L;
        long used = usage.getTodayUsedMillis();
        if (after >= before) {
            assertTrue(used == planned || (used >= before && used <= after && used < planned));
        }
        long sum = 0;
        for (HourAppUsageInfo hour : usage.getHourUsageList()) {
            assertTrue(hour.getHour() >= 0 && hour.getHour() <= after / 3_600_000L);
            assertTrue(hour.getUsedMills() <= 3_600_000L);
            sum += hour.getUsedMills();
        }
        assertEquals(used, sum);
    }
}
