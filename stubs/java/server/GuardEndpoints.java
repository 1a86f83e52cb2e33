// Stand-in for the app server's older API on the guarded phone's side (part of the app-server stand-in, see AppServer
// and OldClientEndpoints), as fg.guarded.client.GuardInfoManager calls it through ApiRequest: the QR code a guardian
// binds with (a code per request, held in memory), and the phone's guardians. A guardian's bind-client with a code's
// qrCodeId (OldClientEndpoints) binds that phone: the guardian becomes one of its guardians and the phone gets the
// bind instruction (type 9, data {observerUserId, isAdmin, observerName}); the guardian shows in the phone's list
// once the phone has accepted it (status 6 through command/upload).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class GuardEndpoints implements AppServer.Module {
    /** The QR codes handed out ({qrCodeId, clientUser}). */
    public static final String QR_CODES = "guard_qr_codes";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/member/v1/client/create-qrcode", call -> {
            String qrCodeId = "qr-" + server.nextId();
            JsonObject code = new JsonObject();
            code.addProperty("qrCodeId", qrCodeId);
            code.addProperty("clientUser", call.user());
            server.table(QR_CODES).add(code);
            // The service's fixed web address (the phones read only the qrCodeId), not this server's address with its
            // port of the day: whether a picture of the code reads is then the same on every run.
            return "https://melrelio.example/family-guard/bind?qrCodeId=" + qrCodeId;
        });
        server.route("POST", "/core/member/v1/client/query-observer", call -> {
            JsonArray guards = new JsonArray();
            for (JsonObject row : server.table(OldClientEndpoints.OBSERVERS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "clientUser")) && accepted(server, row)) {
                    JsonObject guard = new JsonObject();
                    guard.addProperty("observerUserId", str(row, "userId"));
                    guard.addProperty("observerName", str(row, "userName"));
                    guard.addProperty("observerAvatar", str(row, "userAvatar"));
                    guard.addProperty("observerPhone", str(row, "userMobile"));
                    guard.addProperty("isAdmin", row.has("isAdmin") && row.get("isAdmin").getAsBoolean());
                    guard.addProperty("guardStartDateTime", str(row, "guardStartDateTime"));
                    guards.add(guard);
                }
            }
            return guards;
        });
    }

    /**
     * Called by bind-client: when [body]'s qrCodeId is a code handed out here, the new [client] is that phone, the
     * guardian one of its guardians, and the phone gets the bind instruction [instructionId].
     */
    static void bindByQrCode(AppServer server, String observer, JsonObject body, JsonObject client, long instructionId) {
        JsonObject code = null;
        for (JsonObject row : server.table(QR_CODES).toArray(new JsonObject[0])) {
            if (str(row, "qrCodeId").equals(str(body, "qrCodeId"))) {
                code = row;
            }
        }
        if (code == null) {
            return;
        }
        String clientUser = str(code, "clientUser");
        client.addProperty("clientVaId", clientUser);
        String observerName = observer;
        for (JsonObject account : server.table(FamilyEndpoints.ACCOUNTS).toArray(new JsonObject[0])) {
            if (observer.equals(str(account, "userId"))) {
                observerName = str(account, "userName");
            }
        }
        boolean isAdmin = body.has("isAdmin") && body.get("isAdmin").getAsBoolean();
        JsonObject guard = new JsonObject();
        guard.addProperty("clientVaId", clientUser);
        guard.addProperty("clientUser", clientUser);
        guard.addProperty("userId", observer);
        guard.addProperty("userName", observerName);
        guard.addProperty("isAdmin", isAdmin);
        guard.addProperty("guardStartDateTime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        guard.addProperty("bindInstructionId", instructionId);
        server.table(OldClientEndpoints.OBSERVERS).add(guard);
        JsonObject data = new JsonObject();
        data.addProperty("observerUserId", observer);
        data.addProperty("isAdmin", isAdmin);
        data.addProperty("observerName", observerName);
        JsonObject instruction = new JsonObject();
        instruction.addProperty("receiver", clientUser);
        instruction.addProperty("instructionId", instructionId);
        instruction.addProperty("type", 9);
        instruction.addProperty("data", data.toString());
        instruction.addProperty("clientVaId", clientUser);
        server.table(OldClientEndpoints.INSTRUCTIONS).add(instruction);
    }

    /** Adds [observer] (named [name]) as a guardian of the phone signed in as [clientUser], already accepted. */
    public static void addGuard(AppServer server, String clientUser, String observer, String name, boolean isAdmin,
            String guardStartDateTime) {
        JsonObject guard = new JsonObject();
        guard.addProperty("clientVaId", clientUser);
        guard.addProperty("clientUser", clientUser);
        guard.addProperty("userId", observer);
        guard.addProperty("userName", name);
        guard.addProperty("isAdmin", isAdmin);
        guard.addProperty("guardStartDateTime", guardStartDateTime);
        server.table(OldClientEndpoints.OBSERVERS).add(guard);
    }

    /** A guardian bound through a QR code counts once the phone has accepted the bind instruction. */
    private static boolean accepted(AppServer server, JsonObject guard) {
        if (!guard.has("bindInstructionId")) {
            return true;
        }
        String id = str(guard, "bindInstructionId");
        for (JsonObject state : server.table(OldClientEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (id.equals(str(state, "instructionId")) && state.has("status") && state.get("status").getAsInt() == 6) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
