/*
 * Runs one Robolectric test of an SMS invite's ring: the class shares one AppServer, and after
 * each test Screens.closeAll hangs up and stops every screen and service. The test records each
 * MediaPlayer the app creates and opens the invite through SmsInviteTest.openInvite. It then has
 * the server report the invite withdrawn and checks three things: the receiving service stops
 * itself, the same player moves from looping to a single play, and the cancel toast shows.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import account.Phone;

import com.coloros.sharescreen.sharing.service.FullScreenReceiveService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;
import server.OtherPhone;

/**
 * From an SMS invite: the request rings on this phone (looping) until the inviter withdraws it; then the end tone plays
 * once and the request ends with its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRingTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    @Test
    public void theInviteRingsUntilTheInviterWithdrawsItThenTheEndTonePlaysOnce() throws Exception {
        Screens.log();
        Phone.online();
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every data source gets a 1500 ms duration and no preparation delay, so the shadow
        // players can prepare and play whatever tone the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        OtherPhone inviter = OtherPhone.invites(server, "13800000009", 1);

        SmsInviteTest.openInvite(inviter);
        // Exactly one player may exist and play here; that player is the ring.
        Phone.until(() -> players.size() == 1 && players.get(0).isPlaying());
        MediaPlayer ring = players.get(0);
        assertTrue(ring.isPlaying());
        assertTrue(ring.isLooping());

        // The inviter withdraws the invite: the service reports it withdrawn (status 13) to the phone that asks.
        JsonObject withdrawn = new JsonObject();
        withdrawn.addProperty("status", 13);
        withdrawn.addProperty("extra", "");
        server.table("assistance_result").add(withdrawn);
        // openInvite's runServices made this service; service fails the test if no such service
        // was started.
        FullScreenReceiveService service = Screens.service(FullScreenReceiveService.class);
        // The service must stop itself; the test never stops it.
        Phone.until(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        Phone.until(() -> ring.isPlaying() && !ring.isLooping());
        assertTrue(ring.isPlaying() && !ring.isLooping());
        // The end tone reuses the ring's player, since no second player was created.
        assertEquals(1, players.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.coloros.melrelio.R.string.shareCancelledTip),
                ShadowToast.getTextOfLatestToast());
        inviter.leave();
    }
}
