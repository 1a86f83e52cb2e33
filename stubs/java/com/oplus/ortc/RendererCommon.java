// Stand-in for the phone maker's RTC engine (com.oplus.ortc): how a renderer fits a frame to its
// view.
package com.oplus.ortc;

public final class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    private RendererCommon() {
    }
}
