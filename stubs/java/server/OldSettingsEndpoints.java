// Stand-in for the app server's older guardian-settings API (part of the app-server stand-in, see AppServer), as the
// older disabled-period screens call it through com.coloros.familyguard.network.request.ApiRequest: a client's
// disabled period with its apps (each app's use in the period), and a guardian's change of it, which the server keeps
// and passes to the client's phone as an instruction (type 6, its data the new setting) whose answer the guardian then
// polls (OldMainEndpoints). Kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class OldSettingsEndpoints implements AppServer.Module {
    /** A client's disabled period ({clientVaId, disableTimeSetting, appLimitSettingList}). */
    public static final String DISABLE_TIME_SETTINGS = "old_disable_time_settings";
    /** The instruction type that carries a new disabled period to the client's phone. */
    public static final int TYPE_DISABLE_TIME = 6;

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/app-time-limit/v1/observer/query-disable-time-setting", call -> {
            JsonObject row = setting(server, str(call.body(), "clientVaId"));
            JsonObject data = new JsonObject();
            if (row != null) {
                data.add("disableTimeSetting", row.get("disableTimeSetting").deepCopy());
                data.add("appLimitSettingList", row.get("appLimitSettingList").deepCopy());
            }
            data.addProperty("fileServerHost", server.url());
            return data;
        });
        server.route("POST", "/core/app-time-limit/v1/observer/set-disable-time-setting", call -> {
            String clientVaId = str(call.body(), "clientVaId");
            JsonObject row = setting(server, clientVaId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("clientVaId", clientVaId);
                row.add("appLimitSettingList", new JsonArray());
                server.table(DISABLE_TIME_SETTINGS).add(row);
            }
            if (call.body().has("disableTimeSetting")) {
                row.add("disableTimeSetting", call.body().get("disableTimeSetting").deepCopy());
            }
            if (call.body().has("appLimitSettingList")) {
                row.add("appLimitSettingList", call.body().get("appLimitSettingList").deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("disableTimeSetting", row.get("disableTimeSetting"));
            data.add("appLimitSettingList", row.get("appLimitSettingList"));
            return (long) OldClientEndpoints.addInstruction(server, clientVaId, TYPE_DISABLE_TIME, data.toString(),
                    clientVaId);
        });
    }

    /** Gives client [clientVaId] a disabled period with these apps ({appPackage, appName, disableTimeType}). */
    public static void addSetting(AppServer server, String clientVaId, JsonObject disableTimeSetting, JsonArray apps) {
        JsonObject row = new JsonObject();
        row.addProperty("clientVaId", clientVaId);
        row.add("disableTimeSetting", disableTimeSetting);
        row.add("appLimitSettingList", apps);
        server.table(DISABLE_TIME_SETTINGS).add(row);
    }

    /** Client [clientVaId]'s disabled period as the server keeps it (null: none yet). */
    public static JsonObject setting(AppServer server, String clientVaId) {
        for (JsonObject row : server.table(DISABLE_TIME_SETTINGS).toArray(new JsonObject[0])) {
            if (clientVaId.equals(str(row, "clientVaId"))) {
                return row;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
