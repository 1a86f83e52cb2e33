package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import account.Phone;

import com.google.gson.JsonObject;
import com.oplus.nearx.track.internal.upload.TrackUploadManager;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import server.AppServer;

/**
 * Statistics: the user's consent, given on the launcher's first screen, starts the track SDK (StatUtil) and is reported
 * from the sign-in screen; the SDK's worker (app.track.worker.TrackWorker) hands the report to the upload manager,
 * which posts it at its timing upload to the track server.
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

    /** The event [eventId] that the track server took, or null. */
    private static JsonObject uploaded(String eventId) {
        for (JsonObject row : new ArrayList<>(server.table("track_events"))) {
            if (eventId.equals(row.get("eventId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theConsentIsReportedAndUploadedAtTheTimingUpload() throws Exception {
        Phone.fresh();
        Phone.online();
        Phone.consent();

        // the phone's clock runs on while the report and its timing upload wait
        Phone.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return uploaded("event_privacy_policy_agree") != null;
        });
        JsonObject event = uploaded("event_privacy_policy_agree");
        assertNotNull("the consent was not uploaded", event);
        assertEquals("2018201", event.get("eventGroup").getAsString());
        assertEquals("1", event.getAsJsonObject("properties").get("key_count").getAsString());
    }
}
