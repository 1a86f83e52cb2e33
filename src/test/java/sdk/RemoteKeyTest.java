package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.os.Looper;
import android.view.KeyEvent;

import app.channel.CallStateListener;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason;
import com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl;
import com.coloros.sharescreen.request.model.bean.WebRtcToken;
import com.coloros.sharescreen.sharing.view.NavKeyListener;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.KeyClick;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The viewer's navigation keys travel over the session's data channel to the sharing phone. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyTest {

    /** Keeps what the other side's engine hands on as remote data. */
    private static class Received implements CallStateListener {
        final List<String> data = new ArrayList<>();
        @Override public void showMessage(String msg) { data.add(msg); }
        @Override public void onCallRinging() { }
        @Override public void onCallConnected() { }
        @Override public void onPoorNetwork() { }
        @Override public void setMuted(boolean isMuted) { }
        @Override public void setVideoEnabled(boolean enabled) { }
        @Override public void onCallFinished() { }
        @Override public void onCallMissed() { }
        @Override public void onCallAnswered() { }
        @Override public void onCallCancelled() { }
        @Override public void onCallRejected() { }
        @Override public void onCallEnded() { }
        @Override public void onCallHold() { }
        @Override public void dispatchGesture(GestureDescription gesture) { }
        @Override public boolean handleHangup(HangupReason reason) { return false; }
        @Override public void showNotice(NoticeReason noticeReason) { }
    }

    @Test
    public void theViewersBackKeyReachesTheSharingPhoneAsAKeyClick() {
        ShareScreenAarAgent.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The viewer's session is the one the app loads behind InterfaceManager; the sharing phone has its own.
        ORTCManagerImpl viewer = (ORTCManagerImpl) InterfaceManager.INSTANCE.getWebrtcInterface();
        // The viewer is one per process: a session an earlier test left to it is hung up first.
        viewer.hangupWithReason(HangupReason.CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        ORTCManagerImpl sharer = new ORTCManagerImpl();
        Received atSharer = new Received();
        sharer.setCallback(atSharer);
        viewer.doSuccess(new WebRtcToken("t1"));
        sharer.doSuccess(new WebRtcToken("t2"));
        shadowOf(Looper.getMainLooper()).idle();
        viewer.joinRoom("room-7", null);
        sharer.joinRoom("room-7", null);

        new NavKeyListener().onBackClick();

        assertEquals(1, atSharer.data.size());
        List<BaseTransferData> parsed = new ArrayList<>();
        BaseTransferData data = DataTransferManager.Companion.getInstance().parseRemoteData(atSharer.data.get(0), parsed::add);
        assertTrue(data instanceof KeyClick);
        assertEquals(KeyEvent.KEYCODE_BACK, ((KeyClick) data).getKeyCode());
        assertEquals(data, parsed.get(0));
    }

    @Test
    public void dataOfAnUnknownTypeIsDropped() {
        List<BaseTransferData> parsed = new ArrayList<>();
        assertNull(DataTransferManager.Companion.getInstance().parseRemoteData(
                "{\"data_transfer_type\":11,\"data\":{\"keyCode\":4}}", parsed::add));
        assertTrue(parsed.isEmpty());
    }
}
