package album;

import static org.junit.Assert.assertNotNull;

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

    @Test
    public void theAlbumCardOpensTheFamilysAlbums() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        AlbumServerSession.album(server, "a1", "parent-1", "Trip", String.valueOf(familyId));

        HomeActivity home = Phone.home("parent-1", "Ann");
        TextView[] action = new TextView[1];
        Phone.until(() -> (action[0] = AlbumServerSession.albumAction(home)) != null);
        assertNotNull("no album card on home", action[0]);
        // once home has the family's albums (the list's first refresh can run before its view model has the family)
        AlbumServerSession.await(() -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a1"), null);
        action[0].performClick();

        AlbumListActivity list = Phone.next(home, AlbumListActivity.class);
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(list), "Trip") != null);
        assertNotNull("the album list does not show the album", Phone.text(list.getWindow().getDecorView(), "Trip"));
    }
}
