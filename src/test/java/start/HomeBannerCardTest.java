/*
 * Checks under Robolectric that three banners added to the shared server's banner table reach
 * home's pager, and that tapping the first shown one starts the web page activity with that
 * banner's url and title. It also checks that the page's location prompt denies access once its
 * dialog is dismissed with the negative button. The server is started once for the class and
 * stopped after it, and the banners and family are stored before home is opened.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.home.WebViewActivity;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.gson.JsonObject;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.OperationEndpoints;

/** Home's banner card loops the published banners (a copy at each end) and a tapped banner opens its web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeBannerCardTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theCardLoopsItsBannersAndOpensTheTappedOne() throws Exception {
        // Banners 1 to 3 differ only in their index, so the url and title asserted after the tap
        // identify which one was opened.
        for (int i = 1; i <= 3; i++) {
            JsonObject link = new JsonObject();
            link.addProperty("linkType", 1);
            link.addProperty("h5Url", "https://h5.example/banner" + i);
            JsonObject banner = new JsonObject();
            banner.addProperty("id", "b" + i);
            banner.addProperty("title", "Banner " + i);
            banner.addProperty("backgroundImage", "file:///nonexistent/b" + i + ".png");
            banner.add("linkVO", link);
            server.table(OperationEndpoints.BANNERS).add(banner);
        }
        Phone.family(server, "parent-1", "The Smiths");
        HomeActivity home = Phone.home("parent-1", "Ann");

        // A one-slot array lets the polling lambda store the pager it finds for the asserts that
        // follow.
        COUIViewPager2[] pager = new COUIViewPager2[1];
        // Polls until the adapter holds 5 items, which is 3 banners plus one copy at each end (3 +
        // 2 = 5).
        Phone.until(() -> (pager[0] = Phone.find(home.getWindow().getDecorView(), COUIViewPager2.class, 0)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getItemCount() == 5);
        assertNotNull("no banner card on home", pager[0]);
        assertEquals(5, pager[0].getAdapter().getItemCount());
        // Position 0 holds the copy of banner 3, so position 1 is the first real banner.
        assertEquals(1, pager[0].getCurrentItem());

        // Empties the queue of started activities so that Phone.started reads only the intent the
        // tap produces.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home started before is passed over
        }
        // The pager's first child is its RecyclerView, and the holder at adapter position 1 is the
        // banner on show.
        RecyclerView.ViewHolder shown = ((RecyclerView) pager[0].getChildAt(0)).findViewHolderForAdapterPosition(1);
        assertNotNull(shown);
        shown.itemView.performClick();
        Intent opened = Phone.started(home);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example/banner1", opened.getStringExtra("url"));
        assertEquals("Banner 1", opened.getStringExtra("title_content"));

        // the page asks for the phone's location: the user is asked first, and Cancel grants none
        WebViewActivity page = (WebViewActivity) Phone.open(opened);
        WebView web = Phone.find(page.getWindow().getDecorView(), WebView.class, 0);
        // The slot stays null until the callback runs, which tells "not yet answered" apart from
        // FALSE, a denial.
        Boolean[] allowed = new Boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.example",
                (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread work so the cancel handler has reported back before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
