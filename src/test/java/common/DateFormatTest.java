package common;

import static org.junit.Assert.assertEquals;

import com.coloros.melrelio.common.utils.DateFormatUtil;

import org.junit.Test;

public class DateFormatTest {
    @Test
    public void dateTimeFormatsAndParsesBackAndBadTextGivesTheDefault() {
        long time = DateFormatUtil.parseDateTime("20240229 13:05:09", -1L);
        assertEquals("20240229 13:05:09", DateFormatUtil.formatDateTimeYmdHms(time));
        assertEquals(42L, DateFormatUtil.parseDateTime("not a date", 42L));
    }
}
