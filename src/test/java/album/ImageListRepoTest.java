package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.repository.ImageListRepo;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse;
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse;
import com.google.gson.JsonObject;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AlbumEndpoints;
import server.AppServer;

/** A3: an album's items are fetched into the local grid, and deleting items reaches server and grid. */
@RunWith(RobolectricTestRunner.class)
public class ImageListRepoTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    private static JsonObject item(String globalId, long uploadTime) {
        JsonObject item = new JsonObject();
        item.addProperty("atlasId", "a1");
        item.addProperty("globalId", globalId);
        item.addProperty("userId", "parent-1");
        item.addProperty("fileId", "file-" + globalId);
        item.addProperty("type", 101);
        item.addProperty("size", 10);
        item.addProperty("check", 1);
        item.addProperty("uploadTime", uploadTime);
        return item;
    }

    /** The local grid's items. */
    private static java.util.List<com.coloros.melrelio.album.db.AlbumContentItem> items() throws Exception {
        return AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumContentItemDao().getContentItems("parent-1", "a1")).get();
    }

    private static int localCount(int expected) throws Exception {
        int n = -1;
        for (int i = 0; i < 100 && n != expected; i++) {
            Thread.sleep(50);
            n = items().size();
        }
        return n;
    }

    @Test
    public void itemsComeIntoTheGridAndDeletedItemsLeaveServerAndGrid() throws Exception {
        ServerSession.signIn("parent-1");
        AlbumServerSession.album(server, "a1", "parent-1", "Trip", "7");
        server.table(AlbumEndpoints.ALBUM_ITEMS).add(item("g1", 1000));
        server.table(AlbumEndpoints.ALBUM_ITEMS).add(item("g2", 2000));
        ImageListRepo repo = new ImageListRepo(AlbumApi.Companion.getApi(), MemberRepository.Companion.getInstance(),
                AlbumDatabase.getInstance());

        BaseResponse<GetAlbumItemsResponse> items = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.getAlbumItems("parent-1", "a1", cont));
        assertTrue(items.isSuccess());
        assertEquals(2, localCount(2));

        BaseResponse<DeleteAlbumItemResponse> deleted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.deleteAlbumItems("a1", Collections.singletonList("g1"), cont));
        assertTrue(deleted.isSuccess());
        assertEquals(1, server.table(AlbumEndpoints.ALBUM_ITEMS).size());
        assertEquals(1, localCount(1));
        assertEquals("g2", items().get(0).getImageId());
    }
}
