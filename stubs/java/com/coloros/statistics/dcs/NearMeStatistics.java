// Stand-in for the phone maker's statistics SDK (com.coloros.statistics): keeps the events that
// the app reports, in order, in memory (nothing is sent off the machine); a run or a test reads
// them with getEvents().
package com.coloros.statistics.dcs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NearMeStatistics {
    public static final class Event {
        public final String module;
        public final String eventId;
        public final Map<String, String> values;

        Event(String module, String eventId, Map<String, String> values) {
            this.module = module;
            this.eventId = eventId;
            this.values = values == null ? Collections.emptyMap() : new HashMap<>(values);
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static volatile Context appContext;

    private NearMeStatistics() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static void onCommon(Context context, String module, String eventId, Map<String, String> values) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(module, eventId, values));
        }
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
