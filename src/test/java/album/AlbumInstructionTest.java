package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.album.AlbumInitializer;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A9: the album instructions pushed to the phone keep the local albums in step with the server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumInstructionTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    /** The push service gets the album instruction [type] about [albumId] from "child-1" (Ann). */
    private static void push(String id, int type, String albumId) {
        JsonObject content = new JsonObject();
        content.addProperty("instructionId", id);
        content.addProperty("type", type);
        content.addProperty("familyId", 7L);
        content.addProperty("senderUserId", "child-1");
        content.addProperty("senderUsername", "Ann");
        content.addProperty("senderData", "{\"atlasId\":\"" + albumId + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", content.toString());
        Robolectric.buildService(HeytapPushMessageService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aCreatedAlbumIsFetchedAndADeletedOneLeavesTheLocalList() throws Exception {
        AlbumServerSession.signIn();
        new AlbumInitializer().create(RuntimeEnvironment.getApplication());
        AlbumServerSession.album(server, "a9", "child-1", "Garden", "7");

        push("i-221001", 221001, "a9");
        Album stored = AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a9"), null);
        assertNotNull(stored);
        assertEquals("Garden", stored.getAlbumName());

        push("i-221002", 221002, "a9");
        Boolean gone = AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a9") == null, Boolean.TRUE);
        assertEquals(Boolean.TRUE, gone);
        assertNull(AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "a9")).get());
    }
}
