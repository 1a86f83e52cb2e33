package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.album.AlbumFileUtil;
import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumListActivity;
import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.ImgBrowserActivity;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.home.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * On the phone: a photo of an album, opened from the album's grid in the full-screen viewer, is downloaded with the
 * viewer's download button: fetched from the cloud file service, decrypted with the owner's route cipher, checked
 * against its md5 and saved into the phone's album folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ViewerDownloadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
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
    public void aPhotoOpenedFromTheGridIsSavedFromTheViewer() throws Exception {
        long familyId = Phone.family(server, "viewer-1", "The Piers");
        Application app = RuntimeEnvironment.getApplication();
        byte[] photo = new byte[3000];
        new Random(17).nextBytes(photo);
        // The photo as an upload left it on the cloud service: encrypted with the album owner's route cipher.
        AlbumServerSession.cloudFile(server, "viewer-1", "file-pier", photo);
        AlbumServerSession.album(server, "a7v", "viewer-1", "Harbour", String.valueOf(familyId));
        AlbumServerSession.photo(server, "a7v", "viewer-1", "pier", "file-pier", photo);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        HomeActivity home = Phone.home("viewer-1", "Vic");

        // Home's album card opens the album list once home has the family's albums; the user taps the album, then
        // its photo in the grid.
        TextView[] albums = new TextView[1];
        Phone.until(() -> (albums[0] = AlbumServerSession.albumAction(home)) != null);
        AlbumServerSession.await(() -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("viewer-1", "a7v"), null);
        albums[0].performClick();
        AlbumListActivity list = Phone.next(home, AlbumListActivity.class);
        TextView[] name = new TextView[1];
        Phone.until(() -> (name[0] = Phone.text(AlbumServerSession.laidOut(list), "Harbour")) != null);
        assertNotNull("the album list does not show the album", name[0]);
        View row = name[0];
        while (!row.hasOnClickListeners() && row.getParent() instanceof ViewGroup) {
            row = (View) row.getParent();
        }
        row.performClick();
        ImageListActivity grid = Phone.next(list, ImageListActivity.class);
        View[] cell = new View[1];
        Phone.until(() -> (cell[0] = photoCell(grid)) != null);
        assertNotNull("the grid shows no photo", cell[0]);
        cell[0].performClick();

        // In the viewer the user taps download once the photo shows (a tap before the viewer has its photo list saves
        // nothing).
        ImgBrowserActivity viewer = Phone.next(grid, ImgBrowserActivity.class);
        Phone.until(() -> {
            ImageView shown = Phone.find(AlbumServerSession.laidOut(viewer), ImageView.class,
                    com.coloros.melrelio.R.id.imageView);
            return shown != null && shown.getDrawable() != null;
        });
        // the title is the photo's upload day, as a date
        assertEquals(com.coloros.melrelio.common.utils.DateFormatUtil.INSTANCE.formatMonthDay(1000L),
                viewer.getSupportActionBar().getTitle().toString());
        View download = viewer.findViewById(AlbumIds.browserTitleText);
        assertNotNull(download);
        assertEquals("the download and delete buttons are not in one row",
                viewer.findViewById(AlbumIds.indexText).getTop(), download.getTop());
        // download and delete show their icons, and they differ
        Drawable downloadIcon = ((TextView) download).getCompoundDrawables()[1];
        Drawable deleteIcon = ((TextView) viewer.findViewById(AlbumIds.indexText)).getCompoundDrawables()[1];
        assertTrue("download or delete shows no icon", downloadIcon != null && deleteIcon != null);
        assertNotEquals(((GradientDrawable) downloadIcon).getColor().getDefaultColor(),
                ((GradientDrawable) deleteIcon).getColor().getDefaultColor());
        download.performClick();
        File folder = new File(AlbumFileUtil.INSTANCE.getAlbumDirectory());
        File[] saved = new File[1];
        Phone.until(() -> {
            File[] files = folder.listFiles((dir, file) -> file.endsWith("pier.jpg"));
            saved[0] = files != null && files.length > 0 && files[0].length() == photo.length ? files[0] : null;
            return saved[0] != null;
        });
        assertNotNull("the photo is not saved in the album folder", saved[0]);
        assertArrayEquals(photo, Files.readAllBytes(saved[0].toPath()));
    }
}
