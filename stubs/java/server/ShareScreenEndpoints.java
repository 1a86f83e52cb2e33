// Stand-in for the screen-share signalling server's apply and SMS endpoints (the share-screen part of the
// stand-in app server, see AppServer). The app seals every request body (aesKey encrypted to the server's Tink
// public keyset, data AES-encrypted with that key); the setting sharescreen.server.key points the app at this
// server's keyset, so each request is opened here and kept as it came with what it says ("request").
// An apply opens a new share room ("assistance_apply": instruction ids, room id and the room's links); the room
// says the invitee is signed in (targetLogin) when the account invited (by user id, clientUserId, when the apply
// names one; else by number, targetMobile) has signed in on this server (SignInEndpoints), and then the request
// rings on that phone: the invitee gets the share request (instruction 211001, as AssistantInstructionProcessor
// reads it). An invitee never signed in is told so (targetLogin false: the app says the invitation couldn't be
// delivered and closes the invite). An SMS request is kept in "assistance_sms" and reported sent. An instruction's
// result query (the instruction's, the inviter's or the invitee's) answers the last status the service holds for
// that instruction in "assistance_result" ({ instructionId, status, extra }; a row without an instruction id
// stands for any; told once to each instruction asking; code 4, "not yet", while none is new); the statuses a phone
// uploads are kept in "assistance_uploads". The cloud config download answers the share-screen settings kept in "sharescreen_configs"
// (rows { confKey, confValueList: [{ model, value }] }, as the service's operator sets them). An SMS link's check
// (msgVerify) answers the invite behind the link's room id (the last part of its roomInfoLink: the invite's
// instructionId) in "assistance_invites" ({ roomId, mobile, instructionId, statusInstructionId,
// observerResolution, isMaster, pushMillis }, as the inviter's apply left it), once: a used link, or one with no
// invite, gets code 4, "no such invite".
// The RTC token request (/rtc/token) hands out a new token for the media engine's room each time and keeps
// the request with it in "rtc_tokens". The share-screen login answers the account that the otoken cookie
// names (the app's account token) with its own number, as the account system knows it (FamilyEndpoints.account);
// an unknown account gets code 4 and no number.
package server;

