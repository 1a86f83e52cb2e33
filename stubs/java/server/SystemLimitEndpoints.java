// Stand-in for the app server's system-limit endpoints (part of the app-server stand-in, see AppServer): the limits a
// guardian put on a phone (table "system_limits": {userId, systemLimit, appUninstallLimit, systemAccountLimit,
// systemResetLimit}; none kept: no limit). Before an action that a limit guards (unfreezeType UNINSTALL,
// SYSTEM_RESET, WITHDRAW_PIP_AUTH, ...) the phone asks how long it still waits for its guardians' approval: the seconds
// left of a day after its last request for that action (table "system_limit_requests"), 0 when it has none (it may ask
// now). Asking keeps the request and tells the family's manager (instruction 303205). A reset (SYSTEM_RESET) is asked
// in that one call: it is kept and told at once, and while one waits for approval the answer is 6101001 with the time
// left.
package server;

import com.google.gson.JsonObject;

public final class SystemLimitEndpoints implements AppServer.Module {
    public static final String LIMITS = "system_limits";
    public static final String REQUESTS = "system_limit_requests";
    private static final long DAY = 86_400_000L;

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/system-limit/v1/client/query", call -> {
            for (JsonObject row : server.table(LIMITS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "userId"))) {
                    JsonObject limits = row.deepCopy();
                    limits.remove("userId");
                    return limits;
                }
            }
            JsonObject none = new JsonObject();
            for (String limit : new String[] {"systemLimit", "appUninstallLimit", "systemAccountLimit", "systemResetLimit"}) {
                none.addProperty(limit, 0);
            }
            return none;
        });
        server.route("POST", "/core/system-limit/v1/client/unfreeze", call -> {
            String type = str(call.body(), "unfreezeType");
            long last = 0;
            for (JsonObject request : server.table(REQUESTS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(request, "userId")) && type.equals(str(request, "unfreezeType"))) {
                    last = Math.max(last, request.get("time").getAsLong());
                }
            }
            long left = Math.max(0L, last + DAY - System.currentTimeMillis()) / 1000;
            if (!"SYSTEM_RESET".equals(type)) {
                return left;
            }
            if (left > 0) {
                return new AppServer.Coded(6101001, left);
            }
            ask(server, call.user(), type);
            return 0;
        });
        server.route("POST", "/core/system-limit/v1/client/request-unfreeze", call -> {
            ask(server, call.user(), str(call.body(), "unfreezeType"));
            return 0;
        });
    }

    /** Keeps [user]'s request to lift the limit on [type] and tells the family's manager. */
    private static void ask(AppServer server, String user, String type) {
        JsonObject request = new JsonObject();
        request.addProperty("userId", user);
        request.addProperty("unfreezeType", type);
        request.addProperty("time", System.currentTimeMillis());
        server.table(REQUESTS).add(request);
        JsonObject family = FamilyEndpoints.familyOf(server, user);
        if (family != null && !user.equals(str(family, "managerUserId"))) {
            JsonObject data = new JsonObject();
            data.addProperty("userId", user);
            data.addProperty("unfreezeType", type);
            JsonObject instruction = new JsonObject();
            instruction.addProperty("type", 303205);
            instruction.addProperty("familyId", family.get("familyId").getAsLong());
            instruction.addProperty("senderUserId", user);
            instruction.addProperty("senderData", data.toString());
            InstructionEndpoints.send(server, str(family, "managerUserId"), instruction);
        }
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
