package oldpush;

import static oldpush.OldPushServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coloros.familyguard.R;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.module.sos.CallNoticeActivity;
import com.coloros.familyguard.push.query.InstructionsHandler;
import com.coloros.familyguard.settings.DisableTimeDelayAppActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.OldClientEndpoints;

/**
 * P6, the answers to an older-path request: the notice's buttons (InstructionsHandler$OnInstructionReceiver) and the
 * request screen a tap on the notice opens (DisableTimeDelayAppActivity) report accept (6) or reject (5) to the
 * server and take notice 101 away; an SOS notice's "got it" reports nothing, its call button dials the client's number
 * from the server's list, opened with the guardian's key; a request the handler has called
 * off (its minute passed) is answered by nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPushAnswerTest {
    private static AppServer server;
    private Application app;
    private NotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("parent-1");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_HIGH));
        notifications.notify(101, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle("request").build());
    }

    private Intent button(int type, int id, String data, int btnType) {
        return new Intent(InstructionsHandler.ACTION_STATUS_BAR_CLICK)
                .setComponent(new ComponentName(app, InstructionsHandler.OnInstructionReceiver.class))
                .putExtra("extra_instruction_type", type)
                .putExtra("extra_instruction_id", id)
                .putExtra("extra_instruction_data", data)
                .putExtra("extra_btn_type", btnType);
    }

    @Test
    public void acceptOnTheNoticeReportsAcceptedAndTakesTheNoticeAway() {
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 11, "{\"appName\":\"Camera\"}", "client-7");
        app.sendBroadcast(button(11, id, "{\"appName\":\"Camera\"}", 0));

        JsonObject answer = await(() -> OldPushServer.state(server, id, 6));
        assertEquals("{\"appName\":\"Camera\"}", answer.get("data").getAsString());
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void gotItOnAnSosNoticeReportsNothing() throws Exception {
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 21, "{}", "client-7");
        app.sendBroadcast(button(21, id, "{}", 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);

        assertNull(OldPushServer.state(server, id, 6));
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void callOnAnSosCallNoticeDialsTheClientsNumberOpenedWithTheGuardiansKey() {
        OldClientEndpoints.addClient(server, "parent-1", "client-9", "Tom", "13900000009");
        ClientModel.getInstance(app).syncClients(-1);
        await(() -> ClientModel.getInstance(app).getFollowerInfo("client-9"));
        String data = "{\"clientVaId\":\"client-9\",\"teeDeviceId\":\"tee-client-9\"}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 23, data, "client-9");

        app.sendBroadcast(button(23, id, data, 1));

        Intent call = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CallNoticeActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000009", call.getStringExtra("phone"));
        assertNull(shadowOf(notifications).getNotification(101));
    }

    private ActivityController<DisableTimeDelayAppActivity> requestScreen(int id, String data) {
        Intent tap = new Intent(app, DisableTimeDelayAppActivity.class)
                .putExtra("extra_instruction_type", 19)
                .putExtra("extra_instruction_id", id)
                .putExtra("extra_instruction_data", data);
        return Robolectric.buildActivity(DisableTimeDelayAppActivity.class, tap).setup();
    }

    @Test
    public void disagreeOnTheRequestScreenReportsRejectedAndCloses() {
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Camera\",\"appIcon\":\"\"}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 19, data, "client-7");
        DisableTimeDelayAppActivity screen = requestScreen(id, data).get();

        screen.findViewById(R.id.tvDisagree).performClick();

        assertEquals(5, await(() -> OldPushServer.state(server, id, 5)).get("status").getAsInt());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void requestTimedOutIsAnsweredByNothing() throws Exception {
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Camera\",\"appIcon\":\"\"}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 19, data, "client-7");
        DisableTimeDelayAppActivity screen = requestScreen(id, data).get();
        app.sendBroadcast(new Intent(InstructionsHandler.CANCEL_SETTING_DELAY_DETAIL));
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tvAgree).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.detail_apply_already_timeout), ShadowToast.getTextOfLatestToast());
        assertNull(OldPushServer.state(server, id, 6));
        assertNotNull(shadowOf(notifications).getNotification(101));
    }
}
