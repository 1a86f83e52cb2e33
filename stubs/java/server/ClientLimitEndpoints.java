// Stand-in for the app server's app-limit endpoints that the guarded phone itself calls (part of the app-server
// stand-in, see AppServer): the requests the system wellbeing app hands the program (AppLimitPresenter) add,
// change, remove or switch the caller's own app limits in TimeEndpoints' table "app_limits" (the rows in the form the
// guardian's side keeps them: clientUserId, packageName, appName, settingType, limitDayOfWeek, limitMillis,
// limitRounds, switchFlag), list them, and keep the caller's requests for more time on an app in "app_limit_delays";
// the same for the caller's own daily phone-use limits (TimeEndpoints' "phone_limits": list, add, change, remove, and
// the phone's local list synced). Each change answers with a new instruction id, as the server does when it forwards
// the change to the guardian.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ClientLimitEndpoints implements AppServer.Module {
    private static final String[] SETTING = {"settingType", "limitDayOfWeek", "limitMillis", "limitRounds", "switchFlag"};

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/app-time-limit/v2/client/add-setting", call -> {
            JsonObject body = call.body();
            List<JsonObject> limits = server.table("app_limits");
            synchronized (limits) {
                for (JsonElement pkg : body.getAsJsonArray("packageNameList")) {
                    String packageName = pkg.getAsString();
                    limits.removeIf(row -> own(row, call) && packageName.equals(str(row, "packageName")));
                    JsonObject row = new JsonObject();
                    row.addProperty("clientUserId", call.user());
                    row.addProperty("packageName", packageName);
                    row.addProperty("appName", packageName);
                    copy(body, row);
                    limits.add(row);
                }
            }
            return instruction(server);
        });
        server.route("POST", "/core/app-time-limit/v2/client/modify-setting", call -> {
            JsonObject body = call.body();
            List<JsonObject> limits = server.table("app_limits");
            synchronized (limits) {
                for (JsonObject row : limits) {
                    if (own(row, call) && str(body, "packageName").equals(str(row, "packageName"))) {
                        copy(body, row);
                    }
                }
            }
            return instruction(server);
        });
        server.route("POST", "/core/app-time-limit/v2/client/delete-setting", call -> {
            List<JsonObject> limits = server.table("app_limits");
            synchronized (limits) {
                for (JsonElement pkg : call.body().getAsJsonArray("packageNameList")) {
                    limits.removeIf(row -> own(row, call) && pkg.getAsString().equals(str(row, "packageName")));
                }
            }
            return instruction(server);
        });
        server.route("POST", "/core/app-time-limit/v2/client/switch-setting", call -> {
            List<JsonObject> limits = server.table("app_limits");
            synchronized (limits) {
                for (JsonObject row : limits) {
                    if (own(row, call)) {
                        row.add("switchFlag", call.body().get("switchFlag"));
                    }
                }
            }
            return instruction(server);
        });
        server.route("POST", "/core/app-time-limit/v1/client/list-setting", call -> {
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> limits = server.table("app_limits");
            synchronized (limits) {
                for (JsonObject row : limits) {
                    if (own(row, call)) {
                        list.add(row.deepCopy());
                    }
                }
            }
            return list;
        });
        server.route("POST", "/core/app-time-limit/v1/client/apply-for-delay", call -> {
            JsonObject delay = call.body().deepCopy();
            delay.addProperty("clientUserId", call.user());
            server.table("app_limit_delays").add(delay);
            return instruction(server);
        });
        // The caller's own daily phone-use limits as the wellbeing app hands them, in TimeEndpoints' table
        // "phone_limits" (rows: clientUserId, id, switchOn, allowedMillis, allowedDayOfWeek).
        server.route("POST", "/core/phone-time-limit/v1/client/list-setting", call -> ownPhoneLimits(server, call));
        server.route("POST", "/core/phone-time-limit/v1/client/add-setting", call -> {
            JsonObject row = phoneLimit(server, call, call.body());
            JsonObject added = new JsonObject();
            added.add("id", row.get("id"));
            return added;
        });
        server.route("POST", "/core/phone-time-limit/v1/client/modify-setting", call -> {
            JsonObject body = call.body().deepCopy();
            body.add("id", body.get("phoneTimeLimitSettingId"));
            phoneLimit(server, call, body);
            return instruction(server).get("instructionId").getAsString();
        });
        server.route("POST", "/core/phone-time-limit/v1/client/delete-setting", call -> {
            List<JsonObject> limits = server.table("phone_limits");
            synchronized (limits) {
                for (JsonElement id : call.body().getAsJsonArray("phoneTimeLimitSettingIds")) {
                    limits.removeIf(row -> own(row, call) && id.getAsString().equals(str(row, "id")));
                }
            }
            return instruction(server).get("instructionId").getAsString();
        });
        // The phone's own list is kept (a limit the server knows by its id is changed, one it does not know is
        // added); the answer is the caller's whole list.
        server.route("POST", "/core/phone-time-limit/v1/client/sync-local-setting", call -> {
            for (JsonElement setting : call.body().getAsJsonArray("phoneTimeLimitSettingList")) {
                if (setting.isJsonObject()) {
                    phoneLimit(server, call, setting.getAsJsonObject());
                }
            }
            return ownPhoneLimits(server, call);
        });
    }

    /** Adds the caller's phone limit, or changes the one with the body's id; answers the row kept. */
    private static JsonObject phoneLimit(AppServer server, AppServer.Call call, JsonObject body) {
        List<JsonObject> limits = server.table("phone_limits");
        synchronized (limits) {
            JsonObject row = null;
            for (JsonObject old : limits) {
                if (own(old, call) && !str(body, "id").isEmpty() && str(body, "id").equals(str(old, "id"))) {
                    row = old;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("clientUserId", call.user());
                row.addProperty("id", String.valueOf(server.nextId()));
                row.addProperty("switchOn", true);
                limits.add(row);
            }
            for (String key : new String[] {"switchOn", "allowedMillis", "allowedDayOfWeek"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    row.add(key, body.get(key));
                }
            }
            return row;
        }
    }

    private static List<JsonObject> ownPhoneLimits(AppServer server, AppServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> limits = server.table("phone_limits");
        synchronized (limits) {
            for (JsonObject row : limits) {
                if (own(row, call)) {
                    list.add(row.deepCopy());
                }
            }
        }
        return list;
    }

    private static boolean own(JsonObject row, AppServer.Call call) {
        return call.user().equals(str(row, "clientUserId"));
    }

    private static void copy(JsonObject body, JsonObject row) {
        for (String key : SETTING) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                row.add(key, body.get(key));
            }
        }
    }

    private static JsonObject instruction(AppServer server) {
        JsonObject instruction = new JsonObject();
        instruction.addProperty("instructionId", String.valueOf(server.nextId()));
        return instruction;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
