// Stand-in for the app server's older client API (part of the app-server stand-in, see AppServer), which the older
// screens and push path call through com.coloros.familyguard.network.request.ApiRequest: a guardian's clients with
// the guardian's secret key, a client's guardians, the instructions sent to a user and the states it reports for
// them, the content categories a guardian follows, binding a client; kept in memory. Phone numbers travel sealed
// with the guardian's key (AES-GCM, Base64 of a 12-byte IV and the sealed bytes), as the app's CipherUtils opens them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class OldClientEndpoints implements AppServer.Module {
    /** A guardian's clients ({observer, clientVaId, teeDeviceId, clientName, clientPhone (plain), clientAvatar, isAdmin,
     *  subscribedContentCategory, availableCategory}). */
    public static final String CLIENTS = "old_clients";
    /** A client's guardians ({clientVaId, userId, userName, isAdmin}). */
    public static final String OBSERVERS = "old_observers";
    /** The instructions sent to a user ({receiver, instructionId, type, data, clientVaId}). */
    public static final String INSTRUCTIONS = "old_instructions";
    /** The states users report for instructions ({userId, instructionId, data, status}). */
    public static final String INSTRUCTION_STATES = "old_instruction_states";
    /** A client's app settings ({clientVaId, ...AppSetting fields}). */
    public static final String APP_SETTINGS = "old_app_settings";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/member/v1/observer/list-client", call -> {
            JsonArray clients = new JsonArray();
            for (JsonObject row : server.table(CLIENTS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "observer"))) {
                    JsonObject client = row.deepCopy();
                    client.remove("observer");
                    client.addProperty("clientPhone", seal(server, call.user(), str(row, "clientPhone")));
                    clients.add(client);
                }
            }
            JsonObject data = new JsonObject();
            data.add("clients", clients);
            data.addProperty("observerSecretKeyV2", secretKey(server, call.user()));
            return data;
        });
        server.route("POST", "/core/member/v1/client/list-observer", call -> {
            String clientVaId = str(call.body(), "clientVaId");
            JsonArray observers = new JsonArray();
            for (JsonObject row : server.table(OBSERVERS).toArray(new JsonObject[0])) {
                if (clientVaId.equals(str(row, "clientVaId"))) {
                    JsonObject observer = row.deepCopy();
                    observer.addProperty("isSelf", call.user().equals(str(row, "userId")));
                    observers.add(observer);
                }
            }
            JsonObject data = new JsonObject();
            data.add("observers", observers);
            data.addProperty("observerSecretKeyV2", secretKey(server, call.user()));
            return data;
        });
        server.route("POST", "/core/instruction/v1/command/upload", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(INSTRUCTION_STATES).add(row);
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", 0);
            return data;
        });
        server.route("POST", "/core/instruction/v1/list-unhandled", call -> {
            JsonArray instructions = new JsonArray();
            for (JsonObject row : server.table(INSTRUCTIONS).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "receiver")) && !reported(server, call.user(), row)) {
                    JsonObject instruction = row.deepCopy();
                    instruction.remove("receiver");
                    instructions.add(instruction);
                }
            }
            JsonObject data = new JsonObject();
            data.add("instructions", instructions);
            return data;
        });
        server.route("POST", "/core/app-time-limit/v1/observer/query-app-setting", call -> {
            String clientVaId = str(call.body(), "clientVaId");
            JsonArray settings = new JsonArray();
            for (JsonObject row : server.table(APP_SETTINGS).toArray(new JsonObject[0])) {
                if (clientVaId.equals(str(row, "clientVaId"))) {
                    settings.add(row.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("fileServerHost", server.url());
            data.add("appSettings", settings);
            return data;
        });
        server.route("POST", "/core/member/v1/observer/set-content-category", call -> {
            JsonObject client = client(server, call.user(), str(call.body(), "clientVaId"));
            client.addProperty("subscribedContentCategory", call.body().get("contentCategory").getAsInt());
            return server.nextId();
        });
        server.route("POST", "/core/member/v1/observer/query-content-category", call -> {
            JsonObject client = client(server, call.user(), str(call.body(), "clientVaId"));
            JsonObject data = new JsonObject();
            data.addProperty("category", client.has("availableCategory") ? client.get("availableCategory").getAsInt() : 3);
            return data;
        });
        server.route("POST", "/core/member/v1/observer/bind-client", call -> {
            JsonObject body = call.body();
            JsonObject client = new JsonObject();
            client.addProperty("observer", call.user());
            client.addProperty("clientVaId", "client-" + server.nextId());
            client.addProperty("teeDeviceId", "");
            client.addProperty("clientName", str(body, "clientName"));
            client.addProperty("clientAvatar", str(body, "clientAvatar"));
            client.addProperty("clientPhone", open(server, call.user(), str(body, "observerPhoneNumberV2")));
            client.addProperty("isAdmin", body.has("isAdmin") && body.get("isAdmin").getAsBoolean());
            client.addProperty("subscribedContentCategory",
                    body.has("contentCategory") ? body.get("contentCategory").getAsInt() : 0);
            server.table(CLIENTS).add(client);
            long instructionId = server.nextId();
            GuardEndpoints.bindByQrCode(server, call.user(), body, client, instructionId);
            JsonObject data = new JsonObject();
            data.addProperty("instructionId", instructionId);
            return data;
        });
    }

    /** Adds a client of [observer] (the phone in plain text; the list sends it sealed). */
    public static void addClient(AppServer server, String observer, String clientVaId, String name, String phone) {
        JsonObject client = new JsonObject();
        client.addProperty("observer", observer);
        client.addProperty("clientVaId", clientVaId);
        client.addProperty("teeDeviceId", "tee-" + clientVaId);
        client.addProperty("clientName", name);
        client.addProperty("clientPhone", phone);
        client.addProperty("clientAvatar", "");
        client.addProperty("isAdmin", true);
        client.addProperty("subscribedContentCategory", 3);
        server.table(CLIENTS).add(client);
    }

    /** Sends an instruction to [receiver]; answers its id. */
    public static int addInstruction(AppServer server, String receiver, int type, String data, String clientVaId) {
        int id = (int) server.nextId();
        JsonObject instruction = new JsonObject();
        instruction.addProperty("receiver", receiver);
        instruction.addProperty("instructionId", id);
        instruction.addProperty("type", type);
        instruction.addProperty("data", data);
        instruction.addProperty("clientVaId", clientVaId);
        server.table(INSTRUCTIONS).add(instruction);
        return id;
    }

    /** The guardian's secret key (Base64 of 16 bytes), made on first use. */
    public static String secretKey(AppServer server, String observer) {
        return (String) server.values().computeIfAbsent("old_secret_key:" + observer, k -> {
            byte[] key = new byte[16];
            RANDOM.nextBytes(key);
            return Base64.getEncoder().encodeToString(key);
        });
    }

    /** [plain] sealed with the guardian's key ("" for an empty text). */
    public static String seal(AppServer server, String observer, String plain) throws Exception {
        if (plain.isEmpty()) {
            return "";
        }
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(server, observer), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static String open(AppServer server, String observer, String text) throws Exception {
        if (text.isEmpty()) {
            return "";
        }
        byte[] all = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(server, observer), new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(AppServer server, String observer) {
        return new SecretKeySpec(Base64.getDecoder().decode(secretKey(server, observer)), "AES");
    }

    private static boolean reported(AppServer server, String user, JsonObject instruction) {
        String id = str(instruction, "instructionId");
        for (JsonObject state : server.table(INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (user.equals(str(state, "userId")) && id.equals(str(state, "instructionId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject client(AppServer server, String observer, String clientVaId) {
        for (JsonObject row : server.table(CLIENTS).toArray(new JsonObject[0])) {
            if (observer.equals(str(row, "observer")) && clientVaId.equals(str(row, "clientVaId"))) {
                return row;
            }
        }
        throw new AppServer.BizError(2001001, "no such client");
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
