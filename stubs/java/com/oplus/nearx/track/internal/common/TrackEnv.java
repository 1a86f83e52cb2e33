// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): the tracking environment.
package com.oplus.nearx.track.internal.common;

public enum TrackEnv {
    RELEASE,
    TEST,
    DEV
}
