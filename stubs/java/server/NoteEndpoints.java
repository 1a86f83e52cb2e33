// Stand-in for the app server's notes endpoints (the notes part of the stand-in app server, see AppServer):
// notes are kept in the table "notes" with the sender (the caller's user token) and the receiver; a sender's
// query lists its notes to one receiver, newest first, from an offset (pageIndex is the number already loaded).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NoteEndpoints implements AppServer.Module {
    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/note/v1/create", call -> {
            JsonObject body = call.body();
            JsonObject note = new JsonObject();
            note.addProperty("noteId", String.valueOf(server.nextId()));
            note.addProperty("senderUserId", call.user());
            note.addProperty("receiverUserId", string(body, "receiverUserId"));
            note.addProperty("content", string(body, "content"));
            note.addProperty("repeatFrequency", number(body, "repeatFrequency"));
            note.addProperty("remindTime", number(body, "remindTime"));
            note.addProperty("endTime", number(body, "endTime"));
            note.addProperty("createTime", System.currentTimeMillis());
            server.table("notes").add(note);
            return note;
        });
        server.route("POST", "/core/note/v1/query-send-notes", call -> {
            JsonObject body = call.body();
            String receiver = string(body, "receiverUserId");
            long offset = number(body, "pageIndex");
            long size = body.has("pageSize") ? number(body, "pageSize") : 10;
            List<JsonObject> mine = new ArrayList<>();
            synchronized (server.table("notes")) {
                for (JsonObject note : server.table("notes")) {
                    if (call.user().equals(string(note, "senderUserId")) && receiver.equals(string(note, "receiverUserId"))) {
                        mine.add(0, note);
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (long i = offset; i < mine.size() && i < offset + size; i++) {
                page.add(mine.get((int) i));
            }
            return page;
        });
        server.route("POST", "/core/note/v1/delete", call -> {
            Set<String> ids = new HashSet<>();
            JsonObject body = call.body();
            if (body.has("noteIds") && body.get("noteIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("noteIds")) {
                    ids.add(id.getAsString());
                }
            }
            List<JsonObject> notes = server.table("notes");
            synchronized (notes) {
                notes.removeIf(note -> ids.contains(string(note, "noteId"))
                        && call.user().equals(string(note, "senderUserId")));
            }
            return null;
        });
        server.route("POST", "/core/note/v1/update-remind-method", call -> {
            JsonObject method = call.body();
            method.addProperty("userId", call.user());
            server.table("note_remind_methods").add(method);
            return null;
        });
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static long number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : 0L;
    }
}
