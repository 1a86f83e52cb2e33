// Rule test of the album upload: a file over the small-file threshold goes up in parts, each encrypted; an upload to an
// album deleted meanwhile ends as such.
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

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AlbumEndpoints;
import server.AppServer;
import server.CloudFileEndpoints;

/**
 * A big picked file goes to the cloud file service in parts, each encrypted with the owner's route cipher, and the
 * album server gets the item; an upload to an album deleted meanwhile ends as such. (A photo picked and uploaded
 * through the picker's screen: PickAndUploadTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class UploadToAlbumTest {
    private static AppServer server;

    /** Started before the first test's Application, which points the app's requests at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    /** Each test's upload starts from empty album tables. */
    @Before
    public void emptyTables() throws Exception {
        AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    @Test
    public void aFileOverTheSmallFileThresholdGoesUpInPartsEachEncrypted() throws Exception {
        long familyId = AlbumServerSession.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        AlbumServerSession.album(server, "a4-big", "parent-1", "Holiday", String.valueOf(familyId));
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
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        for (com.google.gson.JsonElement part : stored.getAsJsonArray("parts")) {
            plain.write(AlbumServerSession.decrypted("parent-1", Base64.getDecoder().decode(part.getAsString())));
        }
        assertArrayEquals(video, plain.toByteArray());
        assertEquals(stored.get("key").getAsString(),
                server.table(AlbumEndpoints.ALBUM_ITEMS).get(0).get("fileId").getAsString());
    }

    @Test
    public void anUploadToAnAlbumDeletedMeanwhileEndsAsAlbumDeleted() throws Exception {
        AlbumServerSession.signIn(server);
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
