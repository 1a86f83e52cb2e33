package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.repository.ImageListRepo;
import com.coloros.melrelio.album.AlbumFileUtil;
import com.coloros.melrelio.album.db.AlbumContentItem;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.viewmodel.ImageListViewModel;
import com.coloros.melrelio.common.utils.DigestUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import kotlin.Triple;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * A7: items selected in an album's grid are downloaded from the cloud file service, decrypted with the owner's
 * route cipher, checked against their md5 and saved into the phone's album folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFromGridTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    @Test
    public void aSelectedItemIsDownloadedDecryptedAndSaved() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        byte[] photo = new byte[2000];
        new Random(7).nextBytes(photo);
        // The file as an upload leaves it on the cloud service: encrypted with the album owner's route cipher.
        AlbumServerSession.cloudFile(server, "parent-1", "file-a7b", photo);
        File probe = File.createTempFile("photo", ".jpg");
        Files.write(probe.toPath(), photo);
        String md5 = DigestUtils.INSTANCE.getFileMd5(probe);
        AlbumContentItem item = new AlbumContentItem(null, "parent-1", "a7b", "g7b", "child-1", md5, "file-a7b",
                "/DCIM/lake.jpg", 101, 1, 1000L, null, 10L, 10L, photo.length, 0);
        ImageListViewModel viewModel = new ImageListViewModel(app,
                new ImageListRepo(AlbumApi.Companion.getApi(), MemberRepository.Companion.getInstance(), AlbumDatabase.getInstance()));

        viewModel.toggleItem(item);
        viewModel.downloadItems(app, "parent-1", "Lake", "a7b");
        for (int i = 0; i < 200 && viewModel.getDownloadResult().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Triple<Integer, Integer, Integer> result = viewModel.getDownloadResult().getValue();
        assertEquals(new Triple<>(1, 0, 1), result);
        assertEquals(1, viewModel.getDownloadedPaths().size());
        String saved = viewModel.getDownloadedPaths().get(0);
        assertTrue(saved.startsWith(AlbumFileUtil.INSTANCE.getAlbumDirectory()));
        assertTrue(saved.endsWith("lake.jpg"));
        assertArrayEquals(photo, Files.readAllBytes(new File(saved).toPath()));
    }
}
