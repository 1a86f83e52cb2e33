// Stand-in for the phone maker's RTC engine (com.oplus.ortc): what the renderers keep of the
// frames they are handed (how many, and the last frame's size and rotation).
package com.oplus.ortc;

final class FrameCounter {
    int frames;
    int width;
    int height;
    int rotation;

    synchronized void onFrame(VideoFrame frame) {
        frames++;
        width = frame.getBuffer().getWidth();
        height = frame.getBuffer().getHeight();
        rotation = frame.getRotation();
    }
}
