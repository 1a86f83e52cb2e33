// Stand-in for the app server's instruction state query (part of the app-server stand-in, see AppServer), as the older
// screens poll it through com.coloros.familyguard.network.request.ApiRequest.queryCommandResult: the state the
// receiving phone last reported for an instruction (OldClientEndpoints' old_instruction_states, from command/upload).
// No report yet: status 1 (sent), still waiting; 4 received: waiting for the user's answer; 5 refused and 6 accepted
// are final.
package server;

import com.google.gson.JsonObject;

public final class OldMainEndpoints implements AppServer.Module {

    // The newer screens poll it too, through InstructionManager.queryInstructionStatus: the states phones report
    // through status/update (MemberEndpoints' instruction_states) count as well, answered in both forms.
    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/instruction/v1/status/query", call -> {
            String instructionId = call.body().has("instructionId") ? call.body().get("instructionId").getAsString() : "";
            int status = 1;
            String data = "";
            for (String table : new String[] {OldClientEndpoints.INSTRUCTION_STATES, MemberEndpoints.INSTRUCTION_STATES}) {
                for (JsonObject row : server.table(table).toArray(new JsonObject[0])) {
                    if (row.has("instructionId") && instructionId.equals(row.get("instructionId").getAsString())) {
                        status = row.has("status") ? row.get("status").getAsInt() : status;
                        data = row.has("data") && !row.get("data").isJsonNull() ? row.get("data").getAsString() : "";
                    }
                }
            }
            boolean open = status != 5 && status != 6;
            JsonObject result = new JsonObject();
            result.addProperty("status", status);
            result.addProperty("data", data);
            result.addProperty("waitting", open);
            result.addProperty("alive", open);
            // the newer callers' form: an instruction sent to a phone (the instruction store's) waits while open, asked
            // again after delayMillis
            boolean sent = false;
            for (JsonObject row : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
                sent |= row.has("instructionId") && instructionId.equals(row.get("instructionId").getAsString());
            }
            result.addProperty("waiting", open && sent);
            result.addProperty("delayMillis", 1000L);
            return result;
        });
    }
}
