package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.coloros.familyguard.album.manager.AlbumUploadManager;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.net.CloudApi;
import com.coloros.familyguard.album.repository.ImagePikerRepo;
import com.coloros.melrelio.album.bean.AlbumUploadBean;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.viewmodel.ImagePickerViewModel;
import com.coloros.melrelio.album.viewmodel.MediaInfo;
import com.google.gson.JsonObject;

import crypto2.AES256Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AlbumEndpoints;
import server.AppServer;
import server.CloudFileEndpoints;

/**
 * A4: files picked in the picker are uploaded to the album: space is applied for, each file goes to the cloud file
 * service encrypted with the owner's route cipher (a big file in parts, each encrypted), the album server gets the item
 * and the other members are told.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadToAlbumTest {
    private static AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    @Test
    public void aPickedFileIsStoredEncryptedAndAddedToTheAlbum() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject album = new JsonObject();
        album.addProperty("atlasId", "a4");
        album.addProperty("ownerId", "parent-1");
        album.addProperty("atlasName", "Garden");
        album.addProperty("familyId", "7");
        server.table(AlbumEndpoints.ALBUMS).add(album);
        byte[] photo = new byte[3000];
        new Random(4).nextBytes(photo);
        File file = new File(app.getCacheDir(), "garden.jpg");
        Files.write(file.toPath(), photo);
        MediaInfo picked = new MediaInfo(1L, null, file.getPath(), file.lastModified(), file.length(), null, 40, 30,
                101, 0, 0);
        ImagePickerViewModel viewModel = new ImagePickerViewModel(app,
                new ImagePikerRepo(AlbumApi.Companion.getApi(), CloudApi.Companion.getApi(), AlbumDatabase.getInstance()));

        viewModel.uploadFiles("parent-1", "a4", Collections.singletonList(picked));
        AlbumUploadBean state = null;
        for (int i = 0; i < 300; i++) {
            state = AlbumUploadManager.getUploadBeanSnapshot();
            if (state != null && state.getAllUploadStatusCode() >= 4) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNotNull(state);
        assertEquals(4, state.getAllUploadStatusCode());
        assertEquals(0, state.getAllUploadResultCode());
        assertEquals(1, server.table(CloudFileEndpoints.FILES).size());
        JsonObject stored = server.table(CloudFileEndpoints.FILES).get(0);
        byte[] cipher = AES256Util.INSTANCE.decodeUrlBase64(
                Base64.getUrlEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                        .digest("parent-1".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        byte[] content = Base64.getDecoder().decode(stored.get("content").getAsString());
        java.lang.reflect.Field iv = AES256Util.class.getDeclaredField("DEFAULT_KEY");
        iv.setAccessible(true);
        assertArrayEquals(photo, AES256Util.INSTANCE.decrypt(content, cipher, 0, content.length,
                (byte[]) iv.get(AES256Util.INSTANCE), "AES/CBC/PKCS5Padding"));
        assertEquals(1, server.table(AlbumEndpoints.ALBUM_ITEMS).size());
        JsonObject item = server.table(AlbumEndpoints.ALBUM_ITEMS).get(0);
        assertEquals("a4", item.get("atlasId").getAsString());
        assertEquals(stored.get("key").getAsString(), item.get("fileId").getAsString());
        // The other members are told after the run is marked done.
        for (int i = 0; i < 100 && server.table(AlbumEndpoints.UPLOAD_NOTICES).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.table(AlbumEndpoints.UPLOAD_NOTICES).size());
        assertEquals(state.getBatchTaskId(),
                server.table(AlbumEndpoints.UPLOAD_NOTICES).get(0).get("batchTaskId").getAsString());
    }

    @Test
    public void aFileOverTheSmallFileThresholdGoesUpInPartsEachEncrypted() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject album = new JsonObject();
        album.addProperty("atlasId", "a4-big");
        album.addProperty("ownerId", "parent-1");
        album.addProperty("atlasName", "Holiday");
        album.addProperty("familyId", "7");
        server.table(AlbumEndpoints.ALBUMS).add(album);
        // Over the server's small-file threshold (4 MiB): two parts of the 4 MiB slice size.
        byte[] video = new byte[4194304 + 1000];
        new Random(6).nextBytes(video);
        File file = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(file.toPath(), video);
        MediaInfo picked = new MediaInfo(3L, null, file.getPath(), file.lastModified(), file.length(), null, 40, 30,
                101, 0, 0);
        ImagePickerViewModel viewModel = new ImagePickerViewModel(app,
                new ImagePikerRepo(AlbumApi.Companion.getApi(), CloudApi.Companion.getApi(), AlbumDatabase.getInstance()));

        viewModel.uploadFiles("parent-1", "a4-big", Collections.singletonList(picked));
        AlbumUploadBean state = null;
        for (int i = 0; i < 300; i++) {
            state = AlbumUploadManager.getUploadBeanSnapshot();
            if (state != null && "a4-big".equals(state.getAlbumId()) && state.getAllUploadStatusCode() >= 4) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNotNull(state);
        assertEquals(4, state.getAllUploadStatusCode());
        assertEquals(1, server.table(CloudFileEndpoints.FILES).size());
        JsonObject stored = server.table(CloudFileEndpoints.FILES).get(0);
        assertEquals(2, stored.getAsJsonArray("parts").size());
        byte[] cipher = AES256Util.INSTANCE.decodeUrlBase64(
                Base64.getUrlEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                        .digest("parent-1".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        java.lang.reflect.Field iv = AES256Util.class.getDeclaredField("DEFAULT_KEY");
        iv.setAccessible(true);
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        for (com.google.gson.JsonElement part : stored.getAsJsonArray("parts")) {
            byte[] content = Base64.getDecoder().decode(part.getAsString());
            plain.write(AES256Util.INSTANCE.decrypt(content, cipher, 0, content.length,
                    (byte[]) iv.get(AES256Util.INSTANCE), "AES/CBC/PKCS5Padding"));
        }
        assertArrayEquals(video, plain.toByteArray());
        assertEquals(stored.get("key").getAsString(),
                server.table(AlbumEndpoints.ALBUM_ITEMS).get(0).get("fileId").getAsString());
    }

    @Test
    public void anUploadToAnAlbumDeletedMeanwhileEndsAsAlbumDeleted() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        byte[] photo = new byte[500];
        new Random(5).nextBytes(photo);
        File file = new File(app.getCacheDir(), "gone.jpg");
        Files.write(file.toPath(), photo);
        MediaInfo picked = new MediaInfo(2L, null, file.getPath(), file.lastModified(), file.length(), null, 40, 30,
                101, 0, 0);
        ImagePickerViewModel viewModel = new ImagePickerViewModel(app,
                new ImagePikerRepo(AlbumApi.Companion.getApi(), CloudApi.Companion.getApi(), AlbumDatabase.getInstance()));

        // No album "a4-gone" on the server: the file reaches the cloud, adding it to the album is refused.
        viewModel.uploadFiles("parent-1", "a4-gone", Collections.singletonList(picked));
        AlbumUploadBean state = null;
        for (int i = 0; i < 300; i++) {
            state = AlbumUploadManager.getUploadBeanSnapshot();
            if (state != null && "a4-gone".equals(state.getAlbumId()) && state.getAllUploadStatusCode() >= 4) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNotNull(state);
        assertEquals(5, state.getAllUploadStatusCode());
        assertEquals(3, state.getAllUploadResultCode());
        assertEquals(0, server.table(AlbumEndpoints.ALBUM_ITEMS).size());
        assertEquals(0, server.table(AlbumEndpoints.UPLOAD_NOTICES).size());
    }
}
