// Stand-in for the phone maker's RTC engine (com.oplus.ortc): a source of video frames (the
// screen, in screen sharing).
package com.oplus.ortc;

import android.content.Context;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver observer);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void pauseCapture(boolean pause);

    void dispose();

    boolean isScreencast();
}
