package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumContentItem;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.ImageItemMetaData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album database (its Room implementation, schema checked at open) and the rules of its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDatabaseTest {
    private static AlbumDatabase open() {
        return Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlbumDatabase.class)
                .allowMainThreadQueries().build();
    }

    private static AlbumContentItem item(String album, String globalId, long uploadTime) {
        return new ImageItemMetaData(null, globalId, "u1", "md5", "f-" + globalId, null, 101, null, 10L, 20L, 5L, 1,
                null, uploadTime, 0).toDatabasePhotoItem("owner", album);
    }

    @Test
    public void replacingAnAlbumsItemsLeavesOtherAlbumsAndListsNewestFirst() {
        AlbumDatabase db = open();
        db.getAlbumContentItemDao().insertAll(Arrays.asList(item("a1", "g1", 1), item("a2", "g2", 2)));
        db.getAlbumContentItemDao().replaceContentItems("owner", "a1", Arrays.asList(item("a1", "g3", 3), item("a1", "g4", 4)));
        List<AlbumContentItem> a1 = db.getAlbumContentItemDao().getContentItems("owner", "a1");
        assertEquals(2, a1.size());
        assertEquals("g4", a1.get(0).getImageId());
        assertEquals(Integer.valueOf(101), a1.get(1).getFileType());
        assertEquals(1, db.getAlbumContentItemDao().getContentItems("owner", "a2").size());
        db.getAlbumContentItemDao().deleteByImageIds(Arrays.asList("g2", null));
        assertEquals(0, db.getAlbumContentItemDao().getContentItems("owner", "a2").size());
    }

    @Test
    public void newAlbumsAreKeyedBelowTheSmallestStoredKey() {
        AlbumDatabase db = open();
        assertEquals(1000000L, db.getAlbumDao().getMinOrderKeyOrDefault());
        db.getAlbumDao().insertAlbums(Collections.singletonList(
                new Album(null, "owner", "a1", "owner", "Trip", 3, null, null, null, null, null, 500L, 0)));
        assertEquals(500L, db.getAlbumDao().getMinOrderKeyOrDefault());
        db.getAlbumDao().renameAlbum("Holiday", "a1");
        assertEquals("Holiday", db.getAlbumDao().getAlbum("owner", "a1").getAlbumName());
        db.getAlbumDao().deleteByAlbumId("a1");
        assertNull(db.getAlbumDao().getAlbum("owner", "a1"));
        db.getThumbRefDao().insertThumbRef(new com.coloros.melrelio.album.db.ThumbRef("k", "/t/1"));
        assertEquals("/t/1", db.getThumbRefDao().getPathByMd5("k"));
    }
}
