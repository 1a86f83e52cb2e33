/*
 * Checks that scrolling an album's image grid makes it ask the server for each page of photos in
 * turn, up to the last. The test puts a family album with three photos on the test server, opens
 * home and waits until the album shows on the card, refreshing the family if loading ended without
 * it. It then swaps the item query route for one that serves one photo a page and records each
 * asked page index. Every answer is held on a latch until a drag has been sent to the grid.
 * Clicking the album's cover opens the grid, and the test waits until the last page's index has
 * been asked for.
 */
package album;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.home.viewmodel.HomeViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import common.ServerSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AlbumEndpoints;
import server.AppServer;

/**
 * On the phone: the server sends an album's photos a page at a time; while Ann scrolls the album's grid, the grid
 * asks for each next page in turn, up to the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GridPagesTest {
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
    public void theScrolledGridAsksForEveryPage() throws Exception {
        // The album is filed under this family's id so that home's album card, which shows the
        // selected family's albums, lists it.
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        AlbumServerSession.album(server, "g1", "parent-1", "Pets", String.valueOf(familyId));
        for (String name : new String[] {"cat", "dog", "fish"}) {
            // Each photo's content is just the bytes of its name; photo() stores the matching md5,
            // size and file id beside it.
            AlbumServerSession.photo(server, "g1", "parent-1", name, "file-" + name, name.getBytes());
        }
        HomeActivity home = Phone.home("parent-1", "Ann");
        // The view model tells when home has finished loading and which family it selected.
        HomeViewModel model = home.getHomeViewModelOf(home);
        // Stops waiting either when the album's name is on the laid-out card, or when loading is
        // over with this family selected; in the second case the card may still lack the album,
        // which the block below handles.
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(home), "Pets") != null
                || Boolean.FALSE.equals(model.getHomeLoadingLiveData().getValue())
                && Long.valueOf(familyId).equals(model.getSelectedFamilyIdLiveData().getValue()));
        if (Phone.text(AlbumServerSession.laidOut(home), "Pets") == null) {
            // Forces a fresh load of the selected family, after which the album's name is expected
            // on the card.
            model.refreshCurrentFamily(true);
            Phone.until(() -> Phone.text(AlbumServerSession.laidOut(home), "Pets") != null);
        }

        // The server sends one photo a page; the grid's first page comes once Ann's finger moves on the grid.
        List<JsonObject> photos = new ArrayList<>(server.table(AlbumEndpoints.ALBUM_ITEMS));
        // Written by the route handler and read by the test's polling loop, so a copy-on-write
        // list keeps each read whole across the two threads.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // Opened once, after the drag; until then every page answer waits on it.
        CountDownLatch dragged = new CountDownLatch(1);
        server.route("POST", "/atlas/v1/queryItem", call -> {
            JsonElement index = call.body().getAsJsonObject("pageReq").get("pageIndex");
            // A request without a page index, or with a null one, counts as page 0.
            int page = index == null || index.isJsonNull() ? 0 : index.getAsInt();
            asked.add(page);
            // Blocks only the server's side of the call, so the test can go on to open the grid
            // and send the drag.
            dragged.await();
            JsonObject pageResp = new JsonObject();
            pageResp.addProperty("pageSize", 1);
            pageResp.addProperty("pageIndex", page + 1);
            pageResp.addProperty("pageSession", "pets");
            // With three photos, page 0 answers index 1 and complete false, page 1 answers index
            // 2, and page 2 answers index 3 with complete true, since 2 + 1 == 3.
            pageResp.addProperty("complete", page + 1 == photos.size());
            JsonArray items = new JsonArray();
            // Each page holds exactly the photo stored at that page's index.
            items.add(photos.get(page));
            JsonObject data = new JsonObject();
            data.add("pageResp", pageResp);
            data.add("counts", new JsonObject());
            data.add("items", items);
            return data;
        });
        // Climbs from the album's name to the nearest ancestor with a click listener, which is
        // taken as the cover; at the root it stops even with no listener found.
        View cover = Phone.text(home.getWindow().getDecorView(), "Pets");
        while (!cover.hasOnClickListeners() && cover.getParent() instanceof ViewGroup) {
            cover = (View) cover.getParent();
        }
        cover.performClick();
        ImageListActivity grid = Phone.next(home, ImageListActivity.class);

        RecyclerView rows = grid.getActivityImageListBinding().rvImages;
        // Lays the grid out at the phone's full size so the list has measured rows it can scroll.
        AlbumServerSession.laidOut(grid);
        long now = SystemClock.uptimeMillis();
        // A press at y 1500 then a move to y 900 is a 600-pixel upward drag, 100 ms later, in the
        // grid's middle column.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 1500, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 600, 900, 0));
        dragged.countDown();
        // Lays the grid out again on each poll so rows bound from newly answered pages get placed,
        // letting the grid reach the end of its list and ask again.
        Phone.until(() -> AlbumServerSession.laidOut(grid) != null && asked.contains(photos.size() - 1));
        // With three photos the last page index is 2.
        assertTrue("the grid stops asking before the last page", asked.contains(photos.size() - 1));
    }
}
