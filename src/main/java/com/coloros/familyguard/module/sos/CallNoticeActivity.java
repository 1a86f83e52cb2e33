/*
 * Runs a screen with no title bar, driven by intent extras for phone, name, type and result. With
 * a phone number it asks for the call permission and, once that is granted, offers a dialog to
 * dial the number. With only a name it shows an SOS notice dialog chosen by type and result. With
 * neither it finishes at once. The call and notice dialog buttons all finish the activity, so the
 * screen lasts only as long as its dialog.
 */
package com.coloros.familyguard.module.sos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import color.support.v7.app.AlertDialog;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.permission.PermissionHelper;
import app.logging.Logger2;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.melrelio.common.utils.DialogUtil;
import com.coloros.melrelio.common.utils.PermissionDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CallNoticeActivity extends BaseActivity {
    private static final String TAG = "CallNoticeActivity";
    private String phone;
    private String name;
    private int type;
    private int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        phone = intent.getStringExtra("phone");
        name = intent.getStringExtra("name");
        // A missing type or result reads as -1, which matches no notice and makes showNoticeDialog
        // finish.
        type = intent.getIntExtra("type", -1);
        result = intent.getIntExtra("result", -1);
        // A phone number takes precedence: when both phone and name are present, only the call
        // flow runs.
        if (TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(name)) {
                finish();
                return;
            } else {
                showNoticeDialog();
            }
        } else {
            requestCallPermission();
        }

        Logger2.debug(TAG, "onCreate()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Logger2.debug(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy()");
        super.onDestroy();
    }

    public void requestCallPermission() {
        List<String> needPermissions = new ArrayList<String>();
        needPermissions.add(android.Manifest.permission.CALL_PHONE);
        PermissionHelper.requestPermissions(this, needPermissions, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                // phone is read again when the grant arrives; if it is empty, no dialog is shown.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                AlertDialog.Builder alerDlg = new AlertDialog.Builder(CallNoticeActivity.this, R.style.Theme_ColorSupport_Dialog_Alert);
                alerDlg.setTitle(phone);
                alerDlg.setPositiveButton(R.string.setting_make_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtil.callPhone(CallNoticeActivity.this, phone);
                        finish();
                    }
                });
                alerDlg.setNegativeButton(R.string.setting_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog dlg = alerDlg.create();
                dlg.show();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Checks the full requested list rather than the permissions argument, and
                // explains only when PermissionHelper reports the call permission as denied.
                if (PermissionHelper.isPermissionDenied(CallNoticeActivity.this, needPermissions)) {
                    // A dialog cannot be shown on a finishing or destroyed activity, so the
                    // explanation is skipped then.
                    if (!NetworkUtils.isActivityAlive(CallNoticeActivity.this)) {
                        return;
                    }
                    // Permission Denied
                    final String title = CallNoticeActivity.this.getResources().getString(R.string.permission_call_title);
                    final String message = CallNoticeActivity.this.getResources().getString(R.string.permission_call_content);
                    AlertDialog permissionDeniedDialog = new AlertDialog.Builder(CallNoticeActivity.this,
                            R.style.Theme_ColorSupport_Dialog_Alert)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.permission_to_open), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Opens the app's settings page; this button makes no finish
                                    // call, so the activity stays behind the settings screen.
                                    PermissionDialogUtil.jumpToAppSettings(CallNoticeActivity.this);
                                }
                            })
                            .setNegativeButton(getString(R.string.permission_to_exit), null).setCancelable(false)
                            .create();
                    permissionDeniedDialog.show();
                }
            }
        });
    }

    /**
     * Type 1001 with result 0 shows the add-emergency-contact text and a "get it" button. Type
     * 1001 with result 3 shows the open-SOS-permission text, a "to open" button and a cancel
     * button. Type 1002 with result 0 shows the modify-sync-contact text. Any other pair shows no
     * dialog and finishes the activity.
     */
    private void showNoticeDialog() {
        String message = "";
        // resourceId doubles as the match flag: it stays -1 unless the type/result pair is
        // recognised. For example, type 1002 with result 3 leaves it at -1, and the activity
        // finishes before any dialog is built.
        int resourceId = -1;
        if (type == 1001) {
            if (result == 0) {
                // The contact's name fills the placeholder in each message string.
                message = getString(R.string.common_client_add_emergency_contact, name);
                resourceId = R.string.common_tip_get_it;
            } else if (result == 3) {
                message = getString(R.string.common_client_open_sos_permission, name);
                resourceId = R.string.common_tip_to_open;
            }
        } else if (type == 1002) {
            if (result == 0) {
                message = getString(R.string.common_client_modify_sync_contact, name);
                resourceId = R.string.common_tip_get_it;
            }
        }
        if (resourceId == -1) {
            finish();
            return;
        }
        AlertDialog.Builder alerDlg = new AlertDialog.Builder(this, R.style.Theme_ColorSupport_Dialog_Alert).setTitle(R.string
                .common_tip_title_sos).setMessage(message);
        alerDlg.setPositiveButton(resourceId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Result 3 is recognised only under type 1001, so only that notice opens the SOS
                // settings before finishing.
                if (result == 3) {
                    SosActionHandler.openSosSettings();
                }
                finish();
            }
        });
        // Only the SOS-permission notice gets a cancel button; the others have a single button.
        if (result == 3) {
            alerDlg.setNegativeButton(R.string.setting_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }

        AlertDialog dlg = alerDlg.create();
        dlg.show();
    }
}
