package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.repository.ImageListRepo;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.viewmodel.ImageListViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AlbumEndpoints;
import server.AppServer;

/** A3: deleting an album from its grid page removes it on the server and from the local list. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAlbumTest {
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
    public void aDeletedAlbumLeavesServerAndList() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        AlbumServerSession.album(server, "a3", "parent-1", "Trip", "7");
        Album local = new Album(null, "parent-1", "a3", "parent-1", "Trip", 0, null, null, null, null, null, 1L, 0);
        AlbumServerSession.DB_THREAD.submit(() -> AlbumDatabase.getInstance().getAlbumDao().insertAlbum(local)).get();
        ImageListViewModel viewModel = new ImageListViewModel(app,
                new ImageListRepo(AlbumApi.Companion.getApi(), MemberRepository.Companion.getInstance(), AlbumDatabase.getInstance()));

        viewModel.deleteAlbum("a3");
        for (int i = 0; i < 100 && viewModel.getDeleteResult().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(Boolean.TRUE, viewModel.getDeleteResult().getValue());
        assertEquals(0, server.table(AlbumEndpoints.ALBUMS).size());
        assertEquals(Boolean.TRUE, AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a3") == null, Boolean.TRUE));
        assertNull(AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a3")).get());
    }
}
