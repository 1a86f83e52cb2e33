// Stand-in for the track SDK's upload server (the track part of the stand-in app server, see AppServer): an upload
// (POST /v1/track/upload, the JSON the track SDK core's TrackUploadManager posts) puts each of its events, with the
// upload's app id, into the table "track_events". Runs point the SDK at it with the system property
// track.server.url (the server's url()).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TrackEndpoints implements AppServer.Module {
    @Override
    public void install(AppServer server) {
        server.route("POST", "/v1/track/upload", call -> {
            JsonObject body = call.body();
            if (!body.has("events") || !body.get("events").isJsonArray()) {
                throw new AppServer.BizError(400, "no events");
            }
            long appId = body.has("appId") ? body.get("appId").getAsLong() : 0L;
            for (JsonElement event : body.getAsJsonArray("events")) {
                JsonObject row = event.getAsJsonObject().deepCopy();
                row.addProperty("appId", appId);
                server.table("track_events").add(row);
            }
            return null;
        });
    }
}
