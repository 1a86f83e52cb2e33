package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.AppRepeatDateSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The repeat-days screen of an app's limit takes the days as bits (Monday bit 1 ... Sunday bit 7) and hands the
 * days ticked back in the same bits when the guardian leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatDaysTest {

    @Test
    public void theDaysTickedComeBackInTheBitsTheyCameIn() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppRepeatDateSettingActivity.class)
                .putExtra("extra_date_values", 0b10000010);
        AppRepeatDateSettingActivity activity =
                Robolectric.buildActivity(AppRepeatDateSettingActivity.class, open).setup().visible().get();
        ListView list = activity.findViewById(R.id.list_view);
        ShadowLooper.idleMainLooper();
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 2));
        assertTrue(ticked(list, 6));

        // A touch at Wednesday's tick (the row's end) ticks it; a touch on its name does nothing.
        touch(list, list.getChildAt(2), list.getWidth() / 4f);
        assertFalse(ticked(list, 2));
        touch(list, list.getChildAt(2), list.getWidth() - 2f);
        assertTrue(ticked(list, 2));
        activity.onBackPressed();

        assertEquals(0b10001010, shadowOf(activity).getResultIntent().getIntExtra("extra_date_values", -1));
    }

    private static boolean ticked(ListView list, int row) {
        View shown = list.getAdapter().getView(row, null, list);
        return ((CheckBox) shown.findViewById(R.id.o_checkbox)).isChecked();
    }

    private static void touch(ListView list, View row, float x) {
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
