package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.coloros.familyguard.notification.receiver.NotificationInstructionReceiver;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.net.response.Instruction;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/** P3: a pushed note instruction shows a heads-up with the note; its dismiss button, through the button receiver, takes it away. */
@RunWith(RobolectricTestRunner.class)
public class HeadsUpNotificationTest {

    @Test
    public void noteInstructionShowsAHeadsUpThatItsButtonDismisses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        com.coloros.melrelio.notification.manager.NotificationManager.INSTANCE.register();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Instruction note = new Instruction("note-1", "u-1", "Ann", null, 102003, 7L, "{\"content\":\"Dinner at six\"}");
        InstructionManager.INSTANCE.requestDispatchInstructions(Collections.singletonList(note));
        Notification shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shown = shadowOf(system).getNotification("note-1".hashCode());
        }
        assertNotNull(shown);
        assertEquals("Dinner at six", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        assertEquals(2, shown.actions.length);

        // The dismiss button's broadcast, as the system would deliver it to the receiver.
        ShadowPendingIntent button = shadowOf(shown.actions[0].actionIntent);
        assertTrue(button.isBroadcastIntent());
        Intent click = button.getSavedIntent();
        new NotificationInstructionReceiver().onReceive(app, click);
        for (int i = 0; i < 100 && shadowOf(system).getNotification("note-1".hashCode()) != null; i++) {
            Thread.sleep(50);
        }
        assertEquals(null, shadowOf(system).getNotification("note-1".hashCode()));
    }
}
