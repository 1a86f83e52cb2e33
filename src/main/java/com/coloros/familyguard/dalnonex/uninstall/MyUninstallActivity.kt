/*
 * Gates an app uninstall behind the system-limit feature and reports the outcome through the
 * "uninstall_continue" result extra. onCreate can finish at once; only a package the view model
 * reports as a system package, with the uninstall limit on, reaches the confirm dialog and key
 * watcher. Confirming asks the server to unfreeze; a positive remaining duration is toasted,
 * otherwise a freeze request follows. Every exit through exitUninstall reports false.
 */
package com.coloros.familyguard.dalnonex.uninstall

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.coloros.melrelio.account.databinding.ActivityMyUninstallBinding
import com.coloros.melrelio.common.base.AbActivity
import com.coloros.familyguard.common.extension.formatDuration
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.familyguard.dalnonex.uninstall.viewmodel.UninstallDialogViewModel
import com.coloros.familyguard.dalnonex.utils.ConfirmDialog
import com.coloros.familyguard.dalnonex.utils.KeyWatcher
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.garberex.appcompat.theme.COUIThemeOverlay
import app.analytics.limit.AccountLimitStats
import res.UninstallStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyUninstallActivity : AbActivity() {
    private lateinit var binding: ActivityMyUninstallBinding
    private var dialog: ConfirmDialog? = null
    private var keyWatcher: KeyWatcher? = null
    /**
     * True only when onCreate lets the uninstall go ahead without asking; exitUninstall always
     * clears it.
     */
    private var continueUninstall = false
    private val uninstallViewModel: UninstallDialogViewModel by viewModels()

    private fun showToast(context: Context, string: Int) {
        Toast.makeText(context, context.resources.getString(string), Toast.LENGTH_SHORT).show()
    }

    private fun initView() {
        showUninstallDialog()
        setupKeyWatcher()
        AccountLimitStats.logShowApply(1)
    }

    private fun setupKeyWatcher() {
        // Guarded so repeated calls register one receiver; onDestroy unregisters it.
        if (keyWatcher == null) {
            keyWatcher = KeyWatcher(this)
            keyWatcher?.setOnKeyPressedListener(object : KeyWatcher.KeyPressedListener {
                override fun onHomeKeyPressed() {
                    AppLog.d("MyUninstallActivity", "onHomePressed")
                    exitUninstall()
                }

                override fun onRecentAppsPressed() {
                    AppLog.d("MyUninstallActivity", "onRecentPressed")
                    exitUninstall()
                }
            })
            keyWatcher?.registerReceiver()
        }
    }

    private fun showUninstallDialog() {
        if (dialog == null) {
            dialog = ConfirmDialog(this)
        }
        dialog?.show({
            // The limit setting is read again here rather than reused from onCreate; if it is now
            // off, the user is told and the screen closes.
            if (SystemLimitSettingUtils.isAppUninstallLimit(this)) {
                checkRemainTime()
            } else {
                showToast(this, UninstallStrings.uninstall_limit_disabled)
                exitUninstall()
            }
        }, { dialog: DialogInterface? ->
            AppLog.d("MyUninstallActivity", "onDismissListener")
            // Any dismissal of the dialog ends the flow and reports false.
            exitUninstall()
        })
    }

    /**
     * Clearing the flag before finish makes the result report false, and nulling the dialog lets
     * showUninstallDialog build a fresh one next time.
     */
    private fun exitUninstall() {
        continueUninstall = false
        dialog?.dismiss()
        dialog = null
        finish()
    }

    private fun checkRemainTime() {
        // The flag stays false until the unfreeze answer is handled, and is set true on every path
        // except a non-2xx response, which returns early.
        uninstallViewModel.setUninstallConfirmed(false)
        CoroutineScope(Dispatchers.IO).launch {
            val response = uninstallViewModel.unfreezeForUninstall()
            // UI work switches to Main before toasting and finishing.
            if (!response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    CancelPrevToast.showToastRes(this@MyUninstallActivity, UninstallStrings.uninstall_limit_apply_failed)
                    exitUninstall()
                }
                return@launch
            }
            val baseResponse = response.parseResponse()
            val remainDuration = baseResponse?.data
            // A null body or null data skips both branches, so nothing is shown and the activity
            // is not finished here.
            remainDuration?.let {
                // For example, 30 is formatted and toasted without finishing the activity, while 0
                // or a negative value goes on to the freeze request.
                if (it > 0) {
                    withContext(Dispatchers.Main) {
                        CancelPrevToast.showToastText(this@MyUninstallActivity, this@MyUninstallActivity.formatDuration(it))
                    }
                } else {
                    startUninstallApply()
                }
            }
            uninstallViewModel.setUninstallConfirmed(true)
        }
    }

    private fun startUninstallApply() {
        // Runs in its own IO scope, so checkRemainTime can set the confirmed flag before this
        // request ends; on success or failure the activity then exits with continue false.
        CoroutineScope(Dispatchers.IO).launch {
            val deferred = uninstallViewModel.freezeForUninstall()
            withContext(Dispatchers.Main) {
                if (deferred.isSuccessful) {
                    showToast(this@MyUninstallActivity, UninstallStrings.uninstall_limit_applied)
                } else {
                    showToast(this@MyUninstallActivity, UninstallStrings.uninstall_limit_apply_failed)
                }
                exitUninstall()
            }
        }
    }

    /**
     * Every finish, including the early ones in onCreate, returns RESULT_OK, so the caller must
     * read the extra to decide.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("uninstall_continue", continueUninstall)
        setResult(Activity.RESULT_OK, intent)
        AppLog.d("MyUninstallActivity", "finish: isContinueUninstall = $continueUninstall")
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        binding = ActivityMyUninstallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(true)
        }
        if (!SystemLimitManager.isSupported()) {
            continueUninstall = true
            finish()
            return
        }
        val source = intent.getStringExtra("source")
        AppLog.d("MyUninstallActivity", "onCreate: packageName = $source")
        // For a non-system package no dialog is shown: the uninstall proceeds only when the limit
        // is off.
        if (!uninstallViewModel.isSystemPackage(source)) {
            continueUninstall = !SystemLimitSettingUtils.isAppUninstallLimit(this)
            finish()
            return
        }
        if (SystemLimitSettingUtils.isAppUninstallLimit(this)) {
            initView()
        } else {
            continueUninstall = true
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyWatcher?.unregisterReceiver()
        // Clears the confirmed flag whatever path ended the screen.
        uninstallViewModel.setUninstallConfirmed(false)
    }

    companion object
}
