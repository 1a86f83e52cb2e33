package album;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.album.AlbumListActivity;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AlbumEndpoints;
import server.AppServer;

/** A1 on the phone: the home screen's album card opens the album list, which shows the family's albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AlbumListFromHomeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screen of [activity], laid out on the phone's screen. */
    private static View laidOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
        return root;
    }

    /** The action beside the album card's title on [home], or null. */
    private static TextView albumAction(HomeActivity home) {
        View root = laidOut(home);
        TextView title = Phone.text(root, home.getString(com.coloros.melrelio.album.R.string.album_home_album_title));
        if (title == null) {
            return null;
        }
        return Phone.text((ViewGroup) title.getParent(), home.getString(com.coloros.melrelio.R.string.titleActionText));
    }

    @Test
    public void theAlbumCardOpensTheFamilysAlbums() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        JsonObject album = new JsonObject();
        album.addProperty("atlasId", "a1");
        album.addProperty("ownerId", "parent-1");
        album.addProperty("atlasName", "Trip");
        album.addProperty("familyId", String.valueOf(familyId));
        server.table(AlbumEndpoints.ALBUMS).add(album);

        HomeActivity home = Phone.home("parent-1", "Ann");
        TextView[] action = new TextView[1];
        Phone.until(() -> (action[0] = albumAction(home)) != null);
        assertNotNull("no album card on home", action[0]);
        // once home has the family's albums (the list's first refresh can run before its view model has the family)
        AlbumServerSession.await(() -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a1"), null);
        action[0].performClick();

        AlbumListActivity list = Phone.next(home, AlbumListActivity.class);
        Phone.until(() -> Phone.text(laidOut(list), "Trip") != null);
        assertNotNull("the album list does not show the album", Phone.text(list.getWindow().getDecorView(), "Trip"));
    }
}
