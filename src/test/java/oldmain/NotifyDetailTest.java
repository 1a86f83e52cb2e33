/*
 * Opens NotifyDetailActivity with title and message extras. It checks that the screen shows them
 * and closes on its button, and that an intent with an empty title and no message finishes the
 * activity during setup.
 */
package oldmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.NotifyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice screen shows the title and message it is opened with; its button closes it; with neither it closes. */
@RunWith(RobolectricTestRunner.class)
public class NotifyDetailTest {

    @Test
    public void aNoticeIsShownUntilTheUserTapsTheButton() {
        // The screen reads intent_title and intent_message into tv_title and tv_message.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotifyDetailActivity.class)
                .putExtra("intent_title", "Guard ended").putExtra("intent_message", "Tom stopped the guard.");
        NotifyDetailActivity activity = Robolectric.buildActivity(NotifyDetailActivity.class, open).setup().get();

        assertEquals("Guard ended", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Tom stopped the guard.", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
        // tv_agree acts as the close button; finishing is the only effect checked.
        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoticeWithNeitherTitleNorMessageClosesAtOnce() {
        // An empty title and no message extra at all: neither text is present.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotifyDetailActivity.class)
                .putExtra("intent_title", "");
        NotifyDetailActivity activity = Robolectric.buildActivity(NotifyDetailActivity.class, open).setup().get();

        // No click happens, so finishing here comes from setup itself.
        assertTrue(activity.isFinishing());
    }
}
