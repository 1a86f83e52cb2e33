package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.album.repository.AlbumNameRepo;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.AlbumItem;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AlbumEndpoints;
import server.AppServer;

/** A2: an album is created and renamed on the album server, and the local album list follows. */
@RunWith(RobolectricTestRunner.class)
public class AlbumNameRepoTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    private static Album waitForAlbum(String owner, String albumId, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            Album album = AlbumServerSession.DB_THREAD.submit(
                    () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum(owner, albumId)).get();
            if (album != null && (name == null || name.equals(album.getAlbumName()))) {
                return album;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void createdAlbumIsStoredAndARenameReachesServerAndList() throws Exception {
        ServerSession.signIn("parent-1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveUserEmail("parent-1", cont));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AlbumNameRepo repo = new AlbumNameRepo();

        BaseResponse<AlbumItem> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.createAlbum("7", "Trip", cont));
        assertTrue(created.isSuccess());
        String albumId = created.getData().getAlbumId();
        assertNotNull(waitForAlbum("parent-1", albumId, "Trip"));

        BaseResponse<Object> renamed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.renameAlbum(albumId, "Holiday", cont));
        assertTrue(renamed.isSuccess());
        assertEquals("Holiday", server.table(AlbumEndpoints.ALBUMS).get(0).get("atlasName").getAsString());
        assertNotNull(waitForAlbum("parent-1", albumId, "Holiday"));

        BaseResponse<Object> gone = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.renameAlbum("atlas-missing", "X", cont));
        assertEquals(AlbumEndpoints.ALBUM_DELETED, gone.getCode());
    }
}
