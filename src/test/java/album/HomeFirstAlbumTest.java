/*
 * Walks through creating the first album from home's empty album card, then the invite offer that
 * comes after it. With a family of one guardian and photo permissions granted, the test waits for
 * the card's create button and for its animation to load, clicks the button, types a name into the
 * naming dialog and confirms it. It then drains the activities started from home until the image
 * picker appears, and checks that the server holds one album with that name whose id the picker
 * got as its album extra. Last, it finds the shown dialog carrying the reject-button id, checks
 * that button reads the add-member text, and follows the invite ways down to the phone number
 * field.
 */
package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.airbnb.lottie.LottieAnimationView;
import com.coloros.melrelio.album.ImagePickActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.garberex.appcompat.edittext.COUIInputView;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import common.ServerSession;

import res.CommonIdRes;
import server.AlbumEndpoints;
import server.AppServer;

/**
 * On the phone: Ann, signed in from the launcher, sees her family's empty album card on home with its animation;
 * its button (with its word) asks for the photos, then for the new album's name, creates the album on the server and
 * opens the image picker for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeFirstAlbumTest {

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
    public void theEmptyAlbumCardCreatesTheFirstAlbum() throws Exception {
        // Only parent-1 is in this family; no member joins, which is what makes home offer an
        // invite later on.
        Phone.family(server, "parent-1", "The Smiths");
        // The user has let the app read the photos (the system's prompt).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);

        HomeActivity home = Phone.home("parent-1", "Ann");
        // The button is looked up by its text, so finding it also checks that it carries the
        // create word.
        String create = home.getString(com.coloros.melrelio.R.string.album_create_new_album);
        TextView[] button = new TextView[1];
        // A one-slot array lets the polling lambda hand the found view back to the test.
        Phone.until(() -> (button[0] = Phone.text(home.getWindow().getDecorView(), create)) != null);
        assertNotNull("no create button on the empty album card", button[0]);
        LottieAnimationView picture = home.findViewById(com.coloros.melrelio.R.id.album_animation);
        // A non-null composition means the card's animation has loaded.
        Phone.until(() -> picture.getComposition() != null);
        button[0].performClick();

        AlertDialog[] named = new AlertDialog[1];
        // Waits for the newest dialog to be an alert dialog that is showing and holds the input
        // view, which marks it as the album naming dialog.
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (named[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && named[0].findViewById(CommonIdRes.dialogInputView) != null);
        COUIInputView name = named[0].findViewById(CommonIdRes.dialogInputView);
        // The name typed here is what the server's album must carry below.
        name.getEditText().setText("Trip");
        // Confirming the name is what creates the album on the server and leads on to the picker.
        named[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] picker = new Intent[1];
        Phone.until(() -> {
            // Each call takes the next started intent off the queue, so the polls drain home's
            // started activities until the picker's turns up; once found, it is kept even if later
            // polls see none.
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ImagePickActivity.class.getName().equals(next.getComponent().getClassName())) {
                picker[0] = next;
            }
            return picker[0] != null;
        });
        assertNotNull("the image picker did not open", picker[0]);
        // The one album on the server must be the one the dialog just created.
        assertEquals(1, server.table(AlbumEndpoints.ALBUMS).size());
        JsonObject album = server.table(AlbumEndpoints.ALBUMS).get(0);
        assertEquals("Trip", album.get("atlasName").getAsString());
        // The picker must be opened for the album the server holds, keyed by its id.
        assertEquals(album.get("atlasId").getAsString(), picker[0].getStringExtra("EXTRA_ALBUM_ID"));

        // Ann's family is only Ann, so home offers to invite a member with her first album; the offer's button
        // opens the invite ways, whose phone number opens the number field.
        Dialog[] offer = new Dialog[1];
        Phone.until(() -> {
            // Scans every shown dialog rather than only the latest, since other dialogs may have
            // opened after the offer; the last match wins.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(app.resources2.ViewIds.rejectButton) != null) {
                    offer[0] = shown;
                }
            }
            return offer[0] != null;
        });
        assertNotNull("no offer to invite", offer[0]);
        TextView invite = offer[0].findViewById(app.resources2.ViewIds.rejectButton);
        // The offer's button with the reject-button id must read the add-member text.
        assertEquals(home.getString(com.coloros.melrelio.R.string.add_member), invite.getText().toString());
        invite.performClick();
        Dialog[] shown = new Dialog[1];
        // The invite ways dialog is known by its first way's layout.
        Phone.until(() -> (shown[0] = ShadowDialog.getLatestDialog()).isShowing()
                && shown[0].findViewById(com.coloros.melrelio.R.id.firstLayout) != null);
        shown[0].findViewById(com.coloros.melrelio.R.id.firstLayout).performClick();
        // After that way is clicked, the newest showing dialog must hold the number field.
        Phone.until(() -> (shown[0] = ShadowDialog.getLatestDialog()).isShowing()
                && shown[0].findViewById(com.coloros.melrelio.R.id.phone_input) != null);
        assertNotNull("no number field", shown[0].findViewById(com.coloros.melrelio.R.id.phone_input));
    }
}
