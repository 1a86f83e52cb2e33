package cal;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.coloros.ocalendar.homeitem.TranslateLoopAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's empty calendar card slides its content in a loop (outside the locales with their own animation);
 * the card's holder cancels the slide when the card leaves the window. The card is driven here by hand: a running loop
 * never lets the test's looper go idle.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyCardSlideTest {
    @Test
    public void aCancelledSlideStaysStopped() {
        View content = new View(RuntimeEnvironment.getApplication());
        TranslateLoopAnimator slide = new TranslateLoopAnimator(72f, 0f, 960f, content);
        slide.start();
        slide.cancel();
        try {
            assertFalse(slide.isStarted());
        } finally {
            slide.removeAllListeners();
            slide.cancel();
        }
    }
}
