package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ResourceIds;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.notification.bean.NotificationDetail;
import com.coloros.melrelio.notification.ui.card.NotificationMessageCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail card of a reminder: a repeating reminder shows its repeat and, without an end date, that it never ends; a one-off hides the repeat row. */
@RunWith(RobolectricTestRunner.class)
public class MessageCardTest {

    private NotificationMessageCardView bound(int repeatFrequency) {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationDetail reminder = new NotificationDetail();
        reminder.setUserName("Ann");
        reminder.setContent("Take the medicine");
        reminder.setRepeatFrequency(repeatFrequency);
        reminder.setRemindTime(1_700_000_000_000L);
        reminder.setEndTime(0L);
        NotificationMessageCardView card = new NotificationMessageCardView(activity);
        card.bind(reminder);
        return card;
    }

    @Test
    public void dailyReminderShowsItsRepeatAndThatItNeverEnds() {
        NotificationMessageCardView card = bound(1);
        assertEquals("Take the medicine", card.getContentBinding().thirdText.getText().toString());
        String first = card.getContentBinding().firstText.getText().toString();
        assertTrue(first, first.endsWith(", " + card.getContext().getString(evvavan.StringIds.repeatFrequencyOne)));
        assertEquals(card.getContext().getString(ResourceIds.messageEndAlertNever),
                card.getContentBinding().fifthText.getText().toString());
        assertEquals(View.VISIBLE, card.getContentBinding().firstLayout.getVisibility());
    }

    @Test
    public void oneOffReminderHidesTheRepeatRow() {
        NotificationMessageCardView card = bound(0);
        assertEquals(View.GONE, card.getContentBinding().firstLayout.getVisibility());
    }
}
