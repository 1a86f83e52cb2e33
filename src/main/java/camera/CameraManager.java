/*
 * Drives the legacy android.hardware.Camera API to feed single preview frames into a QR decoder.
 * The constructor opens the first back-facing camera, falling back to camera 0, and sets
 * orientation, preview size, focus and flash. startPreview then scales the TextureView to fill the
 * screen, binds its SurfaceTexture and arms a one-shot preview callback. Each delivered frame is
 * checked, wrapped in a PreviewFrame with the current rotation and passed with the scan rectangle
 * to the view model for decoding. rotationDegrees and previewSize are written while opening and
 * are read by the transform, the rectangle mapping and every frame.
 */
package camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.qrcode.decode.PreviewFrame;
import com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel;

import java.util.List;

import scan.ScanConfig;

public class CameraManager implements Camera.PreviewCallback {
    private static String TAG = "CameraManager";

    private TextureView textureView;
    /**
     * Scan area in preview pixels, computed from ScanConfig.scanRect on the first usable frame and
     * then reused for every later frame.
     */
    private Rect identifyRect;
    /**
     * onPause sets this and onResume clears it; while it is true, frames that still arrive are
     * dropped instead of decoded.
     */
    public boolean paused;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * 预览图旋转的角度
     */
    private int rotationDegrees;
    /**
     * 摄像头方向前还是后
     */
    private int cameraFacing;
    private int cameraId;
    private Activity activity;
    private CaptureViewModel viewModel;
    /**
     * Preview size as seen on the display, swapped from previewSize at 0 and 180 degree rotations;
     * getTransformMatrix fills these two fields.
     */
    private float previewWidth;
    private float previewHeight;
    private ScreenSize screenSize;

    public CameraManager(Activity context, ScreenSize screenSize, TextureView textureView) {
        this.activity = context;
        this.screenSize = screenSize;
        this.textureView = textureView;

        // Opening errors are only logged, so the object is still built and camera may stay null;
        // onResume tries to open it again through openCamera.
        try {
            openCamera();
        } catch (Exception e) {
            AppLog.i2(TAG, "Error: " + e.getMessage());
        }
    }

