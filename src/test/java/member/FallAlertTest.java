package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.health.HealthInitializer;
import com.coloros.melrelio.health.fall.TumbleReminderActivity;
import com.coloros.melrelio.instruction.InstructionResult;
import com.coloros.melrelio.instruction.net.response.Instruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** M14: a pushed fall instruction (253101) opens the guardian's fall alert, but only while it is recent. */
@RunWith(RobolectricTestRunner.class)
public class FallAlertTest {

    private static Instruction fall(String id, long fallTime) {
        String data = "{\"fallTimestamp\":" + fallTime + ",\"phone\":\"10086\",\"heartRateMin\":60,"
                + "\"heartRateMax\":90,\"location\":\"22.5,113.9\"}";
        return new Instruction(id, "300", "Grandpa", null, 253101, 77L, data);
    }

    @Test
    public void recentFallOpensTheAlertAndAnOldOneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        HealthInitializer handler = new HealthInitializer();

        InstructionResult result = handler.process(fall("fall-1", System.currentTimeMillis() - 60_000L),
                new InstructionResult(false, -2));
        // The alert does not claim the instruction, so later handlers still see it.
        assertFalse(result.getEnabled());
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TumbleReminderActivity.class.getName(), started.getComponent().getClassName());
        Instruction carried = started.getParcelableExtra("extra_instruction");
        assertEquals("fall-1", carried.getInstructionId());
        assertEquals("Grandpa", carried.getSenderUsername());

        // Thirty minutes after the fall the alert is no longer shown.
        handler.process(fall("fall-2", System.currentTimeMillis() - 31 * 60_000L), new InstructionResult(false, -2));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
