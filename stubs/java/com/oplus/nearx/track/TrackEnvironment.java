// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): the tracking environment,
// i.e. the app id at the tracking service, taken from the system property "track.app.id"
// (a run or a test sets it; "0" without it).
package com.oplus.nearx.track;

import android.os.SystemProperties;

public final class TrackEnvironment {
    public static final String APP_ID_PROPERTY = "track.app.id";
    public static final Companion Companion = new Companion();

    private TrackEnvironment() {
    }

    public static final class Companion {
        private Companion() {
        }

        public String getAppId() {
            return SystemProperties.get(APP_ID_PROPERTY, "0");
        }
    }
}
