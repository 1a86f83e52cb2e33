/*
 * Checks TimeHelper's reminder text for a note due now. Repeat frequency 3 must give text that
 * starts with "Reminder: " and ends with ", every week". Frequency 6 must give the same text with
 * that ending cut off, so an unrecognised frequency adds no repeat part.
 */
package notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.coloros.melrelio.leavemessage.hepler.TimeHelper;
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindTextTest {
    @Test
    public void remindTextNamesTheRepeatOfKnownFrequenciesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        NoteInfoVO note = new NoteInfoVO();
        note.setRemindTime(System.currentTimeMillis());
        note.setRepeatFrequency(3);
        String weekly = TimeHelper.INSTANCE.buildNoteRemindText(context, note);
        assertTrue(weekly, weekly.startsWith("Reminder: "));
        assertTrue(weekly, weekly.endsWith(", every week"));
        note.setRepeatFrequency(6);
        String unknown = TimeHelper.INSTANCE.buildNoteRemindText(context, note);
        // For "Reminder: X, every week", dropping the 12-character suffix leaves "Reminder: X",
        // which the frequency-6 text must match exactly.
        assertEquals(weekly.substring(0, weekly.length() - ", every week".length()), unknown);
    }
}
