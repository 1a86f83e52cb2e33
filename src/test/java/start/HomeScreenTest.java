package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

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
import server.FamilyEndpoints;

/**
 * The home screen of a signed-in member loads the family from the server and lists its members by name; once the
 * family is loaded, its settings show the member's own photo, and, made again, the sample photo when she has none.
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

    @Test
    public void firstHomeShowsTheMembersOwnPhoto() throws Exception {
        // Cathy has a photo of her own, a red square (the stand-in serves no pictures: her row holds it as a data url)
        FamilyEndpoints.account(server, "parent-2", "Cathy", "13800000003");
        Phone.family(server, "parent-2", "The Browns");
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        for (JsonObject member : server.table(FamilyEndpoints.MEMBERS)) {
            if ("parent-2".equals(member.get("userId").getAsString())) {
                member.addProperty("avatarUrl",
                        "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
            }
        }

        // the first home after her sign-in: once her family is loaded, settings shows her photo
        Phone.home("parent-2", "Cathy");
        Drawable[] icon = new Drawable[1];
        Phone.until(() -> (icon[0] = settingsIcon()) instanceof BitmapDrawable && centre(icon[0]) == Color.RED);
        assertTrue("settings does not show her own photo", centre(icon[0]) == Color.RED);
    }

    /** The colour at the middle of [icon]'s picture. */
    private static int centre(Drawable icon) {
        Bitmap picture = ((BitmapDrawable) icon).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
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
