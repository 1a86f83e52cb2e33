// Stand-in for the app server's operation endpoints (part of the app-server stand-in, see AppServer): the banners and
// the bulletins the operators publish for the home screen, kept in the tables "operation_banners" ({id, title,
// backgroundImage, linkVO}) and "operation_bulletins" ({id, iconUrl, title, content, linkVO}) and listed in the
// order they were published.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class OperationEndpoints implements AppServer.Module {
    public static final String BANNERS = "operation_banners";
    public static final String BULLETINS = "operation_bulletins";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/operation/v2/list-banner", call -> published(server, BANNERS));
        server.route("POST", "/core/operation/v2/list-bulletin", call -> published(server, BULLETINS));
    }

    private static JsonArray published(AppServer server, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : server.table(table).toArray(new JsonObject[0])) {
            list.add(row.deepCopy());
        }
        return list;
    }
}
