// Stand-in for the app server's mailbox endpoints (the mailbox part of the stand-in app server, see AppServer):
// a user's mailbox is the table "mailbox", one row per message with its receiver ("receiverUserId", the
// receiver's user token), its box ("msgType": 1 guard, 2 requests, 3 notes, the app's tab type plus one) and the
// fields the app reads (id, senderUserId, senderUsername, senderAvatarUrl, instructionId, instructionType,
// instructionStatus, beenRead, senderData, createTime, content, ...). Lists are a box's messages to the caller,
// newest first, from an offset (pageIndex is the number already loaded); read and delete take the box and ids.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MailboxEndpoints implements AppServer.Module {
    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/mailbox/v1/list-guard-msg", call -> page(server, call, 1));
        server.route("POST", "/core/mailbox/v1/list-apply-msg", call -> page(server, call, 2));
        server.route("POST", "/core/mailbox/v1/list-note-msg", call -> page(server, call, 3));
        server.route("POST", "/core/mailbox/v1/get-unread-msg-info", call -> {
            int unread = 0;
            for (JsonObject msg : mine(server, call, 0)) {
                if (!msg.has("beenRead") || !msg.get("beenRead").getAsBoolean()) {
                    unread++;
                }
            }
            return unread;
        });
        server.route("POST", "/core/mailbox/v1/msg-read", call -> {
            for (JsonObject msg : chosen(server, call)) {
                msg.addProperty("beenRead", true);
            }
            return null;
        });
        server.route("POST", "/core/mailbox/v1/msg-delete", call -> {
            List<JsonObject> gone = chosen(server, call);
            server.table("mailbox").removeAll(gone);
            return null;
        });
        server.route("POST", "/core/mailbox/v1/find-by-instruction", call -> {
            String instructionId = call.query.get("instructionId");
            for (JsonObject msg : mine(server, call, 0)) {
                if (instructionId != null && instructionId.equals(string(msg, "instructionId"))) {
                    return msg;
                }
            }
            return null;
        });
    }

    /** The caller's messages of one box (0: every box), newest first. */
    private static List<JsonObject> mine(AppServer server, AppServer.Call call, int msgType) {
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> all = server.table("mailbox");
        synchronized (all) {
            for (JsonObject msg : all) {
                boolean toCaller = call.user().equals(string(msg, "receiverUserId"));
                boolean inBox = msgType == 0 || (msg.has("msgType") && msg.get("msgType").getAsInt() == msgType);
                if (toCaller && inBox) {
                    result.add(0, msg);
                }
            }
        }
        return result;
    }

    private static JsonArray page(AppServer server, AppServer.Call call, int msgType) {
        JsonObject body = call.body();
        int offset = body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 0;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 50;
        List<JsonObject> box = mine(server, call, msgType);
        JsonArray page = new JsonArray();
        for (int i = offset; i < box.size() && i < offset + size; i++) {
            page.add(box.get(i));
        }
        return page;
    }

    /** The caller's messages that a read or delete request names (its box and ids). */
    private static List<JsonObject> chosen(AppServer server, AppServer.Call call) {
        JsonObject body = call.body();
        Set<String> ids = new HashSet<>();
        if (body.has("msgIdList") && body.get("msgIdList").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("msgIdList")) {
                ids.add(id.getAsString());
            }
        }
        int msgType = body.has("msgType") ? body.get("msgType").getAsInt() : 0;
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject msg : mine(server, call, msgType)) {
            if (ids.contains(string(msg, "id"))) {
                result.add(msg);
            }
        }
        return result;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
