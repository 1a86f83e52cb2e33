// Stand-in for the app server's app-limit endpoints that the guarded phone itself calls (part of the app-server
// stand-in, see AppServer): the requests the system wellbeing app hands the program (AppLimitPresenter: P8, T5) add,
// change, remove or switch the caller's own app limits in TimeEndpoints' table "app_limits" (the rows in the form the
// guardian's side keeps them: clientUserId, packageName, appName, settingType, limitDayOfWeek, limitMillis,
// limitRounds, switchFlag), list them, and keep the caller's requests for more time on an app in "app_limit_delays".
// Each change answers with a new instruction id, as the server does when it forwards the change to the guardian.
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
