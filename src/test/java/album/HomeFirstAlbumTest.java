package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.album.ImagePickActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;
import com.garberex.appcompat.edittext.COUIInputView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import res.CommonIdRes;
import server.AlbumEndpoints;
import server.AppServer;

/**
 * M1 on the phone: a family without albums sees the empty album card on its home screen; its button (with its
 * word) asks for the photos, then for the new album's name, creates the album on the server and opens the image
 * picker for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeFirstAlbumTest {

    private static JsonObject member(String id, String name, boolean self) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", id);
        member.addProperty("userName", name);
        member.addProperty("status", "ok");
        member.addProperty("isLoginUser", self);
        member.addProperty("isManager", self);
        return member;
    }

    @Test
    public void theEmptyAlbumCardCreatesTheFirstAlbum() throws Exception {
        AppServer server = AlbumServerSession.start();
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            JsonArray members = new JsonArray();
            members.add(member("parent-1", "Ann", true));
            members.add(member("child-1", "Bob", false));
            JsonObject family = new JsonObject();
            family.addProperty("familyId", 7L);
            family.addProperty("familyName", "The Smiths");
            family.addProperty("familyCountry", "CN");
            family.addProperty("creatorUserId", "parent-1");
            family.add("memberList", members);
            return family;
        });
        AlbumServerSession.signIn();
        DeclarationRepo declaration = new DeclarationRepo();
        Phone.await((s, c) -> declaration.setShowUserNotice(true, c));
        SingletonRepository.Companion.getInstance().saveUserToken("parent-1");
        Phone.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(7L, c));
        Phone.online();
        // The user has let the app read the photos (the system's prompt).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String create = home.getString(com.coloros.melrelio.R.string.album_create_new_album);
        TextView[] button = new TextView[1];
        Phone.until(() -> (button[0] = Phone.text(home.getWindow().getDecorView(), create)) != null);
        assertNotNull("no create button on the empty album card", button[0]);
        button[0].performClick();

        AlertDialog[] named = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (named[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && named[0].findViewById(CommonIdRes.dialogInputView) != null);
        COUIInputView name = named[0].findViewById(CommonIdRes.dialogInputView);
        name.getEditText().setText("Trip");
        named[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] picker = new Intent[1];
        Phone.until(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ImagePickActivity.class.getName().equals(next.getComponent().getClassName())) {
                picker[0] = next;
            }
            return picker[0] != null;
        });
        assertNotNull("the image picker did not open", picker[0]);
        assertEquals(1, server.table(AlbumEndpoints.ALBUMS).size());
        JsonObject album = server.table(AlbumEndpoints.ALBUMS).get(0);
        assertEquals("Trip", album.get("atlasName").getAsString());
        assertEquals(album.get("atlasId").getAsString(), picker[0].getStringExtra("EXTRA_ALBUM_ID"));
    }
}
