// Stand-in for the screen-share signalling server's apply and SMS endpoints (the share-screen part of the
// stand-in app server, see AppServer). The app seals every request body for the maker's server key (aesKey
// encrypted to its public key, data AES-encrypted with that key), which this stand-in does not hold: it reads
// the envelope (aesKey, data, the sign and timestamp headers, the otoken cookie) and keeps it as it came.
// An apply opens a new share room ("assistance_apply": instruction ids, room id and the room's links); an SMS
// request is kept in "assistance_sms" as sent (its text stays sealed) and reported sent. An instruction's result
// query answers the last status the service holds in "assistance_result" ({ status, extra }; code 4, "not
// yet", while there is none). The cloud config
// download answers the share-screen settings kept in "sharescreen_configs" (rows { confKey, confValueList:
// [{ model, value }] }, as the service's operator sets them). An SMS link's check (msgVerify) answers the
// invite the service holds behind the link, the last one kept in "assistance_invites" ({ roomId, mobile,
// instructionId, statusInstructionId, observerResolution, isMaster, pushMillis }, as the inviter's apply left
// it); the link itself comes sealed, so it is not matched. Code 4, "no such invite", while there is none.
// The RTC token request (/rtc/token) hands out a new token for the media engine's room each time and keeps
// the sealed request with it in "rtc_tokens".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class ShareScreenEndpoints implements AppServer.Module {
    @Override
    public void install(AppServer server) {
        AppServer.Handler apply = call -> {
            long id = server.nextId();
            JsonObject room = new JsonObject();
            room.addProperty("instructionId", String.valueOf(id));
            room.addProperty("statusInstructionId", String.valueOf(server.nextId()));
            room.addProperty("roomId", "room-" + id);
            room.addProperty("roomInfoLink", server.url() + "/assistance/room/" + id);
            room.addProperty("shortLink", server.url() + "/s/" + id);
            room.addProperty("linkEffectiveSeconds", 600);
            room.addProperty("targetLogin", false);
            JsonObject kept = sealed(call);
            kept.add("room", room.deepCopy());
            server.table("assistance_apply").add(kept);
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
        server.route("POST", "/assistance/instruction/getResult", call -> {
            List<JsonObject> results = server.table("assistance_result");
            if (results.isEmpty()) {
                return new AppServer.Coded(4, null);
            }
            return results.get(results.size() - 1).deepCopy();
        });
        server.route("POST", "/assistance/client/msgVerify", call -> {
            List<JsonObject> invites = server.table("assistance_invites");
            if (invites.isEmpty()) {
                return new AppServer.Coded(4, null);
            }
            return invites.get(invites.size() - 1).deepCopy();
        });
        server.route("POST", "/rtc/token", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", "rtc-" + server.nextId());
            JsonObject kept = sealed(call);
            kept.addProperty("token", token.get("token").getAsString());
            server.table("rtc_tokens").add(kept);
            return token;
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

    /** The request as the app sent it: the sealed body, its signature and time, and the sign-in token cookie. */
    private static JsonObject sealed(AppServer.Call call) {
        JsonObject body = call.body();
        JsonObject kept = new JsonObject();
        kept.addProperty("aesKey", body.has("aesKey") ? body.get("aesKey").getAsString() : "");
        kept.addProperty("data", body.has("data") ? body.get("data").getAsString() : "");
        kept.addProperty("sign", call.header("sign"));
        kept.addProperty("timestamp", call.header("timestamp"));
        kept.addProperty("otoken", cookie(call, "otoken"));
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
