package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.coloros.familyguard.module.sos.EventInfo;
import com.coloros.familyguard.module.sos.SOSEventService;
import com.coloros.familyguard.module.sos.SosEventManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An event the SOS app sends to the bound SOSEventService reaches the guard screen, or waits for its next start. */
@RunWith(RobolectricTestRunner.class)
public class SosEventTest {
    @After
    public void tearDown() {
        SosEventManager.getInstance().removeListener();
        SosEventManager.getInstance().clearPendingEvent();
    }

    private static void send(int type, String userName, int result) throws Exception {
        Messenger service = new Messenger(Robolectric.buildService(SOSEventService.class).create().get()
                .onBind(new Intent()));
        Message msg = Message.obtain(null, type);
        Bundle data = new Bundle();
        data.putString("userId", "u-7");
        data.putString("userName", userName);
        data.putString("phone", "10086");
        data.putInt("result", result);
        msg.setData(data);
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventWithNoScreenOpenWaitsForItsNextStart() throws Exception {
        send(101, "Grandma", 3);
        EventInfo pending = SosEventManager.getInstance().getPendingEvent();
        assertEquals(101, pending.getType());
        assertEquals("Grandma", pending.getUserName());
        assertEquals(3, pending.getResult());
    }

    @Test
    public void eventWhileTheScreenListensIsShownAndNotKept() throws Exception {
        List<EventInfo> shown = new ArrayList<>();
        SosEventManager.getInstance().setListener(shown::add);
        send(102, "Grandpa", 0);
        assertEquals(1, shown.size());
        assertTrue("u-7".equals(shown.get(0).getUserId()));
        assertNull(SosEventManager.getInstance().getPendingEvent());
    }
}
