// Stand-in for the app server's follow endpoints (part of the app-server stand-in, see AppServer): what a guardian
// follows of a member is kept in the table "member_follows" ({familyId, observerUserId, clientUserId,
// subscribeContent, fitnessSubscribe}); a guardian's follow request (observer/follow, for a child guardian-follow) is
// kept at once and goes to the member's phone as instruction 162003 (senderData {userId, subscribeContent}), whose
// id answers it; a guardian's approval of a child's share keeps it the same way (the instruction's sender is the
// child). A member's phone lists who follows it and what. A request that a member update the app goes to the member
// as instruction 261201; a phone's notification permission state is kept per user ("notify_permissions").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class FollowEndpoints implements AppServer.Module {
    public static final String FOLLOWS = "member_follows";

    @Override
    public void install(AppServer server) {
        AppServer.Handler follow = call -> {
            JsonObject body = call.body();
            String client = str(body, "clientUserId");
            long familyId = body.has("familyId") ? body.get("familyId").getAsLong() : 0L;
            int content = body.has("subscribeContent") ? body.get("subscribeContent").getAsInt() : 0;
            int fitness = body.has("sharedFitness") ? body.get("sharedFitness").getAsInt() : 0;
            keep(server, familyId, call.user(), client, content, fitness);
            JsonObject data = new JsonObject();
            data.addProperty("userId", call.user());
            data.addProperty("subscribeContent", content);
            JsonObject instruction = new JsonObject();
            instruction.addProperty("type", 162003);
            instruction.addProperty("familyId", familyId);
            instruction.addProperty("senderUserId", call.user());
            instruction.addProperty("senderUsername", nameOf(server, call.user()));
            instruction.addProperty("senderData", data.toString());
            JsonObject answer = new JsonObject();
            answer.addProperty("instructionId", InstructionEndpoints.send(server, client, instruction));
            return answer;
        };
        server.route("POST", "/core/member/v1/observer/follow", follow);
        server.route("POST", "/follow/v1/observer/guardian-follow", follow);
        server.route("POST", "/core/member/v1/observer/guardian-approval-share", call -> {
            JsonObject body = call.body();
            String id = str(body, "instructionId");
            for (JsonObject row : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
                if (id.equals(str(row, "instructionId"))) {
                    keep(server, row.has("familyId") ? row.get("familyId").getAsLong() : 0L, call.user(),
                            str(row, "senderUserId"), body.get("subscribeContent").getAsInt(),
                            body.get("fitnessSubscribe").getAsInt());
                    return null;
                }
            }
            throw new AppServer.BizError(6001013, "no such request");
        });
        AppServer.Handler listFollow = call -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : server.table(FOLLOWS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "clientUserId"))) {
                    JsonObject item = row.deepCopy();
                    item.remove("clientUserId");
                    list.add(item);
                }
            }
            return list;
        };
        server.route("POST", "/core/member/v1/client/list-follow", listFollow);
        server.route("POST", "/core/member/v2/client/list-follow", listFollow);
        server.route("POST", "/core/member/v1/app-update-notify", call -> {
            String receiver = str(call.body(), "receiverUserId");
            JsonObject family = FamilyEndpoints.familyOf(server, call.user());
            JsonObject data = new JsonObject();
            data.addProperty("userId", call.user());
            data.addProperty("userName", nameOf(server, call.user()));
            data.addProperty("familyId", family == null ? 0L : family.get("familyId").getAsLong());
            data.addProperty("familyName", family == null ? "" : str(family, "familyName"));
            JsonObject instruction = new JsonObject();
            instruction.addProperty("type", 261201);
            instruction.addProperty("familyId", family == null ? 0L : family.get("familyId").getAsLong());
            instruction.addProperty("senderUserId", call.user());
            instruction.addProperty("senderUsername", nameOf(server, call.user()));
            instruction.addProperty("senderData", data.toString());
            InstructionEndpoints.send(server, receiver, instruction);
            return null;
        });
        server.route("POST", "/core/permission/v1/client/permission-changed", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table("notify_permissions").removeIf(old -> call.user().equals(str(old, "userId")));
            server.table("notify_permissions").add(row);
            return null;
        });
    }

    private static void keep(AppServer server, long familyId, String observer, String client, int content, int fitness) {
        JsonObject row = new JsonObject();
        row.addProperty("familyId", familyId);
        row.addProperty("observerUserId", observer);
        row.addProperty("clientUserId", client);
        row.addProperty("subscribeContent", content);
        row.addProperty("fitnessSubscribe", fitness);
        synchronized (server.table(FOLLOWS)) {
            server.table(FOLLOWS).removeIf(old -> observer.equals(str(old, "observerUserId"))
                    && client.equals(str(old, "clientUserId")));
            server.table(FOLLOWS).add(row);
        }
    }

    private static String nameOf(AppServer server, String userId) {
        for (JsonObject member : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if (userId.equals(str(member, "userId")) && !str(member, "userName").isEmpty()) {
                return str(member, "userName");
            }
        }
        return "";
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