    /**
     * Returns the clockwise rotation for setDisplayOrientation and, as a side effect, stores the
     * display rotation in rotationDegrees for the transform and frames. A back camera with sensor
     * orientation 90 on an unrotated display gives (90 - 0 + 360) % 360 = 90; the front formula
     * mirrors the sensor, so orientation 270 at rotation 0 gives (360 - 270) % 360 = 90.
     */
    private int getDisplayOrientation() {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = activity.getWindowManager();
        int rotation = wm.getDefaultDisplay().getRotation();
        rotationDegrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            result = (info.orientation - rotationDegrees + 360) % 360;
        } else {
            result = (360 - (info.orientation + rotationDegrees) % 360) % 360;
        }
        return result;
    }

    private Matrix getTransformMatrix() {
        if (previewSize != null) {
            // The sensor reports landscape sizes, so at 0 or 180 degrees (portrait) width and
            // height are swapped: a 1920x1080 preview becomes 1080 wide by 1920 high.
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                previewWidth = previewSize.height;
                previewHeight = previewSize.width;
            } else {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
        }
        float screenAspectRatio = (float) screenSize.width / (float) screenSize.height;
        float textureAspectRatio = previewWidth / previewHeight;
        float ratioX;
        float ratioY;
        // Scales up only the axis needed to fill the screen without distortion, cropping the other
        // around the center. With a 1080x2340 screen (ratio 0.4615) and a 1080x1920 preview
        // (0.5625), ratioX is about 1.219 and ratioY is 1, so offsetX is (1080 - 1316.5) / 2,
        // about -118, which centers the overflow.
        if (screenAspectRatio < textureAspectRatio) {
            ratioX = textureAspectRatio / screenAspectRatio;
            ratioY = 1;
        } else {
            ratioY = screenAspectRatio / textureAspectRatio;
            ratioX = 1;
        }
        Matrix transform = new Matrix();
        transform.setScale(ratioX, ratioY);
        float offsetX = (screenSize.width - screenSize.width * ratioX) / 2;
        float offsetY = (screenSize.height - screenSize.height * ratioY) / 2;
        transform.postTranslate(offsetX, offsetY);
        return transform;
    }

    /**
     * Keeps an already open camera. Otherwise it opens the first back-facing camera that succeeds;
     * a failure on one camera is logged and the search goes on.
     */
    private void openCamera() {
        AppLog.i2(TAG, "openCamera " + camera);
        if (camera != null) {
            return;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(i);
                    cameraFacing = cameraInfo.facing;
                    cameraId = i;
                    AppLog.i2(TAG, "open CAMERA_FACING_BACK");
                    break;
                } catch (Exception e) {
                    AppLog.e(TAG, "Failed to open camera " + i + ": " + e.getMessage());
                }
            }
        }
        // Fallback when no back camera opened: it tries camera 0 and records id 0 with back
        // facing; if that also throws, it returns with camera still null.
        if (camera == null) {
            try {
                camera = Camera.open(0);
            } catch (Exception e) {
                return;
            }
            AppLog.i2(TAG, "open CAMERA 0");
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraId = 0;
        }
        if (camera == null) {
            AppLog.i2(TAG, "Unable to open camera");
            return;
        }
        // Runs only once a camera is held, because setupCameraParameters dereferences camera.
        setupCameraParameters();
    }

    public void onPause() {
        AppLog.i2(TAG, "onPause " + camera);
        // Detaching the texture and stopping preview keeps the camera open, so onResume can
        // restart preview without reopening.
        paused = true;
        if (camera != null) {
            try {
                camera.setPreviewTexture(null);
                camera.stopPreview();
            } catch (Exception e) {
                AppLog.e(TAG, "onPause stopPreview error:" + e);
            }
        }
    }

    public void onResume() {
        AppLog.i2(TAG, "onResume " + camera);
        // Reopens only when releaseCamera or a failed open left camera null, then restarts preview
        // with the view model saved by the last startPreview call.
        paused = false;
        if (camera == null) {
            openCamera();
        }
        startPreview(viewModel);
    }

    public void releaseCamera() {
        AppLog.i2(TAG, "releaseCamera " + camera);
        // Nulling camera makes onResume reopen and makes requestOneShotPreview and onPreviewFrame
        // treat the device as closed.
        if (camera != null) {
            camera.release();
            camera = null;
            activity = null;
            textureView = null;
        }
    }

    /**
     * Arms the callback for exactly one more frame; onPreviewFrame calls this to move on after a
     * skipped or invalid frame.
     */
    public void requestOneShotPreview() {
        if (camera != null) {
            camera.addCallbackBuffer(null);
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Stores the view model used for decoding, then applies the fill-screen transform. If the
     * TextureView has no SurfaceTexture yet, it returns without starting preview, and it must be
     * called again once the surface exists.
     */
    public void startPreview(CaptureViewModel viewModel) {
        AppLog.i2(TAG, "startPreview " + camera);
        this.viewModel = viewModel;
        textureView.setTransform(getTransformMatrix());
        if (camera != null) {
            try {
                SurfaceTexture surface = textureView.getSurfaceTexture();
                if (surface == null) {
                    return;
                }
                AppLog.i2(TAG, "startPreview surface " + surface + " parent:" + textureView.getParent());
                camera.setPreviewTexture(surface);
                camera.startPreview();
                // The one-shot callback delivers only the next frame; any later frame has to be
                // requested again.
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                AppLog.e(TAG, "startPreview exception: " + e);
            }
        }
    }

    /**
     * TORCH keeps the light on continuously during preview. Any exception, including one from a
     * null camera, is only logged.
     */
    public void switchFlash(boolean on) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            AppLog.e(TAG, "switchFlash Exception");
        }
    }

    /**
     * Must run after the camera opens and before startPreview, because it sets rotationDegrees and
     * previewSize, which the transform and frame handling read. Continuous video focus is
     * preferred because it refocuses without explicit autoFocus calls; auto is the fallback, and
     * no focus mode is set when neither is listed.
     */
    public void setupCameraParameters() {
        camera.setDisplayOrientation(getDisplayOrientation());
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getPreviewSize();

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null && data != null && data.length >= 1) {
            // Until the scan rectangle has been set, frames are skipped and the next one is
            // requested.
            if (ScanConfig.scanRect == null) {
                requestOneShotPreview();
                return;
            }
            if (identifyRect == null) {
                // Computed lazily because it needs both the scan rectangle and the previewWidth
                // and previewHeight set in startPreview.
                identifyRect = screenSize.mapToView(previewWidth, previewHeight);
                AppLog.i2(TAG, "mIdentifyRect:" + identifyRect.toString());
            }
            int format = 0;
            // If the format cannot be read, another frame is requested, but this frame is still
            // processed with format 0.
            try {
                format = camera.getParameters().getPreviewFormat();
            } catch (Exception ignored) {
                requestOneShotPreview();
            }
            if (previewSize != null) {
                int width = previewSize.width;
                int height = previewSize.height;
                // Rejects buffers with less than one byte per pixel: a 1920x1080 preview needs at
                // least 2,073,600 bytes, so shorter data is skipped and another frame requested.
                if (width * height > data.length) {
                    AppLog.i2(TAG, "Image data does not match the resolution. "
                            + previewSize.width + "x" + previewSize.height + " > " + data.length);
                    requestOneShotPreview();
                    return;
                }
                // Width and height stay in sensor orientation, and rotationDegrees travels with
                // the frame.
                PreviewFrame frame = new PreviewFrame(data, width, height, format, rotationDegrees);
                if (!paused) {
                    // Once a frame is handed off, no new frame is requested here, so the next one
                    // depends on another call to requestOneShotPreview or startPreview.
                    viewModel.decodeRect(2, frame, identifyRect);
                }
            }
        }
    }
}
