// Stand-in for the app server's member endpoints (part of the app-server stand-in, see AppServer): security
// events that a guarded phone uploads and the handling results of them, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MemberEndpoints implements AppServer.Module {
    /** Table of the security events received from guarded phones. */
    public static final String SECURITY_EVENTS = "security_events";
    /** Table of the handling results ("call-backs") of security events. */
    public static final String SECURITY_HANDLED = "security_event_handled";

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
    }
}
