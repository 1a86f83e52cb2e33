// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): event tracking per app id.
// The tracking service is not on this machine: each instance keeps the events tracked through
// it, in order, with the device id (VAID) set at the time; a run or a test reads them with
// getEvents(). Tracking before staticInit is refused (the events are dropped), as the SDK does.
package com.oplus.nearx.track;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackApi {
    public static final class InitConfig {
        private final String appId;
        private final boolean debug;

        private InitConfig(String appId, boolean debug) {
            this.appId = appId;
            this.debug = debug;
        }

        public static final class Builder {
            private final String appId;
            private boolean debug;

            public Builder(String appId) {
                this.appId = appId;
            }

            public Builder setDebug(boolean debug) {
                this.debug = debug;
                return this;
            }

            public InitConfig build() {
                return new InitConfig(appId, debug);
            }
        }
    }

    public static final class AppConfig {
        private final String appKey;
        private final String appSecret;

        private AppConfig(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        public static final class Builder {
            private final String appKey;
            private final String appSecret;

            public Builder(String appKey, String appSecret) {
                this.appKey = appKey;
                this.appSecret = appSecret;
            }

            public AppConfig build() {
                return new AppConfig(appKey, appSecret);
            }
        }
    }

    public static final class Event {
        public final String moduleId;
        public final String eventId;
        public final Map<String, Object> values;
        public final String vaid;

        Event(String moduleId, String eventId, Map<String, ?> values, String vaid) {
            this.moduleId = moduleId;
            this.eventId = eventId;
            this.values = values == null ? Collections.emptyMap() : new HashMap<String, Object>(values);
            this.vaid = vaid;
        }
    }

    private static final Map<Long, TrackApi> INSTANCES = new HashMap<>();
    private static volatile Application application;
    private static volatile InitConfig initConfig;

    private final long appId;
    private final List<Event> events = new ArrayList<>();
    private volatile AppConfig appConfig;
    private volatile String vaid;

    private TrackApi(long appId) {
        this.appId = appId;
    }

    public static void staticInit(Application app, InitConfig config) {
        application = app;
        initConfig = config;
        com.oplus.nearx.track.internal.common.content.GlobalConfigHelper.init(
                app, com.oplus.nearx.track.internal.common.TrackEnv.RELEASE, "", false);
    }

    public static TrackApi getInstance(long appId) {
        synchronized (INSTANCES) {
            TrackApi api = INSTANCES.get(appId);
            if (api == null) {
                api = new TrackApi(appId);
                INSTANCES.put(appId, api);
            }
            return api;
        }
    }

    public void setAppConfig(AppConfig config) {
        this.appConfig = config;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    /** Tracks an event; false when the SDK was not initialised and the event is dropped. */
    public boolean track(String moduleId, String eventId, Map<String, ?> values) {
        if (application == null || initConfig == null) {
            return false;
        }
        synchronized (events) {
            events.add(new Event(moduleId, eventId, values, vaid));
        }
        return true;
    }

    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
