package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.album.manager.AlbumUploadManager;
import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumListActivity;
import com.coloros.melrelio.album.AlbumResources;
import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.ImagePickActivity;
import com.coloros.melrelio.album.ImgBrowserActivity;
import com.coloros.melrelio.album.bean.AlbumUploadBean;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.google.gson.JsonObject;
import com.oplus.cardwidget.domain.action.CardWidgetAction;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.AlbumEndpoints;
import server.AppServer;
import server.CloudFileEndpoints;

/**
 * On the phone: the picker that the album list opens for an album shows the phone's photos; the
 * user picks one and taps upload, pauses the upload from the grid and continues it; the photo reaches the album's cloud files (encrypted with the owner's route cipher)
 * and the album, the other members are told, the upload notice follows it, and the album's grid opens with the photo.
 * Back in the album list, the launcher's album card shows the album's new cover (handed to the launcher through the
 * app's file provider). An upload refused for space opens the payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PickAndUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    /**
     * [user] (named [name]) of the family [familyId] owns its album [albumId] and has a photo on the phone; signed in
     * from the launcher, the user opens the album's picker and picks the photo. Returns the picker.
     */
    static ImagePickActivity photoPicked(String user, String name, long familyId, String albumId)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumServerSession.album(server, albumId, user, "Garden", String.valueOf(familyId));
        // A photo on the phone, with the storage mounted; the user has let the app read the photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(app.getCacheDir(), "garden.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, Object> photo = new HashMap<>();
        photo.put(MediaStore.Images.ImageColumns._ID, 1L);
        photo.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        photo.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, file.lastModified() / 1000);
        photo.put(MediaStore.Images.ImageColumns.DATE_ADDED, file.lastModified() / 1000);
        photo.put(MediaStore.Images.ImageColumns.WIDTH, 40);
        photo.put(MediaStore.Images.ImageColumns.HEIGHT, 30);
        photo.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        photo.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        photo.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        PhonePhotos.install().add(photo);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The user signs in from the launcher.
        Phone.home(user, name);
        // The album screens read the signed-in user's id once, as they open (the grid shows that user's photos); the
        // sign-in stores it: the user goes on once it is known.
        Phone.until(() -> user.equals(SingletonRepository.Companion.getInstance().getUserEmail()));

        // The album list opens the picker for the album (AlbumListActivity.showCreateAlbumDialog).
        ImagePickActivity picker = (ImagePickActivity) Phone.open(new Intent(app, ImagePickActivity.class)
                .putExtra("EXTRA_ALBUM_OWNER_ID", user).putExtra("EXTRA_ALBUM_ID", albumId));
        RecyclerView photos = picker.findViewById(AlbumIds.recyclerView);
        Phone.until(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0);
        Phone.until(() -> {
            AlbumServerSession.laidOut(picker);
            return photos.getChildCount() > 0;
        });
        assertEquals("the picker shows no photo: " + photos.getAdapter().getItemCount() + " items, "
                + photos.getWidth() + "x" + photos.getHeight() + " shown " + photos.isShown(), 1, photos.getChildCount());
        View cell = photos.getChildAt(0);
        cell.performClick();
        // the picked photo fills its cell and shows its check mark at the cell's top end, over the photo
        Phone.until(() -> AlbumServerSession.laidOut(picker) != null);
        cell = photos.getChildAt(0);
        CompoundButton check = cell.findViewById(AlbumIds.checkBox);
        assertTrue("the picked photo shows no check mark", check.isShown() && check.isChecked());
        assertEquals(cell.getWidth(), cell.findViewById(AlbumIds.pickerImage).getWidth());
        assertTrue("the check mark stands under the photo", check.getLeft() > cell.getWidth() / 2
                && ((ViewGroup) cell).indexOfChild(check) > ((ViewGroup) cell).indexOfChild(cell.findViewById(AlbumIds.pickerImage)));
        return picker;
    }

    @Test
    public void aPickedPhotoIsUploadedAndShownInTheAlbum() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        ImagePickActivity picker = photoPicked("parent-1", "Ann", familyId, "garden-1");
        Application app = RuntimeEnvironment.getApplication();
        byte[] photo = Files.readAllBytes(new File(app.getCacheDir(), "garden.jpg").toPath());
        // The photo's first sending waits on the cloud: meanwhile the user pauses the upload from the grid's tip, which
        // then offers Stop and Continue, each with its word, and goes on with Continue.
        CountDownLatch cloud = new CountDownLatch(1);
        server.route("POST", "/open-io/v1/upload", call -> {
            cloud.await();
            throw new AppServer.BizError(500, "paused");
        });
        assertTrue(shadowOf(picker).clickMenuItem(AlbumIds.uploadId));

        ImageListActivity grid = Phone.next(picker, ImageListActivity.class);
        Phone.until(() -> shown(grid, com.coloros.melrelio.album.R.id.tv_pause));
        grid.findViewById(com.coloros.melrelio.album.R.id.tv_pause).performClick();
        Phone.until(() -> shown(grid, com.coloros.melrelio.album.R.id.tv_continue));
        TextView stop = grid.findViewById(com.coloros.melrelio.album.R.id.tv_stop);
        TextView resume = grid.findViewById(com.coloros.melrelio.album.R.id.tv_continue);
        assertEquals(app.getString(com.coloros.melrelio.album.R.string.album_upload_stop), stop.getText().toString().trim());
        assertEquals(app.getString(com.coloros.melrelio.album.R.string.album_continue), resume.getText().toString().trim());
        assertTrue("Stop has no room", stop.isShown() && stop.getWidth() > 0 && resume.getWidth() > 0);
        // The tip says the upload is paused, and Stop asks about the one photo not yet sent (then is cancelled).
        TextView tip = ((View) stop.getParent()).findViewById(com.coloros.melrelio.album.R.id.tv_content);
        assertTrue(tip.getText().toString(), tip.getText().toString()
                .startsWith(app.getString(com.coloros.melrelio.album.R.string.noti_album_upload_pause)));
        stop.performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("Stop asks nothing", Phone.text(question.getWindow().getDecorView(), app.getResources()
                .getQuantityString(com.coloros.melrelio.album.R.plurals.album_upload_cancel_message, 1, "1", "0")));
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        new CloudFileEndpoints().install(server);
        cloud.countDown();
        resume.performClick();
        AlbumUploadBean[] state = new AlbumUploadBean[1];
        Phone.until(() -> {
            AlbumServerSession.laidOut(grid);
            state[0] = AlbumUploadManager.getUploadBeanSnapshot();
            return state[0] != null && state[0].getAllUploadStatusCode() >= 4;
        });
        assertNotNull(state[0]);
        assertEquals(4, state[0].getAllUploadStatusCode());
        assertEquals(0, state[0].getAllUploadResultCode());
        assertEquals(1, server.table(CloudFileEndpoints.FILES).size());
        assertEquals(1, server.table(AlbumEndpoints.ALBUM_ITEMS).size());
        assertEquals("garden-1", server.table(AlbumEndpoints.ALBUM_ITEMS).get(0).get("atlasId").getAsString());
        // The photo is stored encrypted with the owner's route cipher, and the album's item names the stored file.
        JsonObject stored = server.table(CloudFileEndpoints.FILES).get(0);
        assertArrayEquals(photo, AlbumServerSession.decrypted("parent-1",
                Base64.getDecoder().decode(stored.get("content").getAsString())));
        assertEquals(stored.get("key").getAsString(),
                server.table(AlbumEndpoints.ALBUM_ITEMS).get(0).get("fileId").getAsString());
        // The other members are told after the run is marked done.
        Phone.until(() -> !server.table(AlbumEndpoints.UPLOAD_NOTICES).isEmpty());
        assertEquals(1, server.table(AlbumEndpoints.UPLOAD_NOTICES).size());
        assertEquals(state[0].getBatchTaskId(),
                server.table(AlbumEndpoints.UPLOAD_NOTICES).get(0).get("batchTaskId").getAsString());
        // The upload's notice followed it to its end.
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        assertNotNull("no upload notice", shadowOf(notices).getNotification(10000001));
        // The grid shows the album's photo.
        RecyclerView items = grid.getActivityImageListBinding().rvImages;
        Phone.until(() -> {
            AlbumServerSession.laidOut(grid);
            return items.getAdapter() != null && items.getAdapter().getItemCount() > 0 && items.getChildCount() > 0;
        });
        assertTrue("the grid shows nothing", items.getChildCount() > 0);

        // Back in the album list (as home opens it), once it shows the album with its new cover (its refresh stores the
        // cover; the card reads the stored one once), the card host asks the album card for its data.
        AlbumListActivity list = (AlbumListActivity) Phone.open(new Intent(app, AlbumListActivity.class));
        Phone.until(() -> Phone.text(AlbumServerSession.laidOut(list), "Garden") != null);
        AlbumServerSession.await(() -> {
            Album album = AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "garden-1");
            return album == null ? null : album.getThumbFileId();
        }, null);
        Uri card = Uri.parse("content://com.coloros.melrelio.album.card");
        app.getContentResolver().call(card, "subscribed", "album-card-1", null);
        app.getContentResolver().call(card, "onResume", "album-card-1", null);
        Phone.until(() -> "album_card_normal.json".equals(CardWidgetAction.getCardLayout("album-card-1"))
                && CardWidgetAction.getCardData("album-card-1") != null);
        assertEquals("album_card_normal.json", CardWidgetAction.getCardLayout("album-card-1"));
        JSONObject data = CardWidgetAction.getCardData("album-card-1");
        assertTrue(data.toString(), data.getJSONObject("image").getString("image")
                .startsWith("content://com.coloros.melrelio.fileprovider/"));
        // A tap on the card, started as the card host starts its action, opens the album's photos.
        JSONObject tap = data.getJSONObject("clContainer").getJSONObject("onClick");
        Intent open = new Intent(tap.getString("action")).setPackage(tap.getString("packageName"));
        for (Iterator<String> keys = tap.getJSONObject("params").keys(); keys.hasNext(); ) {
            String key = keys.next();
            open.putExtra(key, tap.getJSONObject("params").getString(key));
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens before started is passed over
        }
        ImgBrowserActivity photos = Phone.next(Phone.open(open), ImgBrowserActivity.class);
        assertEquals("garden-1", photos.getIntent().getStringExtra("extra_click_album_id"));
    }

    /** Whether the view [id] of [activity] is shown, once laid out on the phone's screen. */
    private static boolean shown(ImageListActivity activity, int id) {
        View view = AlbumServerSession.laidOut(activity).findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * The family's cloud space is used up; the upload of a picked photo is refused for space, and the picker offers
     * the album's owner more space: the album server's payment page opens in the phone's browser.
     */
    @Test
    public void anUploadRefusedForSpaceOpensThePaymentPage() throws Exception {
        long familyId = Phone.family(server, "payer-1", "The Joneses");
        JsonObject space = new JsonObject();
        space.addProperty("familyId", String.valueOf(familyId));
        space.addProperty("spaceMB", 0);
        server.table(AlbumEndpoints.SPACES).add(space);
        ImagePickActivity picker = photoPicked("payer-1", "Jo", familyId, "garden-2");
        assertTrue(shadowOf(picker).clickMenuItem(AlbumIds.uploadId));

        Dialog[] offer = new Dialog[1];
        Phone.until(() -> (offer[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && offer[0].isShowing());
        assertTrue("no offer of more space", offer[0] instanceof AlertDialog && offer[0].isShowing());
        Button more = ((AlertDialog) offer[0]).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(picker.getString(AlbumResources.cloudConfirmText), more.getText().toString());
        more.performClick();
        Intent[] page = new Intent[1];
        Phone.until(() -> {
            // the system's permission prompts passed over
            for (Intent next = shadowOf(picker).getNextStartedActivity(); next != null && page[0] == null;
                    next = shadowOf(picker).getNextStartedActivity()) {
                page[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            return page[0] != null;
        });
        assertNotNull("no payment page opened", page[0]);
        assertEquals(server.url() + "/h5/album/payment", page[0].getDataString());
    }
}
