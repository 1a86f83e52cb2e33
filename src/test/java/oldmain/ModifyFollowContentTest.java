package oldmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.ModifyFollowContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content screen of a QR bind shows only what the guarded phone can share (bit 1 app usage, bit 2 security
 * events) and offers the manager role when the phone allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyFollowContentTest {

    @Test
    public void aQrBindOffersOnlyTheContentThePhoneCanShare() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 2).putExtra("isAdmin", true);
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();

        // Only security events (bit 2): the app-usage row is gone, the event row is offered, checked.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_app_use).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_event).getVisibility());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_event)).isChecked());
        // The phone allows a manager: the row shows, chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_admin).getVisibility());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_admin)).isChecked());
    }

    @Test
    public void withNothingToShareTheEventRowKeepsItsPlaceAndNoManagerIsOffered() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 0);
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_app_use).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_event).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_admin).getVisibility());
    }
}
