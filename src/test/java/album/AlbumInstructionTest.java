package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AlbumEndpoints;
import server.FamilyEndpoints;
import server.AppServer;

/**
 * On Ann's phone, signed in from the launcher, the album instructions pushed about Bob's album keep the local
 * albums in step with the server. A demo phone's home builds the sample albums.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumInstructionTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The push service gets the album instruction [type] about [albumId] of the family [familyId] from Bob. */
    private static void push(long familyId, String id, int type, String albumId) {
        JsonObject content = new JsonObject();
        content.addProperty("instructionId", id);
        content.addProperty("type", type);
        content.addProperty("familyId", familyId);
        content.addProperty("senderUserId", "child-1");
        content.addProperty("senderUsername", "Bob");
        content.addProperty("senderData", "{\"atlasId\":\"" + albumId + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", content.toString());
        Robolectric.buildService(HeytapPushMessageService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aCreatedAlbumIsFetchedAndADeletedOneLeavesTheLocalList() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.home("parent-1", "Ann");
        // The album listeners file albums under the signed-in user's id, which the app stores after the sign-in
        // screen has gone (FakeActivity, or the home's first load): the instruction comes once it is known.
        Phone.until(() -> "parent-1".equals(SingletonRepository.Companion.getInstance().getUserEmail()));
        // Bob creates an album on his phone: the album server tells the family
        AlbumServerSession.album(server, "garden-1", "child-1", "Garden", String.valueOf(familyId));

        push(familyId, "i-221001", 221001, "garden-1");
        Album stored = AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "garden-1"), null);
        assertNotNull(stored);
        assertEquals("Garden", stored.getAlbumName());

        push(familyId, "i-221002", 221002, "garden-1");
        Boolean gone = AlbumServerSession.await(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "garden-1") == null, Boolean.TRUE);
        assertEquals(Boolean.TRUE, gone);
        assertNull(AlbumServerSession.DB_THREAD.submit(
                () -> AlbumDatabase.getInstance().getAlbumDao().getAlbum("parent-1", "garden-1")).get());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aDemoPhonesHomeBuildsTheSampleAlbums() throws Exception {
        // a demo phone, its account signed in, opened from the launcher
        FamilyEndpoints.account(server, "demo-1", "Dee", "13800000009");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("oppo.specialversion.exp.sellmode", true);
        Phone.fresh();
        Phone.online();
        PhoneAccount.name("demo-1", "Dee", "demo-1");
        PhoneAccount.signIn();
        Phone.next(Phone.launch(), HomeActivity.class);

        Set<String> names = new HashSet<>();
        Phone.until(() -> {
            names.clear();
            for (JsonObject album : server.table(AlbumEndpoints.ALBUMS).toArray(new JsonObject[0])) {
                if ("demo-1".equals(album.get("ownerId").getAsString())) {
                    names.add(album.get("atlasName").getAsString());
                }
            }
            return names.size() == 3;
        });
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(Set.of(app.getString(com.coloros.melrelio.R.string.album_sell_mode_name_one),
                app.getString(com.coloros.melrelio.R.string.album_sell_mode_name_two),
                app.getString(com.coloros.melrelio.R.string.album_sell_mode_name_three)), names);
    }
}
