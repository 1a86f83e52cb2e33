// Stand-in for the cloud file service that the family album's files go to (CloudApi, /open-io/v1/*, reached through
// the time-management ApiClient): each file is kept in memory as it came, encrypted by the app with its storage
// route's cipher, and handed back as it was stored. The service answers in its own envelope,
// {"code":100000,"errmsg":"...","data":...}, not the app server's. Served: the one-request upload of a small file and
// the download of a whole file (one part), an album cover made from a stored picture; the parted upload of big files and
// ranged downloads are not served.
package server;

import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CloudFileEndpoints implements AppServer.Module {
    /** Table of the stored files: key, bucket, albumId, albumOwner, md5 (of the plain file, as the app sent it), content (base64). */
    public static final String FILES = "cloud_files";

    /** The service's success code. */
    public static final int SUCCESS = 100000;
    /** The upload credential is missing or was not issued by the app server (the app fetches a new one and retries). */
    public static final int TOKEN_INVALID = 940222;
    /** No file under the asked name (the app then drops the album from its local list). */
    public static final int NOT_FOUND = 940416;

    private static AppServer.Raw reply(int code, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("errmsg", message);
        if (data != null) {
            body.add("data", data);
        }
        return new AppServer.Raw(body);
    }

    /** Credentials are the share tokens the album endpoints hand out (getHomeShareToken). */
    private static boolean validToken(String token) {
        return token != null && token.startsWith("share-");
    }

    @Override
    public void install(AppServer server) {
        server.route("POST", "/open-io/v1/upload", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            byte[] content = call.bytes();
            JsonObject file = new JsonObject();
            String key = "file-" + server.nextId();
            file.addProperty("key", key);
            file.addProperty("bucket", call.header("bucket"));
            file.addProperty("albumId", call.header("ALBUM-ID"));
            file.addProperty("albumOwner", call.header("ALBUM-USERID"));
            file.addProperty("md5", call.header("OCLOUD-MD5"));
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            server.table(FILES).add(file);
            JsonObject data = new JsonObject();
            data.addProperty("hash", md5Hex(content));
            data.addProperty("key", key);
            data.addProperty("bucket", call.header("bucket"));
            data.addProperty("fsize", content.length);
            data.addProperty("md5", call.header("OCLOUD-MD5"));
            return reply(SUCCESS, "success", data);
        });
        // The file's key comes url-base64 encoded as the last path segment.
        server.route("GET", "/open-io/v1/share/get/*", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            String key = new String(Base64.getUrlDecoder().decode(name), StandardCharsets.UTF_8);
            for (JsonObject file : server.table(FILES)) {
                if (key.equals(file.get("key").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("encryptedFile", file.get("content").getAsString());
                    return reply(SUCCESS, "success", data);
                }
            }
            return reply(NOT_FOUND, "file not found", null);
        });
        // An album cover: the stored picture decrypted with the route's cipher that the request carries (AES-CBC with
        // the app's fixed vector), shrunk to fit compress-width x compress-height, sent as a plain JPEG (base64).
        server.route("GET", "/open-io/v1/share/custom-thumb/*", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            String key = new String(Base64.getUrlDecoder().decode(name), StandardCharsets.UTF_8);
            for (JsonObject file : server.table(FILES).toArray(new JsonObject[0])) {
                if (key.equals(file.get("key").getAsString())) {
                    byte[] thumb = thumb(Base64.getDecoder().decode(file.get("content").getAsString()), call);
                    if (thumb == null) {
                        return reply(NOT_FOUND, "no picture to make a cover of", null);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("encryptedFile", Base64.getEncoder().encodeToString(thumb));
                    return reply(SUCCESS, "success", data);
                }
            }
            return reply(NOT_FOUND, "file not found", null);
        });
    }

    private static byte[] thumb(byte[] stored, AppServer.Call call) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getUrlDecoder().decode(call.header("cipher")), "AES"),
                new IvParameterSpec(HexFormat.of().parseHex("974f9a57d3cdb5599c99ac7d2a39909a")));
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(cipher.doFinal(stored)));
        if (picture == null) {
            return null;
        }
        double scale = Math.min(1.0, Math.min(Integer.parseInt(call.header("compress-width")) / (double) picture.getWidth(),
                Integer.parseInt(call.header("compress-height")) / (double) picture.getHeight()));
        int width = Math.max(1, (int) Math.round(picture.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(picture.getHeight() * scale));
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = small.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(picture, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
