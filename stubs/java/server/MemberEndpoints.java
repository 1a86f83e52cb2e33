// Stand-in for the app server's member endpoints (part of the app-server stand-in, see AppServer): security
// events that a guarded phone uploads and the handling results of them, and the order and hidden set of a
// member's detail cards that a guardian saves and reads back; the battery level, versions and instruction handling
// states that phones report; kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MemberEndpoints implements AppServer.Module {
    /** Table of the security events received from guarded phones. */
    public static final String SECURITY_EVENTS = "security_events";
    /** Table of the handling results ("call-backs") of security events. */
    public static final String SECURITY_HANDLED = "security_event_handled";
    /** Table of the detail-card orders saved per family and member ({familyId, clientUserId, contentOrder}). */
    public static final String CONTENT_ORDERS = "content_orders";
    /** Table of the battery levels guarded phones upload ({userId, electricity}, the latest per user). */
    public static final String BATTERY = "member_battery";
    /** Table of the versions and usable content each phone reports ({userId, osVersion, appVersion, usableContent}). */
    public static final String VERSIONS = "member_versions";
    /** Table of the handling states phones report for instructions ({instructionId, status, userId}). */
    public static final String INSTRUCTION_STATES = "instruction_states";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/security/v1/client/upload", call -> {
            JsonArray events = call.body().getAsJsonArray("securityVOList");
            JsonObject result = new JsonObject();
            int count = 0;
            if (events != null) {
                for (JsonElement event : events) {
                    JsonObject stored = event.getAsJsonObject().deepCopy();
                    stored.addProperty("uploader", call.user());
                    server.table(SECURITY_EVENTS).add(stored);
                    count++;
                }
            }
            result.addProperty("code", 0);
            result.addProperty("msg", "stored");
            result.addProperty("data", count);
            return result;
        });
        server.route("POST", "/core/security/v1/client/call-back", call -> {
            JsonObject handled = call.body().deepCopy();
            handled.addProperty("handler", call.user());
            server.table(SECURITY_HANDLED).add(handled);
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("msg", "stored");
            result.addProperty("data", handled.get("instructionId").getAsString());
            return result;
        });
        server.route("POST", "/receiver/member/v1/client/electricity-upload", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(BATTERY).removeIf(old -> call.user().equals(old.get("userId").getAsString()));
            server.table(BATTERY).add(row);
            return null;
        });
        server.route("POST", "/core/member/v1/modify-version", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(VERSIONS).removeIf(old -> call.user().equals(old.get("userId").getAsString()));
            server.table(VERSIONS).add(row);
            return true;
        });
        server.route("POST", "/core/instruction/v1/status/update", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(INSTRUCTION_STATES).add(row);
            return null;
        });
        server.route("POST", "/core/member/v1/observer/save-content-order", call -> {
            JsonObject saved = call.body().deepCopy();
            server.table(CONTENT_ORDERS).removeIf(row -> sameMember(row, saved));
            server.table(CONTENT_ORDERS).add(saved);
            return null;
        });
        server.route("POST", "/core/member/v1/observer/query-content-order", call -> {
            JsonObject query = call.body();
            for (JsonObject row : server.table(CONTENT_ORDERS)) {
                if (sameMember(row, query)) {
                    return row.get("contentOrder");
                }
            }
            return null;
        });
    }

    private static boolean sameMember(JsonObject row, JsonObject other) {
        return String.valueOf(row.get("familyId")).equals(String.valueOf(other.get("familyId")))
                && String.valueOf(row.get("clientUserId")).equals(String.valueOf(other.get("clientUserId")));
    }
}
