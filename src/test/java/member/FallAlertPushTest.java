package member;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.health.HealthInitializer;
import com.coloros.melrelio.health.fall.TumbleReminderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * M14 on the guardian's phone: a fall pushed to the phone opens the fall alert over whatever is shown; its sheet
 * names the member who fell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FallAlertPushTest {
    @Test
    public void aPushedFallOpensTheAlertNamingTheMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start-up provider runs the health initializer as the process starts.
        new HealthInitializer().create(app);
        JsonObject data = new JsonObject();
        data.addProperty("fallTimestamp", System.currentTimeMillis() - 60_000L);
        data.addProperty("phone", "10086");
        data.addProperty("heartRateMin", 60);
        data.addProperty("heartRateMax", 90);
        data.addProperty("location", "22.5,113.9");
        JsonObject fall = new JsonObject();
        fall.addProperty("instructionId", "fall-push-1");
        fall.addProperty("type", 253101);
        fall.addProperty("familyId", 77L);
        fall.addProperty("senderUserId", "300");
        fall.addProperty("senderUsername", "Grandpa");
        fall.addProperty("senderData", data.toString());

        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", fall.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        Intent[] alert = new Intent[1];
        Phone.until(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && TumbleReminderActivity.class.getName().equals(next.getComponent().getClassName())) {
                alert[0] = next;
            }
            return alert[0] != null;
        });
        assertNotNull("the fall alert did not open", alert[0]);

        Phone.open(alert[0]);
        TextView[] name = new TextView[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (name[0] = Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, 0,
                "Grandpa")) != null);
        assertNotNull("the alert does not name the member", name[0]);
        assertTrue(name[0].isShown());
    }
}
