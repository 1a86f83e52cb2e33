/*
 * Forwards VideoCapturer calls to an inner capturer that setCapturer can swap at any time. It
 * keeps the initialize arguments and the last requested size and framerate, so a capturer set
 * later is initialized, formatted and, when asked, started with the same state. The pendingStart
 * flag ties this together: initialize and stopCapture set it, a start clears it, and isCapturing
 * reports its inverse. Every method except isScreencast is synchronized on the proxy.
 */
package app.bridge;

import android.content.Context;

import com.oplus.ortc.CapturerObserver;
import com.oplus.ortc.Logging;
import com.oplus.ortc.SurfaceTextureHelper;
import com.oplus.ortc.VideoCapturer;

public class ScreenCapturerProxy implements VideoCapturer {
    /**
     * Last values passed to startCapture, replayed onto a newly set capturer. They stay 0 until
     * startCapture runs.
     */
    public int width = 0;
    public int height = 0;
    public int framerate = 0;

    public boolean initialized = false;

    // true while a capture start is still owed to the current capturer
    public boolean pendingStart = false;

    public Context context;
    public CapturerObserver observer;
    public SurfaceTextureHelper surfaceTextureHelper;

    public VideoCapturer capturer;

    public synchronized void setCapturer(VideoCapturer capturer, boolean autoStart) {
        if (capturer == null) {
            Logging.w("ScreenCapturerProxy", "capturer is null, return");
            return;
        }

        // Read before the swap, because isCapturing looks at the current capturer and
        // pendingStart.
        boolean wasCapturing = initialized && isCapturing();
        this.capturer = capturer;
        if (initialized) {
            capturer.initialize(surfaceTextureHelper, context, observer);
            capturer.changeCaptureFormat(width, height, framerate);
        }

        // Example: initialize, then startCapture(1280, 720, 30) with no capturer yet leaves
        // pendingStart true. setCapturer(c, true) then initializes c, sets 1280x720 at 30 and
        // starts it.
        if (autoStart && (pendingStart || wasCapturing)) {
            capturer.startCapture(width, height, framerate);
            pendingStart = false;
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        if (capturer != null) {
            capturer.changeCaptureFormat(width, height, framerate);
        }
    }

    @Override
    public synchronized void dispose() {
        if (capturer != null) {
            capturer.dispose();
        }
    }

    @Override
    public synchronized void initialize(
            SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver observer) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.context = context;
        this.observer = observer;

        initialized = true;
        pendingStart = true;

        if (capturer != null) {
            capturer.initialize(surfaceTextureHelper, context, observer);
        }
    }

    @Override
    public synchronized void pauseCapture(boolean pause) {
        if (capturer != null) {
            capturer.pauseCapture(pause);
        }
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;

        if (capturer != null) {
            // Without pendingStart, a running capture only has the new size stored here, not
            // applied.
            if (pendingStart) {
                capturer.changeCaptureFormat(width, height, framerate);
                capturer.startCapture(this.width, this.height, this.framerate);
                pendingStart = false;
            }
        }
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (capturer != null) {
            // Set before delegating, so isCapturing turns false even if the inner stop throws.
            pendingStart = true;
            capturer.stopCapture();
        }
    }

    public synchronized boolean isCapturing() {
        return capturer != null && !pendingStart;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

}
