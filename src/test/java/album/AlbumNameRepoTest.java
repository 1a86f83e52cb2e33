package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.album.repository.AlbumNameRepo;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.AlbumItem;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AlbumEndpoints;
import server.AppServer;

/** A2: an album is created and renamed on the album server, and the local album list follows. */
@RunWith(RobolectricTestRunner.class)
public class AlbumNameRepoTest {
    private static AppServer server;
    /** Room refuses queries on the main thread, which runs the test; the test's reads run on this one. */
    private static final java.util.concurrent.ExecutorService DB_THREAD =
            java.util.concurrent.Executors.newSingleThreadExecutor();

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
            Album album = DB_THREAD.submit(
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
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveUserEmail("parent-1", cont));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-1"; }
            @Override public String getToken() { return "parent-1"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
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
