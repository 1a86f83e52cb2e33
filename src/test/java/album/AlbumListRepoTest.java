package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import albummodule.FamilyInfoProviderFactory;

import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.repository.AlbumListRepo;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.GetAlbumListResponse;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import melrelio.member.db.FamilyMemberDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A1: the family's albums are listed from the album server into the local list, keeping only albums of current members. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListRepoTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    private static FamilyMemberOV member(String userId) {
        return new FamilyMemberOV(userId, null, 0, "UNKNOWN", false, null, null, null, "ok", "7", false, null, 0, 0, "");
    }

    @Test
    public void albumsOfCurrentMembersComeIntoTheList() throws Exception {
        AlbumServerSession.signIn();
        FamilyMemberDao members = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).familyMemberDao();
        AlbumServerSession.DB_THREAD.submit(() -> {
            List<FamilyMemberOV> list = new ArrayList<>();
            list.add(member("parent-1"));
            list.add(member("child-1"));
            members.insertMembers(list);
        }).get();
        AlbumServerSession.album(server, "a1", "parent-1", "Trip", "7");
        AlbumServerSession.album(server, "a2", "child-1", "School", "7");
        AlbumServerSession.album(server, "a3", "left-1", "Old", "7");
        AlbumListRepo repo = new AlbumListRepo(AlbumApi.Companion.getApi(), AlbumDatabase.getInstance(),
                FamilyInfoProviderFactory.get(), members);

        BaseResponse<GetAlbumListResponse> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.getAlbumList(7L, cont));

        assertTrue(listed.isSuccess());
        assertEquals(3, listed.getData().getAtlas().size());
        assertEquals(Integer.valueOf(2), AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getRecentAlbums("parent-1", 10).size(), 2));
        List<String> names = new ArrayList<>();
        for (Album album : AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumDao().getRecentAlbums("parent-1", 10)).get()) {
            names.add(album.getAlbumName());
        }
        assertTrue(names.contains("Trip") && names.contains("School"));
    }
}
