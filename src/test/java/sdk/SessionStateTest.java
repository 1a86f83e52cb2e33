package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.channel.ShareCallListener;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl;
import com.coloros.sharescreen.request.model.bean.WebRtcToken;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager;
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** R4: what the sharing phone reports over the live session reaches the viewer's state manager and its listeners. */
@RunWith(RobolectricTestRunner.class)
public class SessionStateTest {

    @Test
    public void theSharingPhonesScreenLockReachesTheViewersListeners() {
        ShareScreenAarAgent.INSTANCE.init(RuntimeEnvironment.getApplication());
        ORTCManagerImpl viewer = (ORTCManagerImpl) InterfaceManager.INSTANCE.getWebrtcInterface();
        ORTCManagerImpl sharer = new ORTCManagerImpl();
        StateManager states = StateManager.Companion.getInstance();
        states.initOrtcState();
        List<Object> locks = new ArrayList<>();
        ShareCallListener listener = listener("setCameraOn", locks);
        states.addOrtcCallback(listener);
        viewer.doSuccess(new WebRtcToken("t1"));
        sharer.doSuccess(new WebRtcToken("t2"));
        shadowOf(Looper.getMainLooper()).idle();
        viewer.joinRoom("room-9", null);
        sharer.joinRoom("room-9", null);
        assertFalse(states.isOrtcActive());

        sharer.sendData(DataTransferManager.Companion.getInstance().formatTransferData(3, new ScreenLockData(true), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(states.isOrtcActive());
        assertEquals(List.of(true), locks);
        states.removeOrtcCallback(listener);
    }

    /** A listener that keeps the argument of each call to the one callback named. */
    static ShareCallListener listener(String callback, List<Object> args) {
        return (ShareCallListener) Proxy.newProxyInstance(ShareCallListener.class.getClassLoader(),
                new Class<?>[] {ShareCallListener.class}, (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == a[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return callback + " listener";
                        default:
                            if (method.getName().equals(callback)) {
                                args.add(a[0]);
                            }
                            return null;
                    }
                });
    }
}
