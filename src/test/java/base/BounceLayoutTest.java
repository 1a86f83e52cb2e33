package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader;
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker;
import com.coloros.melrelio.common.base.ui.refresh.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BounceLayoutTest {
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void pullPastThresholdRefreshesUntilCompleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BounceLayout layout = new BounceLayout(activity);
        View content = new View(activity);
        layout.addView(content, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(layout, new FrameLayout.LayoutParams(1000, 2000));
        layout.setScrollChecker(new DefaultScrollChecker(), content);
        layout.setHeaderView(new DefaultHeader(activity, null, 0, false), layout);
        layout.setMDragDistanceThreshold(100);
        layout.setBounceCallBack(new RefreshListener() {
            @Override public void onPullStart() { calls.append("start "); }
            @Override public void onPullRelease() { calls.append("release "); }
            @Override public void onRefreshComplete() { calls.append("complete "); }
            @Override public void onReset() { calls.append("reset "); }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);

        touch(layout, MotionEvent.ACTION_DOWN, 100);
        for (int y = 120; y <= 1500; y += 20) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        assertTrue(layout.getScrollY() < -100);
        touch(layout, MotionEvent.ACTION_UP, 1500);
        settle(layout);
        assertTrue(layout.isRefreshing());
        assertEquals(-100, layout.getScrollY());

        layout.setRefreshCompleted();
        settle(layout);
        assertEquals(0, layout.getScrollY());
        assertEquals("start release complete reset ", calls.toString());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 500, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void settle(BounceLayout layout) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
    }
}
