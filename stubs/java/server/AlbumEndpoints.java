// Stand-in for the app server's family-album endpoints (part of the app-server stand-in, see AppServer): the
// family's albums ("atlas") and their items, the space applications (refused past the family's space: the free
// space unless a test stored more as bought) and storage routes of uploads, kept in memory. The album's files
// themselves go to the cloud file service (CloudApi), which is not part of this server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class AlbumEndpoints implements AppServer.Module {
    /** Table of the albums: atlasId, ownerId, atlasName, familyId, coverFile, counts. */
    public static final String ALBUMS = "albums";
    /** Table of the album items: atlasId, globalId, userId, md5, fileId, filePath, type, size, ... */
    public static final String ALBUM_ITEMS = "album_items";
    /** Table of the open space applications: applyId, spaceOwnerId, spaceCountMB. */
    public static final String SPACE_APPLIES = "album_space_applies";
    /** Table of the families' bought cloud space: familyId, spaceMB (a family with no row has the free space). */
    public static final String SPACES = "album_spaces";
    /** The cloud space (MB) of a family that bought none: the payment page sells no more here. */
    public static final long FREE_SPACE_MB = 1024;
    /** Table of the "upload finished" notices sent to the other members: atlasId, batchTaskId, sender. */
    public static final String UPLOAD_NOTICES = "album_upload_notices";

    /** The server's answer when an album id stands nowhere (the app then drops its local copy). */
    public static final int ALBUM_DELETED = 8002002;
    /** The server's answer when an upload's space does not fit in its family's free space. */
    public static final int SPACE_FULL = 8003001;

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(AppServer server, String atlasId) throws AppServer.BizError {
        for (JsonObject album : server.table(ALBUMS)) {
            if (album.get("atlasId").getAsString().equals(atlasId)) {
                return album;
            }
        }
        throw new AppServer.BizError(ALBUM_DELETED, "Album ID not exist");
    }

    private static List<JsonObject> items(AppServer server, String atlasId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : server.table(ALBUM_ITEMS)) {
            if (atlasId.equals(text(item, "atlasId"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** The album as the app reads it (AlbumItem): counts per file type and the newest item as cover. */
    private static JsonObject view(AppServer server, JsonObject album) {
        JsonObject out = album.deepCopy();
        JsonObject counts = new JsonObject();
        JsonObject cover = null;
        long newest = Long.MIN_VALUE;
        for (JsonObject item : items(server, album.get("atlasId").getAsString())) {
            String type = item.get("type").getAsString();
            counts.addProperty(type, (counts.has(type) ? counts.get(type).getAsInt() : 0) + 1);
            long time = item.get("uploadTime").getAsLong();
            if (time >= newest) {
                newest = time;
                cover = new JsonObject();
                cover.addProperty("ownerId", text(item, "userId"));
                cover.addProperty("fileId", text(item, "fileId"));
                cover.addProperty("globalId", text(item, "globalId"));
                cover.addProperty("filePath", text(item, "filePath"));
                cover.addProperty("type", item.get("type").getAsInt());
                cover.addProperty("orientation", item.has("orientation") ? item.get("orientation").getAsInt() : 0);
            }
        }
        out.add("counts", counts);
        if (cover != null) {
            out.add("coverFile", cover);
        }
        return out;
    }

    private static JsonObject page(int size) {
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", size);
        page.addProperty("pageIndex", 0);
        page.addProperty("pageSession", "");
        page.addProperty("complete", true);
        return page;
    }

    @Override
    public void install(AppServer server) {
        server.route("POST", "/atlas/v1/createAtlas", call -> {
            JsonObject body = call.body();
            JsonObject album = new JsonObject();
            album.addProperty("atlasId", "atlas-" + server.nextId());
            album.addProperty("ownerId", call.user());
            album.addProperty("atlasName", text(body, "atlasName"));
            album.addProperty("familyId", text(body, "familyId"));
            server.table(ALBUMS).add(album);
            return view(server, album);
        });
        server.route("POST", "/atlas/v1/editAtlas", call -> {
            JsonObject album = find(server, text(call.body(), "atlasId"));
            album.addProperty("atlasName", text(call.body(), "atlasName"));
            return view(server, album);
        });
        server.route("POST", "/atlas/v1/deleteAtlas", call -> {
            JsonObject album = find(server, text(call.body(), "atlasId"));
            server.table(ALBUMS).remove(album);
            server.table(ALBUM_ITEMS).removeIf(item -> album.get("atlasId").getAsString().equals(text(item, "atlasId")));
            return null;
        });
        // One album (atlasId given) or the family's albums.
        server.route("POST", "/atlas/v1/queryAtlas", call -> {
            JsonObject body = call.body();
            String atlasId = text(body, "atlasId");
            JsonArray atlas = new JsonArray();
            if (atlasId != null) {
                atlas.add(view(server, find(server, atlasId)));
            } else {
                String familyId = text(body, "familyId");
                for (JsonObject album : server.table(ALBUMS)) {
                    if (familyId == null || familyId.equals(text(album, "familyId"))) {
                        atlas.add(view(server, album));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("pageResp", page(atlas.size()));
            data.add("atlas", atlas);
            return data;
        });
        server.route("POST", "/atlas/v1/queryItem", call -> {
            String atlasId = text(call.body(), "atlasId");
            JsonObject album = view(server, find(server, atlasId));
            JsonArray list = new JsonArray();
            for (JsonObject item : items(server, atlasId)) {
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("pageResp", page(list.size()));
            data.add("counts", album.get("counts"));
            data.add("items", list);
            return data;
        });
        // Items are deleted by their uploader or by the album's owner; the others come back as authFails,
        // ids that stand nowhere as failIds.
        server.route("POST", "/atlas/v1/deleteItem", call -> {
            JsonObject body = call.body();
            JsonObject album = find(server, text(body, "atlasId"));
            JsonArray failIds = new JsonArray();
            JsonArray authFails = new JsonArray();
            JsonArray ids = body.getAsJsonArray("globalIds");
            if (ids != null) {
                for (JsonElement id : ids) {
                    JsonObject found = null;
                    for (JsonObject item : items(server, album.get("atlasId").getAsString())) {
                        if (id.getAsString().equals(text(item, "globalId"))) {
                            found = item;
                        }
                    }
                    if (found == null) {
                        failIds.add(id);
                    } else if (!call.user().equals(text(found, "userId")) && !call.user().equals(text(album, "ownerId"))) {
                        authFails.add(id);
                        failIds.add(id);
                    } else {
                        server.table(ALBUM_ITEMS).remove(found);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("failIds", failIds);
            data.add("authFails", authFails);
            return data;
        });
        server.route("POST", "/atlas/v2/addItem", call -> {
            JsonObject body = call.body();
            JsonObject album = find(server, text(body, "albumId"));
            JsonObject matchIds = new JsonObject();
            JsonArray uploads = body.getAsJsonArray("uploadList");
            if (uploads != null) {
                for (JsonElement e : uploads) {
                    JsonObject up = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    String globalId = "item-" + server.nextId();
                    item.addProperty("atlasId", album.get("atlasId").getAsString());
                    item.addProperty("itemId", text(up, "itemId"));
                    item.addProperty("globalId", globalId);
                    item.addProperty("userId", call.user());
                    item.addProperty("md5", text(up, "md5"));
                    item.addProperty("fileId", text(up, "fileId"));
                    item.addProperty("filePath", text(up, "filePath"));
                    item.add("type", up.get("type"));
                    item.add("duration", up.get("duration"));
                    item.add("height", up.get("height"));
                    item.add("width", up.get("width"));
                    item.add("size", up.get("size"));
                    item.addProperty("check", 1);
                    item.add("createTime", up.get("createTime"));
                    item.addProperty("uploadTime", System.currentTimeMillis());
                    item.add("orientation", up.get("orientation"));
                    server.table(ALBUM_ITEMS).add(item);
                    if (text(up, "itemId") != null) {
                        matchIds.addProperty(text(up, "itemId"), globalId);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("failIds", new JsonArray());
            data.add("matchIds", matchIds);
            return data;
        });
        server.route("POST", "/atlas/v1/notify-members-upload-end", call -> {
            JsonObject notice = call.body().deepCopy();
            notice.addProperty("sender", call.user());
            server.table(UPLOAD_NOTICES).add(notice);
            return new JsonObject();
        });
        // A token for the cloud file service, made for the caller.
        server.route("POST", "/atlas/v1/getHomeShareToken", call -> "share-" + UUID.nameUUIDFromBytes(
                String.valueOf(call.user()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        server.route("POST", "/atlas/v1/applyRouteAndSpace", call -> {
            JsonObject body = call.body();
            long free = freeSpaceMB(server, text(body, "spaceOwnerId"));
            if (free < body.get("spaceCountMB").getAsLong()) {
                throw new AppServer.BizError(SPACE_FULL, "no free space");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("applyId", "apply-" + server.nextId());
            apply.addProperty("spaceOwnerId", text(body, "spaceOwnerId"));
            apply.add("spaceCountMB", body.get("spaceCountMB"));
            server.table(SPACE_APPLIES).add(apply);
            JsonObject spaceApply = new JsonObject();
            spaceApply.addProperty("applyResult", true);
            spaceApply.addProperty("applyId", apply.get("applyId").getAsString());
            spaceApply.addProperty("freeSpace", Math.min(free, 1024));
            spaceApply.addProperty("alert", false);
            JsonObject sliceRule = new JsonObject();
            sliceRule.addProperty("ruleId", "rule-1");
            sliceRule.addProperty("smallFileThreshold", 4194304);
            JsonArray rules = new JsonArray();
            JsonObject rule = new JsonObject();
            rule.addProperty("maxThreshold", Long.MAX_VALUE);
            rule.addProperty("sliceSize", 4194304);
            rule.addProperty("supportParallel", true);
            rules.add(rule);
            sliceRule.add("largeFileRules", rules);
            JsonObject data = new JsonObject();
            data.add("userRoute", route(text(body, "spaceOwnerId")));
            data.add("spaceApply", spaceApply);
            data.add("sliceRule", sliceRule);
            return data;
        });
        server.route("POST", "/atlas/v1/cancelApplySpace", call -> {
            JsonArray ids = call.body().getAsJsonArray("applyIds");
            int removed = 0;
            for (Iterator<JsonObject> it = server.table(SPACE_APPLIES).iterator(); it.hasNext(); ) {
                JsonObject apply = it.next();
                if (ids != null && ids.contains(apply.get("applyId"))) {
                    it.remove();
                    removed++;
                }
            }
            return removed;
        });
        server.route("POST", "/atlas/v1/getUserRoute", call -> route(text(call.body(), "albumOwnerId")));
        server.route("POST", "/atlas/v1/getPaymentPageInfo", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("webUrl", server.url() + "/h5/album/payment");
            data.addProperty("homePageUrl", server.url() + "/h5/album");
            return data;
        });
        // The payment page: a plain page that tells the free space and offers nothing to buy.
        server.route("GET", "/h5/album/payment", call -> new AppServer.Page("<html><head><title>Album space</title>"
                + "</head><body><h1>Album space</h1><p>Each family has " + FREE_SPACE_MB + " MB of album space."
                + " No more space can be bought here.</p></body></html>"));
    }

    /**
     * The free space (MB) of [owner]'s family: its space less its albums' items and the open applications of its
     * members; a family with no space stored has the free space.
     */
    private static long freeSpaceMB(AppServer server, String owner) {
        JsonObject family = owner == null ? null : FamilyEndpoints.familyOf(server, owner);
        if (family == null) {
            return FREE_SPACE_MB;
        }
        String familyId = family.get("familyId").getAsString();
        long space = FREE_SPACE_MB;
        for (JsonObject row : server.table(SPACES).toArray(new JsonObject[0])) {
            if (familyId.equals(text(row, "familyId"))) {
                space = row.get("spaceMB").getAsLong();
            }
        }
        long usedBytes = 0;
        for (JsonObject album : server.table(ALBUMS).toArray(new JsonObject[0])) {
            if (familyId.equals(text(album, "familyId"))) {
                for (JsonObject item : items(server, album.get("atlasId").getAsString())) {
                    usedBytes += item.has("size") ? item.get("size").getAsLong() : 0;
                }
            }
        }
        long used = (usedBytes + 1048575) / 1048576;
        for (JsonObject apply : server.table(SPACE_APPLIES).toArray(new JsonObject[0])) {
            JsonObject of = FamilyEndpoints.familyOf(server, text(apply, "spaceOwnerId"));
            if (of != null && familyId.equals(of.get("familyId").getAsString())) {
                used += apply.get("spaceCountMB").getAsLong();
            }
        }
        return space - used;
    }

    /** The storage route of an album owner's space: bucket and the key material of its payloads. */
    private static JsonObject route(String owner) {
        JsonObject route = new JsonObject();
        route.addProperty("bucket", "album-" + owner);
        route.addProperty("payloadData", "");
        route.addProperty("payloadDek", "");
        route.addProperty("cipher", java.util.Base64.getUrlEncoder().encodeToString(sha256(owner)));
        return route;
    }

    private static byte[] sha256(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
