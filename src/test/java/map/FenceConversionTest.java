/*
 * Parses a two-fence server list with Gson into FencesWrapper and checks what
 * FenceUtil.convertFences keeps. The well-formed fence becomes one FenceSetData with its id, split
 * coordinates, clock times and day flags. The fence whose position has no longitude is left out of
 * the result.
 */
package map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.fence.FenceUtil;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.FencesWrapper;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's fence list as the fence screens read it: "lat,lng", repeat-day bits, "date time". */
@RunWith(RobolectricTestRunner.class)
public class FenceConversionTest {
    @Test
    public void serverFencesBecomeFenceSetsAndBrokenOnesAreSkipped() {
        FencesWrapper wrapper = new Gson().fromJson("{\"fenceList\":["
                + "{\"id\":7,\"clientUserId\":\"c1\",\"name\":\"School\",\"positionName\":\"Main St 1\",\"position\":\"31.2,121.5\","
                + "\"radius\":300,\"repeatDayOfWeek\":65,\"startTime\":\"2026-01-05 08:00\",\"endTime\":\"2026-01-05 17:30\"},"
                + "{\"id\":8,\"clientUserId\":\"c1\",\"name\":\"Bad\",\"positionName\":\"x\",\"position\":\"31.2\","
                + "\"radius\":100,\"repeatDayOfWeek\":0,\"startTime\":\"2026-01-05 08:00\",\"endTime\":\"2026-01-05 09:00\"}]}",
                FencesWrapper.class);

        List<FenceSetData> fences = FenceUtil.convertFences(wrapper);

        assertEquals(1, fences.size());
        FenceSetData school = fences.get(0);
        assertEquals(7, school.getNetId());
        assertEquals(31.2, school.getCenterLatitude(), 0);
        assertEquals(121.5, school.getCenterLongitude(), 0);
        // Only the time after the space in each stamp is kept, for both the start and the
        // formatted end.
        assertEquals("08:00", school.getStartTime());
        assertEquals("17:30", school.getFormattedEndTime());
        // Day value 65 has bits 0 and 6 set, and the flags hold them at indexes 1 and 7 while
        // index 0 stays false. This matches days 1 and 7 in the bitmask rule of the time-rules
        // test.
        assertArrayEquals(new boolean[] {false, true, false, false, false, false, false, true}, school.getDateChecked());
    }
}
