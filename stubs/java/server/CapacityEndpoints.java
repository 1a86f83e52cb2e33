// Stand-in for the app server's capability endpoints (part of the app-server stand-in, see AppServer): a guarded phone
// reports what it lacks for a kind of data (app usage, location, health: permissions off, app missing), kept per user
// and kind in the table "capacity_lacks"; a guardian nudges a member to grant the app-usage or health permission
// (table "capacity_nudges", with the time), which goes to the member's phone as an instruction (242202 usage, 242203
// health), and may nudge the same member again a day later: the count-down is what is left of that day (0: may nudge
// now).
package server;

import com.google.gson.JsonObject;

public final class CapacityEndpoints implements AppServer.Module {
    public static final String LACKS = "capacity_lacks";
    public static final String NUDGES = "capacity_nudges";
    private static final long DAY = 86_400_000L;

    @Override
    public void install(AppServer server) {
        for (String kind : new String[] {"app-usage", "fence", "fitness"}) {
            server.route("POST", "/capacity/v1/" + kind + "/client/upload-capacity-lack", call -> {
                JsonObject row = call.body().deepCopy();
                row.addProperty("userId", call.user());
                row.addProperty("kind", kind);
                server.table(LACKS).removeIf(old -> call.user().equals(str(old, "userId")) && kind.equals(str(old, "kind")));
                server.table(LACKS).add(row);
                return null;
            });
        }
        server.route("POST", "/capacity/v1/app-usage/observer/query-notify-permission-count-down", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("countDownMillis", left(server, "app-usage", call.user(), str(call.body(), "clientUserId")));
            return answer;
        });
        nudge(server, "app-usage", 242202);
        nudge(server, "fitness", 242203);
    }

    private static void nudge(AppServer server, String kind, int type) {
        server.route("POST", "/capacity/v1/" + kind + "/observer/notify-change-permission", call -> {
            String client = str(call.body(), "clientUserId");
            long left = left(server, kind, call.user(), client);
            JsonObject answer = new JsonObject();
            if (left > 0) {
                answer.addProperty("countDownMillis", left);
                return answer;
            }
            JsonObject nudge = new JsonObject();
            nudge.addProperty("kind", kind);
            nudge.addProperty("observerUserId", call.user());
            nudge.addProperty("clientUserId", client);
            nudge.addProperty("time", System.currentTimeMillis());
            server.table(NUDGES).add(nudge);
            JsonObject family = FamilyEndpoints.familyOf(server, call.user());
            JsonObject instruction = new JsonObject();
            instruction.addProperty("type", type);
            instruction.addProperty("familyId", family == null ? 0L : family.get("familyId").getAsLong());
            instruction.addProperty("senderUserId", call.user());
            answer.addProperty("instructionId", InstructionEndpoints.send(server, client, instruction));
            answer.addProperty("countDownMillis", DAY);
            return answer;
        });
    }

    /** What is left of the day after the guardian's last nudge of this member (0 if none in the last day). */
    private static long left(AppServer server, String kind, String observer, String client) {
        long last = 0;
        for (JsonObject nudge : server.table(NUDGES).toArray(new JsonObject[0])) {
            if (kind.equals(str(nudge, "kind")) && observer.equals(str(nudge, "observerUserId"))
                    && client.equals(str(nudge, "clientUserId"))) {
                last = Math.max(last, nudge.get("time").getAsLong());
            }
        }
        return Math.max(0L, last + DAY - System.currentTimeMillis());
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
