// Stand-in for the app server's abnormal-scene endpoints (part of the app-server stand-in, see AppServer): the state a
// guarded phone reports about the app on it (uninstalled, token expired, signed out of the system account or the family
// space, its data cleared), the latest per user in the table "abnormal_states" until the user signs in again
// (SignInEndpoints); a report without a user token (a phone whose sign-in expired sends it so) is the user's whose
// phone last signed in with the report's vaId (SignInEndpoints); a guardian reads a member's (a member that reported
// none is normal); a phone's handling state of an abnormal-scene instruction is kept with the other instruction
// states (MemberEndpoints).
package server;

import com.google.gson.JsonObject;

public final class AbnormalEndpoints implements AppServer.Module {
    public static final String STATES = "abnormal_states";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/receiver/abnormal-scene/v1/client/upload-abnormal", call -> {
            String user = call.user().isEmpty() ? signedIn(server, str(call.body(), "vaId")) : call.user();
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", user);
            server.table(STATES).removeIf(old -> user.equals(str(old, "userId")));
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

    /** The user whose phone last signed in with [vaId], or "". */
    private static String signedIn(AppServer server, String vaId) {
        String user = "";
        for (JsonObject login : server.table(SignInEndpoints.LOGINS).toArray(new JsonObject[0])) {
            if (!vaId.isEmpty() && vaId.equals(str(login, "vaId"))) {
                user = str(login, "userId");
            }
        }
        return user;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
