package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.coloros.familyguard.MelreLioApplication;
import com.google.gson.JsonObject;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.upload.TrackUploadManager;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import server.AppServer;
import stat.StatUtil;

/**
 * Statistics: after consent the app starts the track SDK (StatUtil); a report is recorded, handed by the SDK's
 * worker (app.track.worker.TrackWorker) to the upload manager and, at its timing upload, posted to the track server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        System.setProperty(TrackUploadManager.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(TrackUploadManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void reportAfterConsentIsUploadedAtTheTimingUpload() throws Exception {
        MelreLioApplication app = (MelreLioApplication) RuntimeEnvironment.getApplication();
        app.getInitLatch();

        StatUtil.reportKeyId(app, "event_track_upload", "key-7");
        ShadowSystemClock.advanceBy(Duration.ofMillis(TrackApi.UPLOAD_DELAY_MS));

        JsonObject event = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (event == null && System.currentTimeMillis() < deadline) {
            for (JsonObject row : new ArrayList<>(server.table("track_events"))) {
                if ("event_track_upload".equals(row.get("eventId").getAsString())) {
                    event = row;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(event);
        assertEquals("2018201", event.get("eventGroup").getAsString());
        assertEquals("key-7", event.getAsJsonObject("properties").get("key_id").getAsString());
    }
}
