package floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.ringtone.RingtoneController;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.ringtone.RingtoneManager;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The share-screen ring: the receiving phone rings (looping) until the share is ended, then the end tone plays once. */
@RunWith(RobolectricTestRunner.class)
public class ShareRingTest {

    @Test
    public void theReceiverRingsUntilTheShareEndsThenTheEndTonePlaysOnce() throws Exception {
        ShareScreenAarAgent.INSTANCE.init(RuntimeEnvironment.getApplication());
        StateManager.Companion.getInstance().initOrtcState();
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A RingtoneManager of its own: the one InterfaceManager loads by name lives for the whole test run.
        RingtoneController ring = new RingtoneManager();

        ring.setRingtoneState(2);
        await(() -> players.size() == 1 && players.get(0).isPlaying());
        MediaPlayer player = players.get(0);
        assertTrue(player.isLooping());

        InterfaceManager.INSTANCE.getWebrtcInterface().hangupWithReason(HangupReason.END_SHARING);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> player.isPlaying() && !player.isLooping());

        assertEquals(1, players.size());
        ring.stopRingtone();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
