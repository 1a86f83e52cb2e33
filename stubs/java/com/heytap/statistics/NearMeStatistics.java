// Stand-in for the phone maker's statistics SDK (com.heytap.statistics): keeps the reported
// events in memory until startUpload moves them to the uploaded list (nothing leaves the
// machine); a run or a test reads both.
package com.heytap.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NearMeStatistics {
    public static final class Event {
        public final int appId;
        public final String logTag;
        public final String eventId;
        public final Map<String, String> values;

        Event(int appId, String logTag, String eventId, Map<String, String> values) {
            this.appId = appId;
            this.logTag = logTag;
            this.eventId = eventId;
            this.values = values == null ? Collections.emptyMap() : new HashMap<>(values);
        }
    }

    private static final List<Event> PENDING = new ArrayList<>();
    private static final List<Event> UPLOADED = new ArrayList<>();

    private NearMeStatistics() {
    }

    public static void onCommon(Context context, int appId, String logTag, String eventId, Map<String, String> values) {
        synchronized (PENDING) {
            PENDING.add(new Event(appId, logTag, eventId, values));
        }
    }

    public static void startUpload(Context context) {
        synchronized (PENDING) {
            UPLOADED.addAll(PENDING);
            PENDING.clear();
        }
    }

    public static List<Event> getPendingEvents() {
        synchronized (PENDING) {
            return new ArrayList<>(PENDING);
        }
    }

    public static List<Event> getUploadedEvents() {
        synchronized (PENDING) {
            return new ArrayList<>(UPLOADED);
        }
    }
}
