// Stand-in for the phone maker's RTC engine (com.oplus.ortc): a TextureView that shows the video
// frames handed to it. Nothing is drawn on this machine; the renderer keeps the count, size and
// rotation of the frames it got and its scaling type.
package com.oplus.ortc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView implements VideoSink, TextureView.SurfaceTextureListener {
    private final FrameCounter counter = new FrameCounter();
    private boolean released;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!released) {
            counter.onFrame(frame);
        }
    }

    /** Stops showing frames: frames handed in after this are dropped. */
    public void release() {
        released = true;
    }

    public int getFrameCount() {
        synchronized (counter) {
            return counter.frames;
        }
    }

    // The surface callbacks of the view's own texture (subclasses extend them); nothing is drawn here.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
