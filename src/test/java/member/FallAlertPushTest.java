package member;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.airbnb.lottie.LottieAnimationView;
import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.R;
import com.coloros.melrelio.health.fall.TumbleReminderActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.AppServer;
import server.MemberEndpoints;

/**
 * On the guardian's phone: a fall of Bob pushed to Ann's phone opens the fall alert over whatever is shown; its
 * sheet names the member who fell, clear of the screen's edge, under its animation. A fall pushed half an hour late
 * opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FallAlertPushTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The push service gets Bob's fall of [fallTime], sent to the family [familyId]. */
    private static void pushFall(long familyId, String id, long fallTime) {
        JsonObject data = new JsonObject();
        data.addProperty("fallTimestamp", fallTime);
        data.addProperty("phone", "13800000002");
        data.addProperty("heartRateMin", 60);
        data.addProperty("heartRateMax", 90);
        data.addProperty("location", "22.5,113.9");
        JsonObject fall = new JsonObject();
        fall.addProperty("instructionId", id);
        fall.addProperty("type", 253101);
        fall.addProperty("familyId", familyId);
        fall.addProperty("senderUserId", "child-1");
        fall.addProperty("senderUsername", "Bob");
        fall.addProperty("senderData", data.toString());
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", fall.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
    }

    /** The fall alert the app has started, or null. */
    private static Intent alert() {
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && TumbleReminderActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aPushedFallOpensTheAlertNamingTheMember() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.home("parent-1", "Ann");
        Application app = RuntimeEnvironment.getApplication();

        pushFall(familyId, "fall-push-1", System.currentTimeMillis() - 60_000L);
        Intent[] alert = new Intent[1];
        Phone.until(() -> (alert[0] = alert()) != null);
        Phone.open(alert[0]);
        TextView[] name = new TextView[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (name[0] = Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, 0,
                "Bob")) != null);
        assertNotNull("the alert does not name the member", name[0]);
        assertTrue(name[0].isShown());
        // Its heart-rate range stands under its label, and its call button shows a word to tap.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView label = Phone.text(sheet, app.getString(R.string.heart_rate));
        assertNotNull("the heart-rate card has no label", label);
        assertTrue("the range stands on its label",
                Phone.find(sheet, TextView.class, 0, "60-90").getTop() >= label.getBottom());
        int[] at = new int[2];
        label.getLocationOnScreen(at);
        assertTrue("the panel's texts touch the screen's edge", at[0] > 0);
        LottieAnimationView tips = sheet.findViewById(R.id.animation_view);
        Phone.until(() -> tips.getComposition() != null);
        View call = sheet.findViewById(R.id.footer_layout);
        assertTrue("no call button to tap",
                call.getHeight() > 0 && Phone.text(call, app.getString(R.string.setting_make_call)) != null);

        // Thirty-one minutes after the fall the alert is no longer shown: a second after the phone took the push
        // (its status reached the server), nothing has started.
        pushFall(familyId, "fall-push-2", System.currentTimeMillis() - 31 * 60_000L);
        Phone.until(() -> Arrays.stream(server.table(MemberEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0]))
                .anyMatch(row -> "fall-push-2".equals(row.get("instructionId").getAsString())));
        long end = System.currentTimeMillis() + 1000;
        Phone.until(() -> System.currentTimeMillis() > end);
        assertNull("a late fall opened the alert", alert());
    }
}
