// Stand-in for the phone maker's RTC engine (com.oplus.ortc): receives what a capturer captures.
package com.oplus.ortc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
