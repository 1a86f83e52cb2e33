package oldpush;

import static oldpush.OldPushServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import account.Phone;

import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;
import com.coloros.familyguard.push.query.QueryInstructionService;
import com.coloros.familyguard.push.HeytapPushMessageService;
import com.coloros.familyguard.settings.AppSettingDelayActivity;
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
import org.robolectric.android.controller.ServiceController;

import server.AppServer;
import server.FamilyEndpoints;
import server.OldClientEndpoints;

/**
 * The older push path: on the guardian's phone (Ann's, signed in from the launcher) a push makes the phone fetch
 * its unhandled instructions from the server; a client's request for more time (type 11) is shown as notification 101
 * with reject/accept, named after the client as the server's client list has it, and the phone reports the
 * instruction received (status 4); its tap opens the request's screen, which tells how often the client asked
 * today, how much more time it asks for and its use today. The older main screen, opened by a notice, polls for
 * them while it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPushInstructionTest {
    private static AppServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        Phone.family(server, "parent-1", "The Smiths");
        OldClientEndpoints.addClient(server, "parent-1", "client-7", "Lily", "13800000000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.home("parent-1", "Ann");
    }

    @Test
    public void pushedRequestIsShownWithRejectAndAcceptAndItsReceiptReachesTheServer() {
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Camera\",\"appPackage\":\"com.camera\",\"appIcon\":\"\","
                + "\"type\":1,\"data\":30,\"usedMinute\":90,\"applicationTimes\":1,\"delayTotalMinute\":0}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 11, data, "client-7");

        ServiceController<HeytapPushMessageService> push = push();

        Notification shown = await(() -> shadowOf(notices()).getNotification(101));
        assertEquals(app.getString(R.string.notify_apply_delay_use_time, "Lily", "Camera"),
                shadowOf(shown).getContentTitle());
        assertEquals(2, shown.actions.length);
        assertEquals(app.getString(R.string.dialog_confirm_negative), shown.actions[0].title.toString());
        assertEquals(app.getString(R.string.dialog_confirm_ok), shown.actions[1].title.toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppSettingDelayActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra("extra_instruction_id", -1));
        View screen = Phone.open(tap).getWindow().getDecorView();
        assertNotNull(Phone.text(screen, "Asked 1 time today, 0 min in all"));
        assertNotNull(Phone.text(screen, "More: 30 min"));
        assertNotNull(Phone.text(screen, "1 h 30 min"));

        JsonObject receipt = await(() -> OldPushServer.state(server, id, 4));
        assertEquals(data, receipt.get("data").getAsString());
        push.destroy();
    }

    @Test
    public void theOlderMainScreenPollsTheUnhandledInstructionsWhileItShows() throws Exception {
        // A weather warning's notice opens the older main screen.
        OldClientEndpoints.addInstruction(server, "parent-1", 24,
                "{\"clientName\":\"Lily\",\"warnInfo\":\"Storm tonight\"}", "client-7");
        ServiceController<HeytapPushMessageService> push = push();
        Notification warning = await(() -> shadowOf(notices()).getNotification(101));
        assertEquals(MainInfoActivity.class, Phone.open(shadowOf(warning.contentIntent).getSavedIntent()).getClass());
        String data = "{\"clientVaId\":\"client-7\",\"appName\":\"Clock\",\"appPackage\":\"com.clock\",\"appIcon\":\"\","
                + "\"type\":1,\"data\":30,\"usedMinute\":60,\"applicationTimes\":1,\"delayTotalMinute\":0}";
        int id = OldClientEndpoints.addInstruction(server, "parent-1", 11, data, "client-7");

        // While it shows, the screen runs the poll, which fetches the request that came with no push.
        Intent poll;
        do {
            poll = shadowOf(app).getNextStartedService();
        } while (poll != null && !QueryInstructionService.class.getName().equals(poll.getComponent().getClassName()));
        assertNotNull("the poll did not start", poll);
        assertNotNull("not declared", app.getPackageManager().resolveService(poll, 0));
        ServiceController<QueryInstructionService> service =
                Robolectric.buildService(QueryInstructionService.class, poll).create().startCommand(0, 1);
        try {
            JsonObject receipt = await(() -> OldPushServer.state(server, id, 4));
            assertEquals(data, receipt.get("data").getAsString());
        } finally {
            service.destroy();
            push.destroy();
        }
    }

    /** The push system starts the older push receiver with a message that instructions wait. */
    private ServiceController<HeytapPushMessageService> push() {
        Intent message = new Intent(app, HeytapPushMessageService.class).putExtra("content", "{\"type\":\"instruction\"}");
        assertNotNull("not declared", app.getPackageManager().resolveService(message, 0));
        return Robolectric.buildService(HeytapPushMessageService.class, message).create().startCommand(0, 1);
    }

    private NotificationManager notices() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
