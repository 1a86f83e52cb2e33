/*
 * Camera scanning screen that checks decoded QR text, passes accepted codes to a presenter, and
 * returns the presenter's result by storing it in a shared holder and finishing. The ZxingView
 * callback sorts decoded strings into three cases: a decode-failure toast, an invalid-code toast,
 * or QrCodePresenter.handleQrCode. After storage permission is granted, a picked gallery image is
 * passed to ImageDecodeTask. The presenter answers through onCodeScanned or onError. The screen
 * also closes on a toolbar back tap or when the display turns off, and onDestroy unregisters the
 * receiver and clears the ZxingView static activity reference.
 */
package com.coloros.familyguard.decrypt.outer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.util.ColorDarkModeUtil;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.permission.PermissionUtil;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.ActivityUtils;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.common.utils.ErrorMessageUtil;
import com.coloros.familyguard.common.utils.ActivityUtil;
import com.coloros.familyguard.decrypt.R;
import com.coloros.familyguard.decrypt.ZxingView;
import com.coloros.familyguard.decrypt.decode.ImageDecodeTask;
import com.coloros.familyguard.decrypt.callback.QrCodeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码扫描界面
 *
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener,
    QrCodePresenter.QrCodeView {

    private static final String TAG = "CaptureActivity";

    /**
     * Kept in a field so onStop can dismiss the storage-permission explanation if it is still
     * showing when the screen leaves view.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Created and attached in onCreate before the ZxingView callback can fire, because that
     * callback calls handleQrCode on it.
     */
    private QrCodePresenter mScanPresenter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance removes exactly the
     * receiver it added.
     */
    private BroadcastReceiver mScreenOffReceiver;
    /**
     * True for 2000 ms after showToast displays a toast; while set, further showToast calls are
     * dropped, so a burst of failed decode frames yields one toast rather than a queue.
     */
    private boolean mToastCoolingDown;
    /**
     * Set on the first onCodeScanned, so a second result from the presenter neither overwrites the
     * stored code nor calls finish again.
     */
    private boolean mCodeHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout extend behind a transparent status bar and a translucent navigation bar,
        // so the scanning view can fill the screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        ColorDarkModeUtil.setForceDarkAllow(window.getDecorView(), false);

        setContentView(R.layout.activity_qr_code_capture);

        mScanPresenter = new QrCodePresenter(this);
        mScanPresenter.attachView(this);

        ZxingView zxingView = findViewById(R.id.zxing_view);
        zxingView.setActivity(this).setCallback(new QrCodeCallback() {
            @Override
            public void onDecoded(String content) {
                // A null or empty decode counts as a decoding failure; non-empty content is
                // checked again below.
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.family_guard_decode_bitmap_exception);
                } else {
                    // Only content containing the substring "light" reaches the presenter; for
                    // example, "abc" shows the invalid-code toast and goes no further.
                    if (content.contains("light")) {
                        mScanPresenter.handleQrCode(content);
                    } else {
                        showToast(R.string.family_guard_qrcode_invalid);
                    }
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.open_album).setOnClickListener(this);

        mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter below registers only ACTION_SCREEN_OFF, so turning the screen off
                // while scanning closes this page.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver, filter);

        // These two checks are independent: the first swaps in the OS7 hint text, and the brand
        // match after it hides the tip entirely, so on a matching brand the tip is hidden whatever
        // the first check did.
        if (!CompatOsUtil.isCompatOs()) {
            ((TextView) findViewById(R.id.tv_compat_os_tip)).setText(R.string.qrcode_hint_compat_os7);
        }
        if (TextUtils.equals("realme",Build.BRAND.toLowerCase())) {
            ((TextView) findViewById(R.id.tv_compat_os_tip)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole activity on every configuration change delivered here, which
        // reapplies the layout and window flags; the old instance's onDestroy unregisters its
        // receiver before the new onCreate registers another.
        recreate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.d(TAG, "onStop()");
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.open_album) {
            // Drops rapid repeated taps so that only one permission request and gallery picker is
            // started.
            if (ActivityUtil.isFastDoubleClick()) {
                return;
            }

            final List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtil.requestPermissions(this, permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    launchGalleryPicker();
                    StatisticsUtil.onEvent(CaptureActivity.this, "id_qr_from_gallery");
                }

                @Override
                public void onDenied(List<String> rejectedPermissions) {
                    // The explanation dialog appears only when the whole requested list is
                    // reported as permanently denied; any other denial ends silently.
                    if (PermissionUtil.isPermanentlyDenied(CaptureActivity.this, permissions)) {
                        String title = getResources().getString(R.string.permission_storage_title);
                        String content = getResources().getString(R.string.permission_storage_content);
                        // Skips building the dialog when ActivityUtil reports the activity as no
                        // longer valid.
                        if (!ActivityUtil.isActivityValid(CaptureActivity.this)) {
                            return;
                        }
                        mPermissionDialog =
                                new AlertDialog.Builder(CaptureActivity.this,
                                        R.style.Theme_ColorSupport_Dialog_Alert).setTitle(title)
                                        .setMessage(content)
                                        .setPositiveButton(getResources().getString(
                                                R.string.permission_to_open),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialogInterface,
                                                            int paramAnonymousInt) {
                                                        // Sends the user to this app's system settings to
                                                        // grant storage access; the negative button only
                                                        // closes the dialog, and setCancelable(false) blocks
                                                        // dismissal by the back key.
                                                        PermissionUtil.openAppSettings(CaptureActivity.this);
                                                    }
                                                })
                                        .setNegativeButton(getResources().getString(
                                                R.string.permission_to_exit), null)
                                        .setCancelable(false).create();

                        mPermissionDialog.show();
                    }
                }
            });
        }
    }

    private void launchGalleryPicker() {
        Intent intent;
        // Before Lollipop ACTION_GET_CONTENT is used, and from Lollipop on ACTION_PICK; both are
        // limited to image MIME types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        } else {
            intent = new Intent(Intent.ACTION_PICK, null);
        }

        intent.setType("image/*");
        // Request code 144 must match the check in onActivityResult, or the picked image is never
        // decoded.
        startActivityForResult(intent, 144);

        ActivityUtils.applyOpenTransition(this);
    }

    private void showToast(int resId) {
        if (mToastCoolingDown) {
            return;
        }

        mToastCoolingDown = true;
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        // The no-argument Handler posts to the calling thread's Looper, which clears the cooldown
        // flag after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastCoolingDown = false;
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.d(TAG, "onActivityResult(), " + requestCode + ", " + resultCode + ", " + data);
        // Only a completed pick with request code 144 is decoded; a cancelled picker returns a
        // result code other than RESULT_OK and is ignored.
        if (requestCode == 144 && resultCode == RESULT_OK) {
            new ImageDecodeTask(CaptureActivity.this)
                    .setImageUri(data.getData())
                    .build()
                    .start();
        }
    }

    /**
     * 二维码获取监听
     */
    @Override
    public void onCodeScanned(QrCode code) {
        if (!mCodeHandled) {
            mCodeHandled = true;
            // The code is stored in the singleton holder before finish, so it outlives this
            // activity.
            ScanResultHolder.getInstance().setResult(code);
            finish();
        }
    }

    /**
     * 二维码错误信息
     */
    @Override
    public void onError(String method, int errorCode, String errorMessage) {
        // Errors that arrive after finish has begun show no toast; the text comes from errorCode
        // through ErrorMessageUtil.
        if (isFinishing()) {
            return;
        }
        Toast.makeText(
                this,
                ErrorMessageUtil.getErrorMessage(this, errorCode),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanResultHolder.getInstance().clear();
        if (null != mScreenOffReceiver) {
            unregisterReceiver(mScreenOffReceiver);
        }
        // 释放静态引用
        ZxingView.sActivity = null;

        Logger2.i(TAG, "onDestroy--");
    }

}
