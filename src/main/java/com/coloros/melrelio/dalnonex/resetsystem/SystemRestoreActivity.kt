/*
 * Shows a confirmation dialog that lets the user ask to lift the system-reset limit, and closes
 * itself when there is nothing to ask. onCreate reads the locally stored limit status: if it is
 * set, the dialog is shown and home and recents key presses are watched; otherwise a default
 * SystemLimitBean is stored and the activity finishes. Confirming sends the request from an IO
 * coroutine through the view model, turns the response code into a toast and, for some codes,
 * rewrites the stored limit status. Once the dialog is up, its dismissal, either watched key, and
 * the end of the request all end in dismissAndFinish. onDestroy unregisters the key watcher.
 */
package com.coloros.melrelio.dalnonex.resetsystem

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import com.coloros.melrelio.common.base.AbActivity
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.formatDuration
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.familyguard.dalnonex.resetsystem.viewmodel.SystemResetDialogViewModel
import com.coloros.familyguard.dalnonex.utils.KeyWatcher
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import commonstrings.AppStrings
import app.resources2.InviteStringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import styles.DialogThemeRes

class SystemRestoreActivity : AbActivity() {

    companion object {
        private const val TAG = "SystemRestoreActivity"
    }

    /**
     * The view model is resolved from this activity's store only on the first getViewModel call,
     * which happens inside the request coroutine.
     */
    private val viewModelLazy = ViewModelLazy(
        SystemResetDialogViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Stays null until the dialog is first shown, so onDestroy unregisters a receiver only if one
     * was registered.
     */
    private var keyWatcher: KeyWatcher? = null
    private var alertDialog: AlertDialog? = null

    private fun showToast(string: String) {
        Toast.makeText(BaseApplication.appContext, string, Toast.LENGTH_SHORT).show()
    }

    private fun showDialog() {
        // A new dialog is built only when none exists or the old one is hidden, so repeated calls
        // never stack a second dialog over a visible one.
        if (alertDialog == null || !alertDialog!!.isShowing) {
            alertDialog =
                COUIAlertDialogBuilder(this, DialogThemeRes.deleteDialogStyle)
                    .setTitle(InviteStringRes.systemResetDialogTitle)
                    .setMessage(getStringWithAppName(this,InviteStringRes.systemResetDialogMsg))
                    .setPositiveButton(InviteStringRes.systemResetApplyConfirm) { _, _ ->
                        if (SystemLimitSettingUtils.getSystemLimitStatus(this).systemResetLimit == 1) {
                            // The request is sent only when the stored systemResetLimit equals 1.
                            // Any other value shows the limit-disabled message and closes without
                            // contacting the server.
                            sendApplyForSystemSetting()
                        } else {
                            val string = getString(InviteStringRes.systemResetLimitDisable)
                            showToast(string)
                            dismissAndFinish()
                        }
                    }
                    .setNegativeButton(AppStrings.cancelText, null)
                    .setOnDismissListener { dismissAndFinish() }
                    .create()
        }

        alertDialog?.show()
    }

    /**
     * Clearing the reference means any later showDialog builds a fresh dialog instead of reusing a
     * dismissed one.
     */
    private fun dismissAndFinish() {
        alertDialog?.dismiss()
        alertDialog = null
        finish()
    }

    private fun showDialogAndWatchKeys() {
        showDialog()
        startKeyWatcher()
    }

    private fun startKeyWatcher() {
        // The guard keeps a single watcher, so its receiver is registered at most once per
        // activity.
        if (keyWatcher == null) {
            KeyWatcher(this).apply {
                setOnKeyPressedListener(object : KeyWatcher.KeyPressedListener {
                    override fun onHomeKeyPressed() {
                        AppLog.d(TAG, "onHomePressed")
                        dismissAndFinish()
                    }

                    override fun onRecentAppsPressed() {
                        AppLog.d(TAG, "onRecentPressed")
                        dismissAndFinish()
                    }
                })
                // The watcher is stored only after registering, and that stored reference is what
                // onDestroy uses to unregister.
                registerReceiver()
                keyWatcher = this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that this activity opens with no transition animation.
        overridePendingTransition(0,0)

        super.onCreate(savedInstanceState)

        com.garberex.appcompat.theme.a_2.i().b(this)

        AppLog.i2(TAG, "onCreate")

        //检查系统设置项
        if (SystemLimitSettingUtils.isSystemResetLimit(this)) {
            showDialogAndWatchKeys()
        } else {
            AppLog.d(TAG, "not in system reset limit state")
            // When the limit is not active, the stored status is reset to a default bean before
            // finishing without any UI.
            SystemLimitSettingUtils.setSystemLimitStatus(this, SystemLimitBean())
            finish()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in startKeyWatcher. It is skipped when the dialog was never
        // shown.
        keyWatcher?.unregisterReceiver()
    }

    private fun getViewModel() : SystemResetDialogViewModel {
        return viewModelLazy.value
    }

    /**
     * 发起解除系统设置请求
     */
    private fun sendApplyForSystemSetting() {
        CoroutineScope(Dispatchers.IO).launch {
            // The network call runs on IO, and the response is handled on Main below.
            val response = getViewModel().unfreezeSystemReset()
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // A null body, or a code with no branch, falls through to the generic
                    // request-failed toast.
                    when (body?.code) {
                        0 -> {
                            val string = getString(InviteStringRes.systemResetReqSubmit)
                            showToast(string)
                        }

                        6101001 -> { //解除重置冻结中
                            // Missing data counts as 0. Only a positive value is shown through
                            // formatDuration, and 0 or below shows the plain submitted message.
                            val dataMilli = body.data ?: 0
                            if (dataMilli > 0) {
                                showToast(this@SystemRestoreActivity.formatDuration(dataMilli))
                            } else {
                                val string = getString(InviteStringRes.systemResetReqSubmit)
                                showToast(string)
                            }

                        }

                        6101002,
                        6101003 -> { //解除重置冻结超时,申请解除超时，则解除限制
                            // Both codes clear the local limit by storing a default bean, then
                            // tell the user the limit is disabled.
                            SystemLimitSettingUtils.setSystemLimitStatus(
                                BaseApplication.appContext,
                                SystemLimitBean()
                            )
                            val string = getString(InviteStringRes.systemResetLimitDisable)
                            showToast(string)
                        }
                        6101005 ->{
                            val string = getString(InviteStringRes.systemResetLimitDisable)
                            showToast(string)
                            // The toast is shown first on Main, then work moves back to IO to
                            // re-read the real limit status from the server.
                            withContext(Dispatchers.IO){
                                //获取正确的系统设置状态
                                val systemLimitBean =
                                    getViewModel().fetchSystemLimit().parseResponse()
                                if (systemLimitBean?.isSuccess() == true) {
                                    val realSystemLimit = systemLimitBean.data!!
                                    AppLog.i2(
                                        "SystemLimitManager",
                                        "sendApplyForSystemSetting server: $realSystemLimit and clear"
                                    )
                                    // The server's status is kept except for systemLimit, which is
                                    // forced to 0 before it is stored locally.
                                    realSystemLimit.systemLimit = 0
                                    SystemLimitSettingUtils.setSystemLimitStatus(
                                            SystemLimitManager.appContext,
                                            realSystemLimit
                                        )
                                } else {
                                    // When the fetch fails or reports no success, the local status
                                    // falls back to a default bean.
                                    SystemLimitSettingUtils.setSystemLimitStatus(
                                            BaseApplication.appContext,
                                            SystemLimitBean()
                                        )
                                }
                            }
                        }
                        6000500 -> {
                            val string = getString(AppStrings.requestRepeat)
                            showToast(string)

                        }
                        6000400 -> {
                            val string = getString(AppStrings.requestFrozen)
                            showToast(string)

                        }
                        else -> {
                            val string = getString(InviteStringRes.systemSettingRequestFail)
                            showToast(string)
                        }
                    }
                } else {
                    // A response that is not successful gets the same failure toast as an unknown
                    // code.
                    val string = getString(InviteStringRes.systemSettingRequestFail)
                    showToast(string)
                }
            }

            // This runs after the Main block returns, whichever branch ran, so the activity always
            // closes once the request is handled.
            dismissAndFinish()
        }
    }
}
