package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.album.AlbumListActivity;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.home.HomeActivity;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the phone: after the first sign-in the home screen's album card shows the family's album; the card's
 * action (beside its title) opens the album list, which shows the family's albums (each its thumb with its name under
 * it).
 */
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

    @Test
    public void theAlbumCardOpensTheFamilysAlbums() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        AlbumServerSession.album(server, "trip-1", "parent-1", "Trip", String.valueOf(familyId));

        HomeActivity home = Phone.home("parent-1", "Ann");
        TextView[] action = new TextView[1];
        View[] title = new View[1];
        Phone.until(() -> (action[0] = AlbumServerSession.albumAction(home)) != null
                && (title[0] = Phone.text((View) action[0].getParent(),
                        home.getString(com.coloros.melrelio.album.R.string.album_home_album_title))) != null);
        assertNotNull("no album card on home", action[0]);
        assertTrue("the album card's action stands on its title", action[0].getLeft() >= title[0].getRight());
        // once home has the family's albums (the list's first refresh can run before its view model has the family)
        AlbumServerSession.await(() -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "trip-1"), null);
        // After this first sign-in the album card shows the family's album
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(home), "Trip") != null);
        assertNotNull("the album card is empty", Phone.text(home.getWindow().getDecorView(), "Trip"));
        action[0].performClick();

        AlbumListActivity list = Phone.next(home, AlbumListActivity.class);
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(list), "Trip") != null);
        TextView name = Phone.text(list.getWindow().getDecorView(), "Trip");
        assertNotNull("the album list does not show the album", name);
        // The album's thumb, its name under it, in the list's padded width.
        View row = (View) name.getParent();
        View thumb = row.findViewById(com.coloros.melrelio.R.id.album_image);
        assertTrue("the album's name stands on its thumb", thumb.getHeight() > 0 && name.getTop() >= thumb.getBottom());
        assertEquals(list.getResources().getDimensionPixelSize(com.coloros.melrelio.R.dimen.album_list_padding),
                row.getLeft());
    }
}
