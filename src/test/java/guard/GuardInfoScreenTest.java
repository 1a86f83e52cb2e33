/*
 * Drives the guard-info screen on Bob's signed-in phone, always opened the way the app opens it,
 * through the SOS notice in GuardSession. The server's guardians are set per test with
 * GuardEndpoints.addGuard. The screen then shows one ViewPager page per guardian, or hands over to
 * the QR page when there are none. An instruction of type 10 sent to InstructionReceiver makes an
 * open screen ask the server again. A phone with no network shows the no-network views and sends
 * no query.
 */
package guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import account.Phone;

import com.coloros.familyguard.R;
import com.coloros.familyguard.guarded.GuardInfoActivity;
import com.coloros.familyguard.guarded.InstructionReceiver;
import com.coloros.familyguard.guarded.QRCodeGeneratePageActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;
import server.GuardEndpoints;
import server.OldClientEndpoints;

/**
 * The guarded phone (Bob's, signed in from the launcher): the guard-info screen, opened by the SOS notice's tap,
 * shows the phone's guardians from the server, a page each.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardInfoScreenTest {
    private static AppServer server;

    /**
     * The server, Ann and Bob's family and Bob's membership are set up once and shared by every
     * test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test starts from an empty OBSERVERS table, whatever ran before it, and the no-guardian
     * test depends on that.
     */
    @Before
    public void signInThePhone() throws Exception {
        Phone.home("child-1", "Bob");
        server.table(OldClientEndpoints.OBSERVERS).clear();
    }

    @Test
    public void theGuardiansFromTheServerGetAPageEach() throws Exception {
        GuardEndpoints.addGuard(server, "child-1", "parent-1", "Mum", true, "2026-01-01 08:00:00");
        GuardEndpoints.addGuard(server, "child-1", "parent-2", "Dad", false, "2026-01-01 08:00:00");

        GuardInfoActivity activity = GuardSession.openFromSosNotice();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // GuardSession.until stops only on a non-null answer, so the page-count check maps false
        // to null to keep the looper running.
        GuardSession.until(() -> pager.getAdapter().getCount() == 2 ? true : null);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Mum is guarding you", ((TextView) activity.findViewById(R.id.tv_guard_name)).getText().toString());
        // Mum, added with true as her flag, is the first page and shows the Manager role.
        assertEquals("Manager", ((TextView) pager.getChildAt(0).findViewById(R.id.guard_page_role)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSecondPageKeepsItsHeightWhenTheGuardiansAreAskedAgain() throws Exception {
        GuardEndpoints.addGuard(server, "child-1", "parent-1", "Mum", true, "2026-01-01 08:00:00");
        GuardEndpoints.addGuard(server, "child-1", "parent-2",
                "Dad, who signed up with a name long enough to take two lines on his page", false, "2026-01-01 08:00:00");
        GuardInfoActivity activity = GuardSession.openFromSosNotice();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        GuardSession.until(() -> pager.getAdapter().getCount() == 2 ? true : null);
        // Moving to the second page and idling a second lets the pager settle before its height
        // and current child are recorded.
        pager.setCurrentItem(1);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int height = pager.getHeight();
        View page = pager.getChildAt(1);

        // A type-10 instruction makes the open screen fetch its guardians again, which rebuilds
        // the pager's pages.
        activity.sendBroadcast(new Intent().setComponent(new ComponentName(activity, InstructionReceiver.class))
                .putExtra("type", 10).putExtra("instruction", "{\"instructionId\":53,\"type\":10,\"data\":\"{}\"}"));
        // The wait ends only when both pager children are new views, so the old second page has
        // really been replaced.
        GuardSession.until(() -> pager.getChildCount() == 2 && pager.getChildAt(0) != page
                && pager.getChildAt(1) != page ? true : null);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the rebuild the pager still shows the second page and keeps the height it had
        // before.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(height, pager.getHeight());
    }

    @Test
    public void withNoGuardianTheScreenHandsOverToTheQrPage() throws Exception {
        GuardInfoActivity activity = GuardSession.openFromSosNotice();
        // Polls until the screen starts another activity, since the hand-over follows the server's
        // empty answer.
        Intent next = GuardSession.until(() -> shadowOf(activity).getNextStartedActivity());

        assertEquals(QRCodeGeneratePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangeOfGuardiansMakesTheOpenScreenAskAgain() throws Exception {
        GuardEndpoints.addGuard(server, "child-1", "parent-1", "Mum", true, "2026-01-01 08:00:00");
        GuardInfoActivity activity = GuardSession.openFromSosNotice();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The first answer has to be shown before Dad is added; otherwise the first fetch could
        // already see both guardians.
        GuardSession.until(() -> pager.getAdapter().getCount() == 1 ? true : null);
        GuardEndpoints.addGuard(server, "child-1", "parent-2", "Dad", false, "2026-01-01 08:00:00");

        activity.sendBroadcast(new Intent().setComponent(new ComponentName(activity, InstructionReceiver.class))
                .putExtra("type", 10).putExtra("instruction", "{\"instructionId\":52,\"type\":10,\"data\":\"{}\"}"));
        GuardSession.until(() -> pager.getAdapter().getCount() == 2 ? true : null);

        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void offlineTheScreenShowsTheNoNetworkStateAndAsksNothing() throws Exception {
        GuardEndpoints.addGuard(server, "child-1", "parent-1", "Mum", true, "2026-01-01 08:00:00");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network's capabilities makes the phone count as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        // The request count from before opening marks where the requests to check begin.
        int requests = server.requests().size();

        GuardInfoActivity activity = GuardSession.openFromSosNotice();
        // Idling past a second lets what the screen posts within that time run before the views
        // are checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_guard_info_no_network).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_guard_info).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_guard_no_network).getVisibility());
        // Only the requests made since the screen opened are searched for the guardian query.
        assertFalse(server.requests().subList(requests, server.requests().size())
                .contains("POST /core/member/v1/client/query-observer"));
    }
}
