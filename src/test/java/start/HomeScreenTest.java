package start;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.coloros.melrelio.home.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import account.Phone;

import server.AppServer;

/** The home screen of a signed-in member loads the family from the server and lists its members by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void homeListsTheFamilysMembers() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");

        HomeActivity home = Phone.home("parent-1", "Ann");

        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        assertNotNull("Bob is not listed", Phone.text(home.getWindow().getDecorView(), "Bob"));
        // Bob has no photo: his face shows the default avatar
        View tile = Phone.text(home.getWindow().getDecorView(), "Bob");
        while (tile.findViewById(com.coloros.melrelio.R.id.ivAvatar) == null) {
            tile = (View) tile.getParent();
        }
        ImageView face = tile.findViewById(com.coloros.melrelio.R.id.ivAvatar);
        Phone.until(() -> face.getDrawable() != null);
        assertNotNull("Bob's face is empty", face.getDrawable());
        // without calendar permission the empty calendar card says what shows there and what it needs
        String asks = home.getString(com.coloros.melrelio.R.string.cal_home_empty_tip);
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), asks) != null);
        assertNotNull("the calendar card does not say what it asks for", Phone.text(home.getWindow().getDecorView(), asks));
    }
}
