// Stand-in for the app server's abnormal-scene endpoints (part of the app-server stand-in, see AppServer): the state a
// guarded phone reports about the app on it (uninstalled, token expired, signed out of the system account or the
// family space, its data cleared), the latest per user in the table "abnormal_states"; a guardian reads a member's (a
// member that reported none is normal); a phone's handling state of an abnormal-scene instruction is kept with the
// other instruction states (MemberEndpoints).
package server;

import com.google.gson.JsonObject;

public final class AbnormalEndpoints implements AppServer.Module {
    public static final String STATES = "abnormal_states";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/receiver/abnormal-scene/v1/client/upload-abnormal", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(STATES).removeIf(old -> call.user().equals(str(old, "userId")));
            server.table(STATES).add(row);
            return null;
        });
        server.route("POST", "/core/abnormal-scene/v1/observer/get-abnormal", call -> {
            String client = str(call.body(), "clientUserId");
            for (JsonObject row : server.table(STATES).toArray(new JsonObject[0])) {
                if (client.equals(str(row, "userId"))) {
                    JsonObject state = row.deepCopy();
                    state.remove("userId");
                    return state;
                }
            }
            JsonObject normal = new JsonObject();
            for (String abnormal : new String[] {"uninstallApp", "tokenExpired", "logOutSystemAccount",
                    "logOutFamilySpace", "clearFamilySpaceData"}) {
                normal.addProperty(abnormal, false);
            }
            return normal;
        });
        server.route("POST", "/core/abnormal-scene/v1/instruction/update-status", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(MemberEndpoints.INSTRUCTION_STATES).add(row);
            return null;
        });
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
