// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): event tracking per app id.
// Each instance keeps the events tracked through it, in order, with the device id (VAID) set at
// the time (getEvents()), and records each as a TrackBean that the SDK's worker (the in-tree
// app.track.worker.TrackWorker, one thread per app id) hands to the upload manager
// (internal.upload.TrackUploadManager); a timing upload follows UPLOAD_DELAY_MS after an event
// (later events before it ride along). Tracking before staticInit is refused (the events are
// dropped), as the SDK does. r is the SDK's companion under its compiled name: r.i(appId) is the
// instance of an app id, r.j() the instance of the app id the SDK was initialised with (null
// before). E(callback) sets the app's crash callback (q() reads it) and collects the app's
// crashes through it (g); v() is the app's remote-config manager.
package com.oplus.nearx.track;

import android.app.Application;

import app.track.worker.TrackWorker;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.record.TrackBean;
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigManager;
import com.oplus.nearx.track.internal.upload.TrackUploadManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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

    public static final class Companion {
        private Companion() {
        }

        public TrackApi i(long appId) {
            return getInstance(appId);
        }

        public TrackApi j() {
            InitConfig config = initConfig;
            if (config == null) {
                return null;
            }
            try {
                return getInstance(Long.parseLong(config.appId));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static final Companion r = new Companion();
    public static final long UPLOAD_DELAY_MS = 5000L;

    private static final Map<Long, TrackApi> INSTANCES = new HashMap<>();
    private static volatile Application application;
    private static volatile InitConfig initConfig;

    private final long appId;
    private final List<Event> events = new ArrayList<>();
    private volatile AppConfig appConfig;
    private volatile String vaid;
    private volatile b_2 crashCallback;
    private final RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
    private TrackWorker worker;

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
        record(moduleId, eventId, values == null ? new JSONObject() : new JSONObject(values));
        return true;
    }

    /** Tracks an event whose properties are JSON; false when the SDK was not initialised. */
    public boolean K(String eventGroup, String eventId, JSONObject properties) {
        Map<String, Object> values = new HashMap<>();
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, properties.opt(key));
            }
        }
        return track(eventGroup, eventId, values);
    }

    private void record(String eventGroup, String eventId, JSONObject properties) {
        TrackBean bean = new TrackBean(appId, eventGroup, eventId, properties, System.currentTimeMillis(),
                DataType.BIZ.value(), vaid);
        TrackWorker trackWorker = worker();
        trackWorker.enqueueBean(bean);
        trackWorker.scheduleTimingUpload(UPLOAD_DELAY_MS, bean.getDataType());
    }

    private synchronized TrackWorker worker() {
        if (worker == null) {
            worker = new TrackWorker(appId, new TrackUploadManager(appId));
        }
        return worker;
    }

    public b_2 q() {
        return crashCallback;
    }

    public void E(b_2 callback) {
        crashCallback = callback;
        g.a(GlobalConfigHelper.getContext(), appId).c(callback);
    }

    public RemoteConfigManager v() {
        return remoteConfigManager;
    }

    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
