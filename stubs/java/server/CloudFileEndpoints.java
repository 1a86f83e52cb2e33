// Stand-in for the cloud file service that the family album's files go to (CloudApi, /open-io/v1/*, reached through
// the time-management ApiClient): each file is kept in memory as it came, encrypted by the app with its storage
// route's cipher, and handed back as it was stored. The service answers in its own envelope,
// {"code":100000,"errmsg":"...","data":...}, not the app server's. Served: the one-request upload of a small file, the
// parted upload of a big file (init, parts each encrypted on its own, complete: the file is kept as its parts), the
// download of a whole file or, with a Range header, of the part that holds the range's start, and an album cover made
// from a stored picture (one kept whole).
package server;

import com.google.gson.JsonArray;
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
    /**
     * Table of the stored files: key, bucket, albumId, albumOwner, md5 (of the plain file, as the app sent it), content
     * (base64); a file uploaded in parts has parts (base64 each, in order) and partSize (plain bytes a part) instead.
     */
    public static final String FILES = "cloud_files";
    /** Table of the parted uploads begun: uploadId, key, bucket, albumId, albumOwner, parts (part number to base64). */
    public static final String UPLOADS = "cloud_uploads";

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
        server.route("POST", "/open-io/v1/initupload", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("uploadId", "upload-" + server.nextId());
            upload.addProperty("key", "file-" + server.nextId());
            upload.addProperty("bucket", call.header("bucket"));
            upload.addProperty("albumId", call.header("ALBUM-ID"));
            upload.addProperty("albumOwner", call.header("ALBUM-USERID"));
            upload.add("parts", new JsonObject());
            server.table(UPLOADS).add(upload);
            JsonObject data = new JsonObject();
            data.addProperty("key", upload.get("key").getAsString());
            data.addProperty("bucket", call.header("bucket"));
            data.addProperty("uploadId", upload.get("uploadId").getAsString());
            return reply(SUCCESS, "success", data);
        });
        server.route("POST", "/open-io/v1/uploadpart", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject upload = upload(server, call.header("ocloud-part-uploadId"));
            String key = call.header("ocloud-part-fileId") == null ? null : new String(
                    Base64.getUrlDecoder().decode(call.header("ocloud-part-fileId")), StandardCharsets.UTF_8);
            if (upload == null || !upload.get("key").getAsString().equals(key)) {
                return reply(NOT_FOUND, "upload not found", null);
            }
            byte[] content = call.bytes();
            int number = Integer.parseInt(call.header("ocloud-part-number"));
            synchronized (upload) {
                upload.getAsJsonObject("parts").addProperty(String.valueOf(number),
                        Base64.getEncoder().encodeToString(content));
            }
            JsonObject data = new JsonObject();
            data.addProperty("hash", md5Hex(content));
            data.addProperty("partNumber", number);
            return reply(SUCCESS, "success", data);
        });
        server.route("POST", "/open-io/v1/uploadcomplete", call -> {
            if (!validToken(call.header("Authorization"))) {
                return reply(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject body = call.body();
            JsonObject upload = upload(server, body.get("uploadId").getAsString());
            if (upload == null || !upload.get("key").getAsString().equals(body.get("key").getAsString())) {
                return reply(NOT_FOUND, "upload not found", null);
            }
            long count = body.get("partCount").getAsLong();
            JsonArray parts = new JsonArray();
            synchronized (upload) {
                for (long i = 1; i <= count; i++) {
                    if (!upload.getAsJsonObject("parts").has(String.valueOf(i))) {
                        return reply(NOT_FOUND, "part " + i + " missing", null);
                    }
                    parts.add(upload.getAsJsonObject("parts").get(String.valueOf(i)).getAsString());
                }
            }
            server.table(UPLOADS).remove(upload);
            JsonObject file = new JsonObject();
            file.addProperty("key", upload.get("key").getAsString());
            file.addProperty("bucket", upload.get("bucket").getAsString());
            file.addProperty("albumId", upload.get("albumId").getAsString());
            file.addProperty("albumOwner", upload.get("albumOwner").getAsString());
            file.add("parts", parts);
            file.addProperty("partSize", body.get("partSize").getAsLong());
            server.table(FILES).add(file);
            JsonObject data = new JsonObject();
            data.addProperty("hash", upload.get("uploadId").getAsString());
            data.addProperty("key", file.get("key").getAsString());
            data.addProperty("bucket", file.get("bucket").getAsString());
            data.addProperty("fsize", body.get("contentLength").getAsLong());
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
                    String range = call.header("Range");
                    if (file.has("parts")) {
                        long start = range == null ? 0 : Long.parseLong(range.substring(range.indexOf('=') + 1,
                                range.indexOf('-')));
                        int part = (int) (start / file.get("partSize").getAsLong());
                        data.addProperty("encryptedFile", file.getAsJsonArray("parts").get(part).getAsString());
                        return reply(SUCCESS, "success", data);
                    }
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
                if (key.equals(file.get("key").getAsString()) && file.has("content")) {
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

    private static JsonObject upload(AppServer server, String uploadId) {
        synchronized (server.table(UPLOADS)) {
            for (JsonObject upload : server.table(UPLOADS)) {
                if (upload.get("uploadId").getAsString().equals(uploadId)) {
                    return upload;
                }
            }
        }
        return null;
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
