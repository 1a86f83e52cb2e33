package oldpush;

import static oldpush.OldPushServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import account.Phone;

import com.coloros.familyguard.R;
import com.coloros.familyguard.module.sos.CallNoticeActivity;
import com.coloros.familyguard.push.HeytapPushMessageService;
import com.coloros.familyguard.settings.DisableTimeDelayAppActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.FamilyEndpoints;
import server.OldClientEndpoints;

/**
 * The answers to an older-path request on the guardian's phone (Ann's, signed in from the launcher), each pushed
 * and shown as notice 101: the notice's buttons (InstructionsHandler$OnInstructionReceiver) and the request screen a
 * tap on the notice opens (DisableTimeDelayAppActivity) report accept (6) or reject (5) to the server and take notice
 * 101 away; an SOS notice's "got it" reports nothing, its call button dials the client's number from the server's
 * list, opened with the guardian's key; a request the handler has called off (its minute passed) is answered by
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPushAnswerTest {
    private static AppServer server;
    private Application app;
    private NotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        Phone.family(server, "parent-1", "The Smiths");
        OldClientEndpoints.addClient(server, "parent-1", "client-7", "Lily", "13800000000");
        OldClientEndpoints.addClient(server, "parent-1", "client-9", "Tom", "13900000009");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.home("parent-1", "Ann");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The server holds the instruction for Ann and the push system starts the older push receiver; the notice. */
    private Notification pushed(int id) {
        Intent message = new Intent(app, HeytapPushMessageService.class).putExtra("content", "{\"type\":\"instruction\"}");
        Robolectric.buildService(HeytapPushMessageService.class, message).create().startCommand(0, 1);
        return await(() -> {
            Notification shown = shadowOf(notifications).getNotification(101);
            return shown != null && shadowOf(shown.contentIntent).getSavedIntent()
                    .getIntExtra("extra_instruction_id", -1) == id ? shown : null;
        });
    }

    private static void press(Notification notice, int button) throws PendingIntent.CanceledException {
        notice.actions[button].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptOnTheNoticeReportsAcceptedAndTakesTheNoticeAway() throws Exception {
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Camera\",\"appPackage\":\"com.camera\",\"appIcon\":\"\","
                + "\"type\":1,\"data\":30,\"usedMinute\":60,\"applicationTimes\":1,\"delayTotalMinute\":0}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 11, data, "client-7");
        press(pushed(id), 1);

        JsonObject answer = await(() -> OldPushServer.state(server, id, 6));
        assertEquals(data, answer.get("data").getAsString());
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void gotItOnAnSosNoticeReportsNothing() throws Exception {
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 21,
                "{\"clientName\":\"Lily\",\"clientVaId\":\"client-7\"}", "client-7");
        press(pushed(id), 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(OldPushServer.state(server, id, 6));
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void callOnAnSosCallNoticeDialsTheClientsNumberOpenedWithTheGuardiansKey() throws Exception {
        String data = "{\"clientName\":\"Tom\",\"clientVaId\":\"client-9\",\"teeDeviceId\":\"tee-client-9\",\"isEmerge\":1,"
                + "\"observerPhoneNumberV2\":\"" + OldClientEndpoints.seal(server, "parent-1", "13900000009") + "\"}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 23, data, "client-9");
        press(pushed(id), 0);

        Intent call = await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && CallNoticeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals("13900000009", call.getStringExtra("phone"));
        assertNull(shadowOf(notifications).getNotification(101));
    }

    /**
     * A request for more time of Lily's Camera in its disabled time (type 19), pushed; its notice names her (the older
     * main screen, where the followers are fetched too, has not been open); the screen the notice opens.
     */
    private DisableTimeDelayAppActivity requestScreen(int[] id) {
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Camera\",\"appIcon\":\"\"}";
        id[0] = OldClientEndpoints.addInstruction(server, "parent-1", 19, data, "client-7");
        Notification notice = pushed(id[0]);
        assertEquals(app.getString(R.string.notify_modify_disable_single_app_time, "Lily", "Camera"),
                String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return (DisableTimeDelayAppActivity) Phone.open(shadowOf(notice.contentIntent).getSavedIntent());
    }

    @Test
    public void disagreeOnTheRequestScreenReportsRejectedAndCloses() {
        int[] id = new int[1];
        DisableTimeDelayAppActivity screen = requestScreen(id);

        screen.findViewById(R.id.tvDisagree).performClick();

        assertEquals(5, await(() -> OldPushServer.state(server, id[0], 5)).get("status").getAsInt());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void requestTimedOutIsAnsweredByNothing() throws Exception {
        int[] id = new int[1];
        DisableTimeDelayAppActivity screen = requestScreen(id);
        // A minute passes: the handler calls the request off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(notifications).getNotification(101));

        screen.findViewById(R.id.tvAgree).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.detail_apply_already_timeout), ShadowToast.getTextOfLatestToast());
        assertNull(OldPushServer.state(server, id[0], 6));
    }
}
