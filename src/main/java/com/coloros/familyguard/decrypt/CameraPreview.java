/*
 * Shows the camera preview on a TextureView and ties the camera controller to the activity
 * lifecycle. The camera opens once the first view size is known and the surface is available, or
 * on resume when no controller exists. Pausing pauses the controller and schedules a close six
 * seconds later; a resume before then cancels that close. Destroy closes the camera at once and
 * releases CameraHolder.
 */
package com.coloros.familyguard.decrypt;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.e;

import com.coloros.familyguard.decrypt.camera.CameraController;
import com.coloros.familyguard.decrypt.camera.CameraSize;
import com.coloros.familyguard.decrypt.scan.CameraHolder;
import com.coloros.familyguard.decrypt.config.ViewBinder;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {
    private AppCompatActivity activity;
    /**
     * Set from the first size change only, and later sizes are ignored. The camera can't open
     * until it is set.
     */
    private CameraSize cameraSize;

    /**
     * 用于延迟关闭摄像头
     */
    private PreviewHandler handler;

    private CameraController controller;

    public CameraPreview(AppCompatActivity appCompatActivity, FrameLayout parent) {
        super(appCompatActivity);
        activity = appCompatActivity;

        appCompatActivity.getLifecycle().addObserver(new e() {
            @Override
            public void a(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (controller != null) {
                        //从后台切换回来
                        controller.resume();
                        //取消延迟关闭摄像头
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // A delayed close that already ran cleared the controller, so resume opens
                        // a new one.
                        openCamera();
                    }
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    //切换到后台
                    if (controller != null) {
                        controller.pause();
                    }
                    //发送延迟关闭摄像头命令，退出后台不会立即关闭摄像头
                    Message message = new Message();
                    // Any message reaching PreviewHandler closes the camera, so this message
                    // carries nothing.
                    handler.sendMessageDelayed(message, 6000L);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    //完全退出，关闭摄像头
                    closeCamera();
                    CameraHolder.getInstance().release();
                }
            }
        });

        ViewBinder.bind(this, parent);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setSurfaceTextureListener(this);

        handler = new PreviewHandler();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cameraSize == null) {
            cameraSize = new CameraSize(w, h);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void openCamera() {
        if (cameraSize == null) {
            return;
        }

        // Keeps a single controller: a second surface or resume event while one exists does
        // nothing.
        if (controller != null) {
            return;
        }

        controller = new CameraController(activity, cameraSize, this);
        controller.open();
    }

    private void closeCamera() {
        //关闭摄像头
        if (controller != null) {
            controller.close();
            // Clearing the reference lets openCamera create a new controller later.
            controller = null;
        }
    }

    private class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            closeCamera();
        }
    }
}
