/*
 * Opens the older main screen under Robolectric against a server started for this class, whose
 * client table the tests fill through OldClientEndpoints, and reads the ViewPager's pages back by
 * each page's Integer tag. The @Before signs in through OldMainSession and empties the client
 * table, so every test starts with no followed members. The tests cover one page per member with
 * the dots and top bar, a single sample page when there are none, the page kept across a reopen,
 * the last page after a launch extra, and the offline view.
 */
package oldmain;

import static account.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;

import common.ServerSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;
import server.OldClientEndpoints;

/** The older main screen shows the guardian's followed members, a page each, from the server's client list. */
@RunWith(RobolectricTestRunner.class)
public class MainInfoScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        OldMainSession.signIn();
        // Cleared after signing in so each test sees only the clients it adds; the server lives
        // for the whole class and would otherwise keep rows from earlier tests.
        server.table(OldClientEndpoints.CLIENTS).clear();
    }

    @Test
    public void theFollowedMembersFromTheServerGetAPageEach() throws Exception {
        addClient("client-1", "Grandma");
        addClient("client-2", "Tom");

        MainInfoActivity activity = Robolectric.buildActivity(MainInfoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        // The adapter count can reach 2 before both pages are bound, so the wait also needs two
        // names read back.
        until(() -> pager.getAdapter().getCount() == 2 && pageNames(pager).size() == 2);

        assertEquals(List.of("Grandma", "Tom"), pageNames(pager));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading_container).getVisibility());
        // Two pages: the page dots show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view_page_point).getVisibility());
        // The names stand below the top bar, whose add and menu buttons show.
        View bar = activity.findViewById(R.id.abl);
        // A pager top at or below the bar's bottom means the bar does not cover the names.
        assertTrue("a name stands under the top bar", pager.getTop() >= bar.getBottom());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_add)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_menu)).getDrawable());
    }

    @Test
    public void withNoFollowedMemberOneSamplePageAsksToAddOne() throws Exception {
        MainInfoActivity activity = Robolectric.buildActivity(MainInfoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        // With an empty client table the pager still holds one page, whose name field carries the
        // text asking to add a member.
        until(() -> pageNames(pager).size() == 1
                && activity.findViewById(R.id.ll_loading_container).getVisibility() == View.GONE);

        assertEquals(List.of(activity.getString(R.string.main_empty_press_add_text)), pageNames(pager));
    }

    @Test
    public void theScreenOpensAgainOnThePageItWasLeftOn() throws Exception {
        addClient("client-1", "Grandma");
        addClient("client-2", "Tom");
        addClient("client-3", "Lily");
        ActivityController<MainInfoActivity> first = Robolectric.buildActivity(MainInfoActivity.class).setup();
        ViewPager pager = first.get().findViewById(R.id.main_view_pager);
        until(() -> pageNames(pager).size() == 3);
        // Page 2 (Lily) is chosen, then the activity is finished and driven through pause, stop
        // and destroy so that whatever it saves on leaving is written before a new instance opens.
        pager.setCurrentItem(2);
        first.get().finish();
        first.pause().stop().destroy();

        MainInfoActivity again = Robolectric.buildActivity(MainInfoActivity.class).setup().get();
        ViewPager pagerAgain = again.findViewById(R.id.main_view_pager);
        until(() -> pageNames(pagerAgain).size() == 3);

        assertEquals(2, pagerAgain.getCurrentItem());
    }

    @Test
    public void afterABindTheScreenOpensOnTheLastMember() throws Exception {
        addClient("client-1", "Grandma");
        addClient("client-2", "Tom");
        addClient("client-3", "Lily");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainInfoActivity.class)
                .putExtra("extra_to_main_config", 102);

        MainInfoActivity activity = Robolectric.buildActivity(MainInfoActivity.class, open).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        until(() -> pageNames(pager).size() == 3 && pager.getCurrentItem() == 2);

        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void offlineTheScreenSaysSoInsteadOfLoading() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null capabilities on the active network make the device look offline to code that checks
        // network capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);

        MainInfoActivity activity = Robolectric.buildActivity(MainInfoActivity.class).setup().get();
        // Idled so the visibility changes and the toast posted while the screen starts have run.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_net_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_view_pager).getVisibility());
        assertEquals(activity.getString(R.string.main_toast_refresh_no_network), ShadowToast.getTextOfLatestToast());
    }

    /** The follower card's name on each page the pager holds, in page order. */
    private static List<String> pageNames(ViewPager pager) {
        // Idles first so pending page binds run. The array is sized by the adapter count and
        // filled by each child's Integer tag, which keeps names in page order whatever the child
        // order. Children with no name view, no Integer tag or a tag past the count are skipped,
        // and empty slots are dropped, so an unbound page makes the list shorter.
        ShadowLooper.idleMainLooper();
        String[] names = new String[pager.getAdapter() == null ? 0 : pager.getAdapter().getCount()];
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView name = page.findViewById(R.id.main_card_title_follower_name);
            if (name != null && page.getTag() instanceof Integer && (Integer) page.getTag() < names.length) {
                names[(Integer) page.getTag()] = name.getText().toString();
            }
        }
        List<String> shown = new ArrayList<>();
        for (String name : names) {
            if (name != null) {
                shown.add(name);
            }
        }
        return shown;
    }

    private static void addClient(String clientVaId, String name) {
        // Every client goes under parent-1 with the same phone number; only the id and the name
        // differ.
        OldClientEndpoints.addClient(server, "parent-1", clientVaId, name, "13800000001");
    }
}
