package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.coloros.melrelio.home.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import account.Phone;

import server.AppServer;

/**
 * The home screen of a signed-in member loads the family from the server and lists its members by name; made again
 * once the family is loaded, it shows the member's own photo, or the sample photo when the member has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        // The phone turns: home is made again with the family loaded; Ann has no photo, so settings shows the sample
        ShadowProcess.clearKilledProcesses();
        home.recreate();
        Drawable[] icon = new Drawable[1];
        Phone.until(() -> ShadowProcess.wasKilled(Process.myPid()) || (icon[0] = settingsIcon()) instanceof BitmapDrawable);
        assertFalse("home made again ended the process", ShadowProcess.wasKilled(Process.myPid()));
        assertTrue("settings does not show the sample photo", ((BitmapDrawable) icon[0]).getBitmap().sameAs(
                BitmapFactory.decodeResource(home.getResources(), com.coloros.melrelio.R.drawable.common_sample_photo)));
    }

    /** The settings icon of the home screen on show. */
    private static Drawable settingsIcon() {
        for (android.app.Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (shown instanceof HomeActivity) {
                android.view.MenuItem settings = ((HomeActivity) shown).getToolbarOf().getMenu()
                        .findItem(com.coloros.melrelio.R.id.menu_settings);
                return settings == null ? null : settings.getIcon();
            }
        }
        return null;
    }
}
