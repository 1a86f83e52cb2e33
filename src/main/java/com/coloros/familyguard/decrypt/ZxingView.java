/*
 * Hosts the QR scan screen: it checks camera permission, adds the camera preview and the animated
 * frame overlay, and passes decoded results to a static callback. setActivity must be called
 * before setCallback, because setCallback uses the activity. setCallback stores the callback,
 * posts the frame calculation to run after scanView is laid out, registers cleanup for activity
 * destroy and requests permission. Decoded text arrives through the static HANDLER as a message
 * and goes to whichever callback is current.
 */
package com.coloros.familyguard.decrypt;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.e;

import color.support.v7.app.AlertDialog;

import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.permission.PermissionCallback;
import com.coloros.familyguard.common.permission.PermissionUtil;
import com.coloros.familyguard.common.utils.ActivityUtil;
import com.coloros.familyguard.decrypt.scan.QrCodeCallback;
import com.coloros.familyguard.decrypt.config.ViewBinder;
import com.coloros.familyguard.decrypt.config.ScreenUtils;
import com.coloros.familyguard.decrypt.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码入口视图
 */
public class ZxingView extends FrameLayout {

    /**
     * Only a message with what 778 counts as a result, and its obj must then be a String. Results
     * that arrive with no callback set are dropped, and every message is reported as handled.
     */
    public static final Handler HANDLER = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 778) {
                String res = (String) message.obj;
                if (callback != null) {
                    callback.onResult(res);
                }
            }

            return true;
        }
    });

    /**
     * Static and shared by all instances, so the latest setCallback wins.
     */
    public static QrCodeCallback callback;

    private AppCompatActivity activity;
    private Runnable animRunnable;
    private AlertDialog dialog;
    private AnimView animView;

    public ZxingView(Context context) {
        this(context, null);
    }

    public ZxingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ZxingView setActivity(AppCompatActivity a) {
        activity = a;
        return this;
    }

    public void setCallback(final QrCodeCallback cb) {
        ViewBinder.reset();
        callback = cb;
        final View scanView = activity.findViewById(R.id.scanView);
        animRunnable = new Runnable() {
            @Override
            public void run() {
                //布局完成后计算扫描框并创建动画视图
                ScreenUtils.initFrameRect(scanView);
                animView = new AnimView(activity, ZxingView.this);
            }
        };
        // Posting defers the work until scanView has been laid out, so the frame rectangle is
        // built from real sizes.
        scanView.post(animRunnable);

        activity.getLifecycle().addObserver(new e() {
            @Override
            public void a(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing the runnable stops an AnimView from being created for a destroyed
                    // activity.
                    if (animRunnable != null) {
                        scanView.removeCallbacks(animRunnable);
                    }
                    // Clears the callback only if it is still the one this call set, so a later
                    // setCallback isn't wiped.
                    if (callback == cb) {
                        callback = null;
                    }
                }
            }
        });

        requestCameraPermission();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger2.log("ZxingView", "onVisibilityChanged() vis = " + visibility);

        // If the view becomes visible while the denial dialog is showing, the dialog is dismissed
        // and permission is requested again, so a permission granted in the meantime is picked up.
        if (visibility == View.VISIBLE) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                requestCameraPermission();
            }
        }
    }

    /**
     * 申请权限
     */
    private void requestCameraPermission() {
        new PermissionRequest().with(activity).request(new PermissionCallback() {
            @Override
            public void onResult(Boolean ok) {
                if (ok) {
                    new CameraPreview(activity, ZxingView.this);

                    // The overlay may not exist yet if permission came back before the posted
                    // runnable ran. If it does exist, bringToFront moves it to the top of its
                    // parent so it draws over the preview.
                    if (animView != null) {
                        animView.bringToFront();
                    }
                } else {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);

                    // The dialog is shown only when PermissionUtil reports the permission denied;
                    // otherwise the screen just closes.
                    if (PermissionUtil.isPermissionDenied(activity, permissions)) {
                        // Skips the dialog when the activity is no longer alive.
                        if (!ActivityUtil.isActivityAlive(activity)) {
                            return;
                        }

                        String title = getResources().getString(R.string.permission_camera_title);
                        String message = getResources().getString(R.string.permission_camera_content);

                        // The dialog can't be cancelled, so the user must choose settings or exit,
                        // and both choices finish the activity.
                        dialog = new AlertDialog.Builder(activity, R.style.Theme_ColorSupport_Dialog_Alert)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(activity.getResources().getString(R.string.permission_to_open), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtil.openPermissionSettings(activity);
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton(activity.getResources().getString(R.string.permission_to_exit), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                })
                                .setCancelable(false)
                                .create();

                        dialog.show();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
    }
}
