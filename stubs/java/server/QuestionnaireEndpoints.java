// Stand-in for the questionnaire's operation server (the app's QuestionnaireApi at the traffic address, which
// app.server.url points here): it offers the services of the table "cdp_spaces" (SpaceDataEntity rows: serviceId,
// moduleId, timestamp, version, spaceType, spaceCode, priority, contentInfo, contentTypeId, ...) and the anti-fatigue
// strategies of the table "cdp_strategies", to any app id and channel, in that server's envelope {code, msg, data}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class QuestionnaireEndpoints implements AppServer.Module {
    /** The services offered for the spaces. */
    public static final String SPACES = "cdp_spaces";
    /** The anti-fatigue strategies. */
    public static final String STRATEGIES = "cdp_strategies";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/cdp/v1/*", call -> {
            String table = call.path.endsWith("/space-data") ? SPACES
                    : call.path.endsWith("/anti-fatigue") ? STRATEGIES : null;
            JsonObject body = new JsonObject();
            if (table == null) {
                body.addProperty("code", 404);
                body.addProperty("msg", "not found");
                return new AppServer.Raw(body);
            }
            JsonArray data = new JsonArray();
            synchronized (server.table(table)) {
                for (JsonObject row : server.table(table)) {
                    data.add(row.deepCopy());
                }
            }
            body.addProperty("code", 0);
            body.addProperty("msg", "success");
            body.add("data", data);
            return new AppServer.Raw(body);
        });
    }
}
