package album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import albummodule.AlbumFileRepositoryFactory;
import albummodule.FamilyInfoProviderFactory;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.repository.ImageDetailRepo;
import com.coloros.familyguard.album.repository.ImageListRepo;
import com.coloros.melrelio.album.AlbumFileUtil;
import com.coloros.melrelio.album.db.AlbumContentItem;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.viewmodel.ImageDetailViewModel;
import com.coloros.melrelio.common.utils.DigestUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** A7: the viewer saves an item whose original is already downloaded and checked into the phone's album folder. */
@RunWith(RobolectricTestRunner.class)
public class SaveToGalleryTest {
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
    public void aDownloadedOriginalIsCopiedIntoTheAlbumFolder() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
        File cache = AlbumFileUtil.INSTANCE.getCacheFile(app, "file-7", "a7");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), picture);
        String md5 = DigestUtils.INSTANCE.getFileMd5(cache);
        AlbumContentItem item = new AlbumContentItem(null, "parent-1", "a7", "g7", "child-1", md5, "file-7",
                "/DCIM/cat.jpg", 101, 1, 1000L, null, 10L, 10L, picture.length, 0);
        AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumContentItemDao().insertAll(Collections.singletonList(item))).get();
        ImageDetailViewModel viewModel = new ImageDetailViewModel(app, MemberRepository.Companion.getInstance(),
                new ImageDetailRepo(AlbumApi.Companion.getApi(), AlbumDatabase.getInstance(), FamilyInfoProviderFactory.get()),
                AlbumDatabase.getInstance(), FamilyInfoProviderFactory.get(), AlbumFileRepositoryFactory.get(),
                new ImageListRepo(AlbumApi.Companion.getApi(), MemberRepository.Companion.getInstance(), AlbumDatabase.getInstance()));
        viewModel.initDataBaseItems("a7");
        viewModel.getAlbumPhotoList().observeForever(list -> { });
        for (int i = 0; i < 100 && (viewModel.getAlbumPhotoList().getValue() == null
                || viewModel.getAlbumPhotoList().getValue().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        viewModel.getImageOwner().setValue("parent-1");
        viewModel.getAlbumId().setValue("Trip");

        viewModel.saveToSdCard(app, 0);
        for (int i = 0; i < 100 && viewModel.getSaveResult().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(Integer.valueOf(1), viewModel.getSaveResult().getValue());
        String saved = viewModel.getSavedPath().getValue();
        assertNotNull(saved);
        assertTrue(saved.startsWith(AlbumFileUtil.INSTANCE.getAlbumDirectory()));
        assertTrue(saved.endsWith("cat.jpg"));
        assertArrayEquals(picture, Files.readAllBytes(new File(saved).toPath()));
    }
}
