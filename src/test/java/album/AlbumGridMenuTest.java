package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.R;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.AlbumFileUtil;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.home.viewmodel.HomeViewModel;
import com.garberex.appcompat.edittext.COUIInputView;
import com.google.gson.JsonObject;

import common.ServerSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import res.CommonIdRes;
import server.AlbumEndpoints;
import server.AppServer;

/**
 * On the phone: Ann, signed in from the launcher, sees her family's albums on home's album strip; a
 * tap on one opens its grid, where a big photo, of which the server makes no thumbnail, is selected and downloaded into
 * the phone's album folder, and its row then shows a thumbnail made from the phone's file; the grid's menu renames the
 * album and then deletes it, on the server and on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AlbumGridMenuTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The server's album [albumId], or null. */
    private static JsonObject album(String albumId) {
        for (JsonObject row : server.table(AlbumEndpoints.ALBUMS).toArray(new JsonObject[0])) {
            if (albumId.equals(row.get("atlasId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** The first photo cell of the grid, once shown. */
    private static View photoCell(ImageListActivity grid) {
        AlbumServerSession.laidOut(grid);
        RecyclerView items = grid.getActivityImageListBinding().rvImages;
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (items.getChildViewHolder(child).getClass().getSimpleName().equals("ImageViewHolder")) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theStripsAlbumIsRenamedAndDeletedFromItsGrid() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        AlbumServerSession.album(server, "g1", "parent-1", "Trip", String.valueOf(familyId));
        AlbumServerSession.album(server, "g2", "parent-1", "School", String.valueOf(familyId));
        // g1 holds a big photo (its noise makes it over 4 MB), uploaded in parts, each encrypted with its owner's route
        // cipher: the server makes no thumbnail of a file kept in parts, for the strip or for the grid
        Bitmap lake = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        lake.setPixels(new Random(7).ints(2000 * 1500).toArray(), 0, 2000, 0, 0, 2000, 1500);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        lake.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        byte[] photo = jpeg.toByteArray();
        AlbumServerSession.cloudFileInParts(server, "parent-1", "file-g1", photo);
        AlbumServerSession.photo(server, "g1", "parent-1", "lake", "file-g1", photo);
        // Ann has let the app use the phone's photos (the system's prompts).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        HomeActivity home = Phone.home("parent-1", "Ann");

        // The strip shows the family's albums by name. Home's first album fetch can run before the family and its
        // members are stored (HomeAlbumRepo skips family 0 and keeps only the stored members' albums), and then shows
        // none: once home has loaded the family, the user refreshes home.
        HomeViewModel model = home.getHomeViewModelOf(home);
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(home), "Trip") != null
                && Phone.text(home.getWindow().getDecorView(), "School") != null
                || Boolean.FALSE.equals(model.getHomeLoadingLiveData().getValue())
                && Long.valueOf(familyId).equals(model.getSelectedFamilyIdLiveData().getValue()));
        if (Phone.text(AlbumServerSession.laidOut(home), "Trip") == null
                || Phone.text(home.getWindow().getDecorView(), "School") == null) {
            model.refreshCurrentFamily(true);
            Phone.until(() -> Phone.text(AlbumServerSession.laidOut(home), "Trip") != null
                    && Phone.text(home.getWindow().getDecorView(), "School") != null);
        }
        View cover = Phone.text(home.getWindow().getDecorView(), "Trip");
        assertNotNull("the strip does not show the album", cover);
        View other = Phone.text(home.getWindow().getDecorView(), "School");
        assertNotNull("the strip does not show the album", other);
        // The covers side by side, each its picture over its name.
        int[] trip = new int[2];
        int[] school = new int[2];
        cover.getLocationInWindow(trip);
        other.getLocationInWindow(school);
        assertTrue("the strip's covers stand on one another",
                Math.abs(school[1] - trip[1]) < cover.getHeight() && Math.abs(school[0] - trip[0]) >= cover.getWidth());
        View picture = ((View) cover.getParent()).findViewById(R.id.cover);
        assertTrue("the cover's picture is not above its name",
                picture.getHeight() > 0 && cover.getTop() >= picture.getBottom());
        while (!cover.hasOnClickListeners() && cover.getParent() instanceof ViewGroup) {
            cover = (View) cover.getParent();
        }
        cover.performClick();
        ImageListActivity grid = Phone.next(home, ImageListActivity.class);

        // The photo, selected in the grid, is downloaded, decrypted, checked and saved in the phone's album folder
        View[] cell = new View[1];
        Phone.until(() -> (cell[0] = photoCell(grid)) != null);
        assertNotNull("the grid shows no photo", cell[0]);
        shadowOf(grid).clickMenuItem(R.id.menu_select);
        ShadowLooper.idleMainLooper();
        photoCell(grid).performClick();
        grid.findViewById(R.id.btn_download).performClick();
        AlertDialog[] alert = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (alert[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertNotNull("no download notice", alert[0]);
        // the notice asks about the download itself, on any network
        TextView asked = Phone.text(alert[0].getWindow().getDecorView(), grid.getString(R.string.album_security_title));
        assertTrue("the notice asks about mobile data", asked != null && !asked.getText().toString().contains("mobile data"));
        alert[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(AlbumFileUtil.INSTANCE.getAlbumDirectory());
        File[] saved = new File[1];
        Phone.until(() -> {
            File[] files = folder.listFiles((dir, file) -> file.endsWith("lake.jpg"));
            saved[0] = files != null && files.length > 0 && files[0].length() == photo.length ? files[0] : null;
            return saved[0] != null;
        });
        assertNotNull("the photo is not saved in the album folder", saved[0]);
        assertArrayEquals(photo, Files.readAllBytes(saved[0].toPath()));
        shadowOf(grid).clickMenuItem(R.id.menu_cancel_select);
        ShadowLooper.idleMainLooper();

        // The photo's row, bound once more at most, shows the thumbnail made from the phone's file
        RecyclerView items = grid.getActivityImageListBinding().rvImages;
        int row = items.getChildAdapterPosition(photoCell(grid));
        int[] rebinds = new int[1];
        items.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rebinds[0] += positionStart <= row && row < positionStart + itemCount ? 1 : 0;
            }
        });
        Phone.until(() -> rebinds[0] > 1
                || ((ImageView) photoCell(grid).findViewById(R.id.iv_image)).getDrawable() != null);
        assertTrue("the photo's row keeps binding", rebinds[0] <= 1);
        assertEquals("the photo's row does not show the thumbnail made from the phone's file",
                AlbumFileUtil.INSTANCE.getCachedThumbPath(grid, "file-g1"),
                photoCell(grid).findViewById(R.id.iv_image).getTag(R.id.image_path_tag));

        // Rename from the grid's menu
        shadowOf(grid).clickMenuItem(R.id.menu_rename);
        AlertDialog[] named = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (named[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && named[0].findViewById(CommonIdRes.dialogInputView) != null);
        COUIInputView name = named[0].findViewById(CommonIdRes.dialogInputView);
        name.getEditText().setText("Holiday");
        named[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.until(() -> "Holiday".equals(album("g1").get("atlasName").getAsString()));
        assertEquals("Holiday", album("g1").get("atlasName").getAsString());

        // Delete the album from the grid's menu
        shadowOf(grid).clickMenuItem(R.id.menu_delete_album);
        AlertDialog[] confirm = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() != named[0]
                && (confirm[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        confirm[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Phone.until(() -> album("g1") == null && grid.isFinishing());
        assertEquals(null, album("g1"));
        assertNotNull("the other album went too", album("g2"));
        assertTrue("the grid stays open", grid.isFinishing());
        assertEquals(Boolean.TRUE, AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "g1") == null, Boolean.TRUE));
    }
}
