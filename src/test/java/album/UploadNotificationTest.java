/*
 * Drives one picked photo's upload from its system notification rather than from the screens: the
 * upload route is held so the upload stays in progress, the notification's Pause is tapped, then
 * Continue once a working cloud file service is in place. Robolectric does not run started
 * services on its own, so runService hands each queued start of the upload service to one service
 * controller, and shown polls through it until the notification shows the expected number of
 * buttons. Tapping a button fires its pending intent and then delivers any service start it
 * caused, in that order.
 */
package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.album.manager.AlbumUploadManager;
import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.ImagePickActivity;
import com.coloros.melrelio.album.R;
import com.coloros.melrelio.album.bean.AlbumUploadBean;
import com.coloros.melrelio.album.service.AlbumUploadService;

import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import server.AlbumEndpoints;
import server.AppServer;
import server.CloudFileEndpoints;

/**
 * On the phone: while a picked photo goes up, its notification shows the upload with Pause; the user pauses it
 * there, the notification then offers Stop (which opens the album) and Continue, and Continue finishes the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class UploadNotificationTest {
    private static AppServer server;
    /**
     * Built on the first start that arrives and kept across calls, so every later start reaches
     * the same running service.
     */
    private static ServiceController<AlbumUploadService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        // photoPicked adds the album on PickAndUploadTest's own static server, so that field must
        // be set before it is called here.
        PickAndUploadTest.startServer();
        server = AlbumServerSession.start();
    }

    /** The upload notification once it shows [actions] buttons. */
    private static Notification shown(int actions) throws InterruptedException {
        NotificationManager system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        Phone.until(() -> {
            // Each poll first delivers any queued service start, since the notification only
            // changes once the service has handled it.
            runService();
            shown[0] = shadowOf(system).getNotification(10000001);
            // Notification id 10000001 is the one PickAndUploadTest also reads as the upload
            // notice; the button count tells the running state (one) from the paused state (two).
            return shown[0] != null && shown[0].actions != null && shown[0].actions.length == actions;
        });
        assertNotNull("no upload notification", shown[0]);
        assertEquals(actions, shown[0].actions.length);
        return shown[0];
    }

    /** Hands the app's starts of the upload service to it, as the system does. */
    private static void runService() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the whole start queue; starts for any other service are taken off it and dropped.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (AlbumUploadService.class.getName().equals(start.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(AlbumUploadService.class, start).create() : service;
                // Every start, including the first, goes through startCommand so the service sees
                // each intent's action.
                service.withIntent(start).startCommand(0, 1);
            }
        }
    }

    /** The user taps the notification's button [index]. */
    private static void tap(Notification notification, int index) throws PendingIntent.CanceledException {
        // Sending the action's pending intent only queues the start it names, so runService must
        // follow for the service to act on it.
        notification.actions[index].actionIntent.send();
        runService();
    }

    @Test
    public void theNotificationPausesAndContinuesTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long familyId = Phone.family(server, "sam-1", "The Browns");
        ImagePickActivity picker = PickAndUploadTest.photoPicked("sam-1", "Sam", familyId, "garden");
        // The photo's first sending waits on the cloud while the user pauses.
        CountDownLatch cloud = new CountDownLatch(1);
        server.route("POST", "/open-io/v1/upload", call -> {
            // The first send stays blocked here, keeping the upload running while Pause is tapped;
            // once released it fails.
            cloud.await();
            throw new AppServer.BizError(500, "paused");
        });
        shadowOf(picker).clickMenuItem(AlbumIds.uploadId);

        // While running, the single button is Pause.
        Notification running = shown(1);
        assertEquals(app.getString(R.string.noti_album_upload_start),
                running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.album_noti_negative_pause_action), running.actions[0].title.toString());
        tap(running, 0);

        Notification paused = shown(2);
        assertEquals(app.getString(R.string.noti_album_upload_pause),
                paused.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.album_upload_stop), paused.actions[0].title.toString().trim());
        // Stop opens the album grid as an activity rather than starting the service, so it is
        // checked by its target instead of being tapped.
        assertEquals(ImageListActivity.class.getName(),
                shadowOf(paused.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(app.getString(R.string.album_continue), paused.actions[1].title.toString().trim());
        // Installed before the held call is released, so that sending again after Continue can
        // succeed.
        new CloudFileEndpoints().install(server);
        cloud.countDown();
        tap(paused, 1);

        AlbumUploadBean[] state = new AlbumUploadBean[1];
        // Waits until the overall status code reaches 4 or more, then requires exactly 4 and one
        // album item on the server.
        Phone.until(() -> (state[0] = AlbumUploadManager.getUploadBeanSnapshot()) != null
                && state[0].getAllUploadStatusCode() >= 4);
        assertEquals(4, state[0].getAllUploadStatusCode());
        assertEquals(1, server.table(AlbumEndpoints.ALBUM_ITEMS).size());
    }
}
