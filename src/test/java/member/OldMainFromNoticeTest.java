/*
 * Seeds an account and an older-style client on a local app server and queues a warning
 * instruction there. It then starts the push service with a bare "instruction" message and follows
 * the notification's tap intent into the main screen. The warning text exists only in the server's
 * instruction, so seeing it in the dialog shows the app fetched that instruction after the push.
 * One server serves the whole class: it is started before all tests and stopped after them.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.push.HeytapPushMessageService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import common.ServerSession;
import server.AppServer;
import server.FamilyEndpoints;
import server.OldClientEndpoints;

/**
 * On the guardian's phone: a weather warning about Lily comes by the older push service; its notice opens the older
 * main screen, which shows the warning over Lily's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OldMainFromNoticeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        OldClientEndpoints.addClient(server, "parent-1", "client-7", "Lily", "13800000000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theWarningsNoticeOpensTheOlderMainScreen() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.home("parent-1", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        // Queues instruction type 24 for "parent-1", carrying the client's name and the warning
        // text, tied to the client "client-7" added above.
        OldClientEndpoints.addInstruction(server, "parent-1", 24,
                "{\"clientName\":\"Lily\",\"warnInfo\":\"Storm tonight\"}", "client-7");

        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", "{\"type\":\"instruction\"}");
        // startCommand(0, 1) hands the intent to onStartCommand with no flags and start id 1.
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda store the notification it finds, since a captured local
        // variable would have to be effectively final.
        Notification[] shown = new Notification[1];
        Phone.until(() -> (shown[0] = shadowOf(system).getNotification(101)) != null);
        assertNotNull("no warning notice", shown[0]);

        // getSavedIntent recovers the Intent wrapped inside the notification's PendingIntent,
        // which is then opened as if the notice were tapped.
        Intent tap = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(MainInfoActivity.class.getName(), tap.getComponent().getClassName());
        MainInfoActivity main = (MainInfoActivity) Phone.open(tap);
        Dialog[] warning = new Dialog[1];
        // The latest dialog may exist before its text is filled, so the wait also requires it to
        // be showing and to hold the warning.
        Phone.until(() -> (warning[0] = ShadowDialog.getLatestDialog()) != null && warning[0].isShowing()
                && Phone.find(warning[0].getWindow().getDecorView(), TextView.class, 0, "Storm tonight") != null);
        assertNotNull("no warning shown", Phone.find(warning[0].getWindow().getDecorView(), TextView.class, 0, "Storm tonight"));
        // The name is looked up in the activity's own window, not the dialog's, so it must come
        // from the page beneath the warning.
        View root = main.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Lily") != null);
        assertNotNull("Lily's page is not shown", Phone.text(root, "Lily"));
    }
}
