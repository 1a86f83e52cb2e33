// Rule test of the phone-time relay: the child's request for more phone time is not sent before the user has agreed to the
// privacy declaration; the wellbeing app is told it failed.
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import account.Phone;

import com.coloros.melrelio.module.instruction.send.DelayDorreTraService;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * On the member's phone of a new install, never opened: the wellbeing app hands the delay relay the member's request
 * for more phone time (the relayed request itself: time.GuardedTimeDecisionsTest); nothing reaches the server, and the
 * wellbeing app hears that the request failed for want of the user's agreement (2004002).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLimitDelayRelayTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The status the app told the wellbeing app about a delay request, or null. */
    private static Intent delayStatus() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS".equals(sent.getAction())
                    && sent.getIntExtra("type", 0) == 26) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void withoutTheUsersAgreementNothingIsSent() throws Exception {
        Phone.fresh();
        Phone.online();
        Application app = RuntimeEnvironment.getApplication();
        Intent relay = new Intent().setComponent(new ComponentName(app, DelayDorreTraService.class))
                .putExtra("request_scene", 4).putExtra("request_data", "{\"usedMinute\":120,\"delayType\":1,\"delayData\":30}")
                .putExtra("request_meta_data", "{\"uid\":1}");

        Robolectric.buildService(DelayDorreTraService.class, relay).create().startCommand(0, 1);

        Phone.until(() -> delayStatus() != null);
        Intent status = delayStatus();
        assertNotNull("the wellbeing app is not told", status);
        assertEquals(3, status.getIntExtra("status", 0));
        assertEquals(2004002, status.getIntExtra("operationFailureCode", 0));
        assertTrue(server.table("phone_limit_delays").isEmpty());
    }
}