import com.google.crypto.tink.BinaryKeysetWriter;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.HybridDecrypt;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.hybrid.HybridConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ShareScreenEndpoints implements AppServer.Module {
    /** The setting that points the app's request sealing at this server's public keyset. */
    public static final String KEY_PROPERTY = "sharescreen.server.key";

    /** One keyset for all servers of the process. */
    private static KeysetHandle keys;

    @Override
    public void install(AppServer server) {
        System.setProperty(KEY_PROPERTY, publicKeyset());
        AppServer.Handler apply = call -> {
            JsonObject request = open(call);
            JsonObject invitee = signedIn(server, str(request, "clientUserId"), str(request, "targetMobile"));
            long id = server.nextId();
            JsonObject room = new JsonObject();
            room.addProperty("instructionId", String.valueOf(id));
            room.addProperty("statusInstructionId", String.valueOf(server.nextId()));
            room.addProperty("roomId", "room-" + id);
            room.addProperty("roomInfoLink", server.url() + "/assistance/room/" + id);
            room.addProperty("shortLink", server.url() + "/s/" + id);
            room.addProperty("linkEffectiveSeconds", 600);
            room.addProperty("targetLogin", invitee != null);
            JsonObject kept = sealed(call);
            kept.add("room", room.deepCopy());
            server.table("assistance_apply").add(kept);
            if (invitee != null) {
                ring(server, str(invitee, "userId"), cookie(call, "otoken"), request, room);
            }
            return room;
        };
        server.route("POST", "/assistance/observer/apply", apply);
        server.route("POST", "/assistance/gather/observer/apply", apply);
        server.route("POST", "/assistance/observer/sendSmsMessage", call -> {
            server.table("assistance_sms").add(sealed(call));
            JsonObject result = new JsonObject();
            result.addProperty("sendResult", 0);
            return result;
        });
        AppServer.Handler result = call -> {
            String asked = str(open(call), "instructionId");
            List<JsonObject> results = server.table("assistance_result");
            synchronized (results) {
                for (int i = results.size() - 1; i >= 0; i--) {
                    JsonObject row = results.get(i);
                    if (!row.has("instructionId") || asked.equals(str(row, "instructionId"))) {
                        if (row.has("told " + asked)) {
                            break;
                        }
                        JsonObject answer = row.deepCopy();
                        row.addProperty("told " + asked, true);
                        return answer;
                    }
                }
            }
            return new AppServer.Coded(4, null);
        };
        server.route("POST", "/assistance/instruction/getResult", result);
        server.route("POST", "/assistance/observer/getResult", result);
        server.route("POST", "/assistance/client/getResult", result);
        AppServer.Handler upload = call -> {
            server.table("assistance_uploads").add(sealed(call));
            return new JsonObject();
        };
        server.route("POST", "/assistance/instruction/uploadResult", upload);
        server.route("POST", "/assistance/observer/uploadResult", upload);
        server.route("POST", "/assistance/client/uploadResult", upload);
        server.route("POST", "/assistance/client/msgVerify", call -> {
            String link = str(open(call), "roomInfoLink");
            String id = link.substring(link.lastIndexOf('/') + 1);
            List<JsonObject> invites = server.table("assistance_invites");
            synchronized (invites) {
                for (JsonObject invite : invites) {
                    if (id.equals(str(invite, "instructionId")) && !invite.has("used")) {
                        JsonObject answer = invite.deepCopy();
                        invite.addProperty("used", true);
                        return answer;
                    }
                }
            }
            return new AppServer.Coded(4, null);
        });
        server.route("POST", "/rtc/token", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", "rtc-" + server.nextId());
            JsonObject kept = sealed(call);
            kept.addProperty("token", token.get("token").getAsString());
            server.table("rtc_tokens").add(kept);
            return token;
        });
        server.route("POST", "/assistance/observer/login", call -> {
            String token = cookie(call, "otoken");
            for (JsonObject account : server.table(FamilyEndpoints.ACCOUNTS)) {
                if (account.has("userId") && account.get("userId").getAsString().equals(token)) {
                    JsonObject login = new JsonObject();
                    login.addProperty("mobile", account.get("mobile").getAsString());
                    login.addProperty("countryCallingCode", "86");
                    return login;
                }
            }
            return new AppServer.Coded(4, null);
        });
        server.route("POST", "/cloudStorage/downloadData", call -> {
            JsonObject config = new JsonObject();
            JsonArray configs = new JsonArray();
            for (JsonObject entry : server.table("sharescreen_configs")) {
                configs.add(entry.deepCopy());
            }
            config.addProperty("version", String.valueOf(configs.size()));
            config.addProperty("uploadTime", "");
            config.add("configs", configs);
            return config;
        });
    }

    /**
     * The account of [userId], or with no user id the account whose number is [mobile] (spaces aside), if it has
     * signed in on this server; else null.
     */
    private static JsonObject signedIn(AppServer server, String userId, String mobile) {
        String number = mobile.replaceAll("[^0-9]", "");
        for (JsonObject account : server.table(FamilyEndpoints.ACCOUNTS).toArray(new JsonObject[0])) {
            if (userId.isEmpty() ? !number.isEmpty() && number.equals(str(account, "mobile").replaceAll("[^0-9]", ""))
                    : userId.equals(str(account, "userId"))) {
                for (JsonObject login : server.table(SignInEndpoints.LOGINS).toArray(new JsonObject[0])) {
                    if (str(account, "userId").equals(str(login, "userId"))) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    /** The share request of [inviter]'s apply ([request], its [room]) goes to [invitee]'s phone. */
    private static void ring(AppServer server, String invitee, String inviter, JsonObject request, JsonObject room) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", str(room, "roomId"));
        data.addProperty("isMaster", Integer.parseInt(str(request, "isMaster")));
        data.addProperty("pushMillis", System.currentTimeMillis());
        data.addProperty("instructionId", str(room, "instructionId"));
        data.addProperty("statusInstructionId", str(room, "statusInstructionId"));
        data.addProperty("observerUserId", inviter);
        data.addProperty("mobile", str(request, "srcMobile"));
        data.addProperty("resolution", str(request, "resolution"));
        JsonObject instruction = new JsonObject();
        instruction.addProperty("instructionId", str(room, "instructionId"));
        instruction.addProperty("type", 211001);
        JsonObject family = FamilyEndpoints.familyOf(server, inviter);
        instruction.addProperty("familyId", family == null ? 0 : family.get("familyId").getAsLong());
        instruction.addProperty("senderUserId", inviter);
        for (JsonObject account : server.table(FamilyEndpoints.ACCOUNTS).toArray(new JsonObject[0])) {
            if (inviter.equals(str(account, "userId"))) {
                instruction.addProperty("senderUsername", str(account, "userName"));
            }
        }
        instruction.addProperty("senderData", data.toString());
        InstructionEndpoints.send(server, invitee, instruction);
    }

    private static synchronized KeysetHandle keys() throws GeneralSecurityException {
        if (keys == null) {
            HybridConfig.register();
            keys = KeysetHandle.generateNew(KeyTemplates.get("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM"));
        }
        return keys;
    }

    /** This server's public keyset, as the app reads it (Base64 of the binary keyset). */
    private static String publicKeyset() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CleartextKeysetHandle.write(keys().getPublicKeysetHandle(), BinaryKeysetWriter.withOutputStream(out));
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("no share-screen server key", e);
        }
    }

    /** What a sealed request says: its AES key opened with this server's keyset, then its data; empty if sealed for another key. */
    private static JsonObject open(AppServer.Call call) {
        JsonObject body = call.body();
        Base64.Decoder base64 = Base64.getMimeDecoder();
        try {
            byte[] key = keys().getPrimitive(HybridDecrypt.class).decrypt(base64.decode(str(body, "aesKey")),
                    "tink_ecies".getBytes(StandardCharsets.UTF_8));
            String[] data = str(body, "data").split("%IV1%");
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(base64.decode(new String(key, StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(base64.decode(data[1])));
            return JsonParser.parseString(new String(cipher.doFinal(base64.decode(data[0])), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The request as the app sent it: the sealed body, its signature and time, the sign-in token cookie, and what it says. */
    private static JsonObject sealed(AppServer.Call call) {
        JsonObject body = call.body();
        JsonObject kept = new JsonObject();
        kept.addProperty("aesKey", body.has("aesKey") ? body.get("aesKey").getAsString() : "");
        kept.addProperty("data", body.has("data") ? body.get("data").getAsString() : "");
        kept.addProperty("sign", call.header("sign"));
        kept.addProperty("timestamp", call.header("timestamp"));
        kept.addProperty("otoken", cookie(call, "otoken"));
        kept.add("request", open(call));
        return kept;
    }

    private static String cookie(AppServer.Call call, String name) {
        String header = call.header("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }
}
