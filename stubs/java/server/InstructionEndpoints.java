// Stand-in for the app server's instruction store (part of the app-server stand-in, see AppServer): the instructions
// sent to users are kept in the table "instructions" ({receiverUserId, instructionId, type, familyId, senderUserId,
// senderUsername, senderAvatar, senderData}; send(...) adds one, as the server does when a member's change goes to
// another phone). A phone polls the ones it has not handled yet (no state reported for it through
// /core/instruction/v1/status/update, MemberEndpoints' table) and reads one by its id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class InstructionEndpoints implements AppServer.Module {
    public static final String INSTRUCTIONS = "instructions";

    /** Sends [instruction] (the fields the app reads, instructionId made if missing) to [receiver]; returns its id. */
    public static String send(AppServer server, String receiver, JsonObject instruction) {
        JsonObject row = instruction.deepCopy();
        if (!row.has("instructionId")) {
            row.addProperty("instructionId", String.valueOf(server.nextId()));
        }
        row.addProperty("receiverUserId", receiver);
        server.table(INSTRUCTIONS).add(row);
        return row.get("instructionId").getAsString();
    }

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/instruction/v1/get-all-unhandled", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : server.table(INSTRUCTIONS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "receiverUserId")) && !handled(server, call.user(), row)) {
                    JsonObject instruction = row.deepCopy();
                    instruction.remove("receiverUserId");
                    list.add(instruction);
                }
            }
            return list;
        });
        server.route("POST", "/core/instruction/v1/find-by-instruction", call -> {
            String id = str(call.body(), "instructionId");
            for (JsonObject row : server.table(INSTRUCTIONS).toArray(new JsonObject[0])) {
                if (id.equals(str(row, "instructionId"))) {
                    JsonObject instruction = row.deepCopy();
                    instruction.remove("receiverUserId");
                    return instruction;
                }
            }
            return null;
        });
        // The asked phone reports a remote-assistance request received: the call may start only when the request was
        // sent to that user and no phone reported it before (the state kept with the others).
        server.route("POST", "/core/instruction/v1/remote-assistance/status/update", call -> {
            String id = str(call.body(), "instructionId");
            boolean sent = false;
            for (JsonObject row : server.table(INSTRUCTIONS).toArray(new JsonObject[0])) {
                sent |= id.equals(str(row, "instructionId")) && call.user().equals(str(row, "receiverUserId"));
            }
            boolean first = sent && !handled(server, call.user(), call.body());
            if (sent) {
                JsonObject state = call.body().deepCopy();
                state.addProperty("userId", call.user());
                server.table(MemberEndpoints.INSTRUCTION_STATES).add(state);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", first);
            return answer;
        });
    }

    private static boolean handled(AppServer server, String user, JsonObject instruction) {
        String id = str(instruction, "instructionId");
        for (JsonObject state : server.table(MemberEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (id.equals(str(state, "instructionId")) && user.equals(str(state, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
