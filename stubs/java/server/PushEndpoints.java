// Stand-in for the app server's push endpoint (the push part of the stand-in app server, see AppServer): the
// register id a phone uploads is kept in the table "push_reg_ids" with the caller (its user token); a later
// upload of the same user replaces the earlier one.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class PushEndpoints implements AppServer.Module {
    @Override
    public void install(AppServer server) {
        server.route("POST", "/receiver/member/v1/push-reg-id-upload", call -> {
            JsonObject body = call.body();
            JsonObject row = new JsonObject();
            row.addProperty("userId", call.user());
            row.addProperty("regId", body.has("regId") && !body.get("regId").isJsonNull()
                    ? body.get("regId").getAsString() : "");
            List<JsonObject> rows = server.table("push_reg_ids");
            synchronized (rows) {
                rows.removeIf(old -> call.user().equals(old.get("userId").getAsString()));
                rows.add(row);
            }
            return null;
        });
    }
}
