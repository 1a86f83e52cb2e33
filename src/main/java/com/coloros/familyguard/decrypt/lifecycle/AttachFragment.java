/*
 * Checks the camera permission from a fragment with no UI, because the runtime permission result
 * arrives as a fragment callback. attach() stores the activity and commits the fragment. Once it
 * is attached, on Android M and above it reports true at once if the permission is already
 * granted. Otherwise it requests the permission and reports the user's answer from
 * onRequestPermissionsResult.
 */
package com.coloros.familyguard.decrypt.lifecycle;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.a_2;

import com.coloros.familyguard.common.permission.b;

/**
 * 在页面开始程序开始检查是否拥有权限，因为涉及到回调，将这个功能放在Fragment中进行
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AttachFragment extends Fragment {
    private AppCompatActivity activity;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored.
     */
    private static int CAMERA_PERMISSION_REQUEST = 777;
    private b callback;

    public AttachFragment attach(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        //添加一个透明的Fragment，不会在UI上产生任何影响
        activity.getFragmentManager().beginTransaction().add(this, "AttachFragment").commit();
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();
        }
    }

    /**
     * On M and above this must run before the fragment attaches, because the already-granted
     * branch calls the stored callback directly. Before M there are no runtime permissions, so the
     * callback gets true at once and is not stored.
     */
    public void setCallback(b callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.callback = callback;
        } else {
            callback.a(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        // If no activity was attached or it is finishing, nothing is requested and the callback is
        // never invoked.
        if (activity != null && !activity.isFinishing()) {
            // 是否已经获取了拍照权限
            if (a_2.b(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                callback.a(true);
            } else {
                // 如果没有获取则直接执行申请流程
                requestPermissions(new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (callback != null) {
                // 如果同意了，就返回true，表示可以进行拍照动作了
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.a(true);
                } else {
                    callback.a(false);
                }
            }
        }
    }
}
