// Stand-in for the phone maker's RTC engine (com.oplus.ortc): a receiver of video frames.
package com.oplus.ortc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
