package album;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import crypto2.AES256Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;


import server.AlbumEndpoints;
import server.AppServer;
import server.CloudFileEndpoints;
import server.SignInEndpoints;

/**
 * Test support of the album tests: the server stand-in, the guardian "parent-1" signed in from the launcher, and the
 * phone's screen.
 */
final class AlbumServerSession {
    /** Room refuses queries on the main thread, which runs the tests; their reads run on this one. */
    static final ExecutorService DB_THREAD = Executors.newSingleThreadExecutor();

    private AlbumServerSession() {
    }

    private static AppServer shared;
    private static String sharedKey;

    /**
     * The album tests' server: one per process (the album API client is built once, against the first server's
     * address), pointed at again by each class (other classes' servers clear the settings when they stop), with its
     * album tables emptied.
     */
    static synchronized AppServer start() throws Exception {
        if (shared == null) {
            shared = AppServer.start();
            sharedKey = System.getProperty(AppServer.KEY_PROPERTY);
        } else {
            System.setProperty(AppServer.URL_PROPERTY, shared.url());
            System.setProperty(AppServer.H5_PROPERTY, shared.url());
            System.setProperty(AppServer.KEY_PROPERTY, sharedKey);
        }
        AppServer server = shared;
        // A class may have answered the home's family list itself (HomeFirstAlbumTest): the server's own answer is back.
        new SignInEndpoints().install(server);
        for (String table : new String[] {AlbumEndpoints.ALBUMS, AlbumEndpoints.ALBUM_ITEMS,
                AlbumEndpoints.SPACE_APPLIES, AlbumEndpoints.SPACES, AlbumEndpoints.UPLOAD_NOTICES,
                CloudFileEndpoints.FILES}) {
            server.table(table).clear();
        }
        return server;
    }

    /** Runs the main looper until [read] (on the database thread) answers [expected]; returns the answer. */
    static <T> T await(Callable<T> read, T expected) throws Exception {
        AtomicReference<T> last = new AtomicReference<>();
        Phone.until(() -> {
            try {
                last.set(DB_THREAD.submit(read).get());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return expected == null ? last.get() != null : expected.equals(last.get());
        });
        return last.get();
    }

    /** The phone's screen of [activity], laid out. */
    static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
        return root;
    }

    /** The action beside the album card's title on [home], or null. */
    static TextView albumAction(HomeActivity home) {
        View root = laidOut(home);
        TextView title = Phone.text(root, home.getString(com.coloros.melrelio.album.R.string.album_home_album_title));
        if (title == null) {
            return null;
        }
        return Phone.text((ViewGroup) title.getParent(), home.getString(com.coloros.melrelio.R.string.titleActionText));
    }

    /** Puts the album [albumId] named [name], owned by [owner] in the family [familyId], on the album server. */
    static void album(AppServer server, String albumId, String owner, String name, String familyId) {
        JsonObject album = new JsonObject();
        album.addProperty("atlasId", albumId);
        album.addProperty("ownerId", owner);
        album.addProperty("atlasName", name);
        album.addProperty("familyId", familyId);
        server.table(AlbumEndpoints.ALBUMS).add(album);
    }

    /**
     * Puts the photo [content] (a jpg named [name], in [fileId] on the cloud file service) in the album [albumId] of
     * [owner] on the album server, as its upload left it.
     */
    static void photo(AppServer server, String albumId, String owner, String name, String fileId, byte[] content)
            throws Exception {
        java.io.File probe = java.io.File.createTempFile(name, ".jpg");
        java.nio.file.Files.write(probe.toPath(), content);
        JsonObject item = new JsonObject();
        item.addProperty("atlasId", albumId);
        item.addProperty("itemId", "1");
        item.addProperty("globalId", "item-" + name);
        item.addProperty("userId", owner);
        item.addProperty("md5", com.coloros.melrelio.common.utils.DigestUtils.INSTANCE.getFileMd5(probe));
        item.addProperty("fileId", fileId);
        item.addProperty("filePath", "/DCIM/" + name + ".jpg");
        item.addProperty("type", 101);
        item.addProperty("duration", 0);
        item.addProperty("height", 30);
        item.addProperty("width", 40);
        item.addProperty("size", content.length);
        item.addProperty("check", 1);
        item.addProperty("createTime", 1000L);
        item.addProperty("uploadTime", 1000L);
        item.addProperty("orientation", 0);
        server.table(AlbumEndpoints.ALBUM_ITEMS).add(item);
    }

    /** Puts [content] under [key] on the cloud file service as an upload leaves it: encrypted with [owner]'s cipher. */
    static void cloudFile(AppServer server, String owner, String key, byte[] content) throws Exception {
        byte[] cipher = MessageDigest.getInstance("SHA-256").digest(owner.getBytes(StandardCharsets.UTF_8));
        JsonObject stored = new JsonObject();
        stored.addProperty("key", key);
        stored.addProperty("content", Base64.getEncoder().encodeToString(
                AES256Util.INSTANCE.encrypt(content, cipher, "AES/CBC/PKCS5Padding")));
        server.table(CloudFileEndpoints.FILES).add(stored);
    }

    /**
     * Puts [content] under [key] on the cloud file service as an upload in parts leaves it (a file over 4 MB): kept as
     * its 4 MB parts, each encrypted on its own with [owner]'s cipher.
     */
    static void cloudFileInParts(AppServer server, String owner, String key, byte[] content) throws Exception {
        byte[] cipher = MessageDigest.getInstance("SHA-256").digest(owner.getBytes(StandardCharsets.UTF_8));
        int partSize = 4194304;
        JsonArray parts = new JsonArray();
        for (int start = 0; start < content.length; start += partSize) {
            parts.add(Base64.getEncoder().encodeToString(AES256Util.INSTANCE.encrypt(
                    Arrays.copyOfRange(content, start, Math.min(start + partSize, content.length)), cipher,
                    "AES/CBC/PKCS5Padding")));
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("key", key);
        stored.add("parts", parts);
        stored.addProperty("partSize", partSize);
        server.table(CloudFileEndpoints.FILES).add(stored);
    }

    /** [content] of the cloud file service (a file or one of its parts), decrypted with [owner]'s route cipher. */
    static byte[] decrypted(String owner, byte[] content) throws Exception {
        byte[] cipher = AES256Util.INSTANCE.decodeUrlBase64(Base64.getUrlEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(owner.getBytes(StandardCharsets.UTF_8))));
        java.lang.reflect.Field iv = AES256Util.class.getDeclaredField("DEFAULT_KEY");
        iv.setAccessible(true);
        return AES256Util.INSTANCE.decrypt(content, cipher, 0, content.length, (byte[]) iv.get(AES256Util.INSTANCE),
                "AES/CBC/PKCS5Padding");
    }
}
