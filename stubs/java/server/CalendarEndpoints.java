// Stand-in for the app server's family calendar endpoints (the calendar part of the stand-in app server, see
// AppServer): one calendar per family in the table "calendars", its events in "events". Every change of an event
// stamps updateTime (ms); query-events pages the events changed after a time, deleted ones with status 2, as the
// app's sync reads them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CalendarEndpoints implements AppServer.Module {
    /** The code the app's calendar creation reads as success. */
    private static final int CREATE_SUCCESS = 200;
    private static final int STATUS_DELETED = 2;

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/calendar/v1/query-calendar", call -> {
            long familyId = number(call.body(), "familyId");
            JsonArray list = new JsonArray();
            synchronized (server.table("calendars")) {
                for (JsonObject calendar : server.table("calendars")) {
                    if (number(calendar, "familyId") == familyId) {
                        list.add(calendar);
                    }
                }
            }
            return list;
        });
        server.route("POST", "/core/calendar/v1/create-calendar", call -> {
            JsonObject calendar = call.body();
            calendar.addProperty("calendarId", "calendar-" + server.nextId());
            server.table("calendars").add(calendar);
            return new AppServer.Coded(CREATE_SUCCESS, calendar);
        });
        server.route("POST", "/core/calendar/v1/query-events", call -> {
            JsonObject body = call.body();
            String calendarId = string(body, "calendarId");
            long after = number(body, "updateTime");
            int pageNum = (int) Math.max(1, number(body, "pageNum"));
            int pageSize = (int) Math.max(1, number(body, "pageSize"));
            List<JsonObject> changed = new ArrayList<>();
            synchronized (server.table("events")) {
                for (JsonObject event : server.table("events")) {
                    if (calendarId.equals(string(event, "calendarId")) && number(event, "updateTime") > after) {
                        changed.add(event);
                    }
                }
            }
            changed.sort(Comparator.comparingLong(event -> number(event, "updateTime")));
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < changed.size() && i < pageNum * pageSize; i++) {
                page.add(changed.get(i));
            }
            return page;
        });
        server.route("POST", "/core/calendar/v1/create-event", call -> {
            JsonObject event = call.body();
            String eventId = "event-" + server.nextId();
            event.addProperty("eventId", eventId);
            event.addProperty("createBy", call.user());
            event.addProperty("status", 0);
            stamp(server, event);
            server.table("events").add(event);
            JsonObject created = new JsonObject();
            created.addProperty("eventId", eventId);
            return created;
        });
        server.route("POST", "/core/calendar/v1/update-event", call -> {
            JsonObject update = call.body();
            JsonObject event = find(server, string(update, "eventId"));
            for (String key : update.keySet()) {
                if (!"createBy".equals(key) && !"eventId".equals(key)) {
                    event.add(key, update.get(key));
                }
            }
            stamp(server, event);
            return null;
        });
        server.route("POST", "/core/calendar/v1/delete-event", call -> {
            JsonObject event = find(server, string(call.body(), "eventId"));
            event.addProperty("status", STATUS_DELETED);
            event.addProperty("deleted", 1);
            stamp(server, event);
            return null;
        });
    }

    /** Each change gets a later time than the one before, so a sync that read up to it sees the next. */
    private static void stamp(AppServer server, JsonObject event) {
        synchronized (server.values()) {
            long last = server.values().containsKey("calendar.lastUpdate")
                    ? (Long) server.values().get("calendar.lastUpdate") : 0L;
            long now = Math.max(System.currentTimeMillis(), last + 1);
            server.values().put("calendar.lastUpdate", now);
            event.addProperty("updateTime", String.valueOf(now));
        }
    }

    private static JsonObject find(AppServer server, String eventId) {
        synchronized (server.table("events")) {
            for (JsonObject event : server.table("events")) {
                if (eventId.equals(string(event, "eventId"))) {
                    return event;
                }
            }
        }
        throw new AppServer.BizError(6007001, "event not found");
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return 0L;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
