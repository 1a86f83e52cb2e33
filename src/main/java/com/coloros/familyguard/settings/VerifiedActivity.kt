/*
 * Collects a real name and ID number and runs them through a chain of VerifiedModel results. The
 * complete menu item checks the input and the network, then calls requestRealNameVerify. A
 * successful verifyResult triggers onVerifySuccess. The age then read from
 * verifiedHelp.ageLiveData either closes the screen or calls startVerification, whose outcome
 * arrives on exitResult. Success there closes the screen and restarts the task at
 * NewLoginActivity, while failures become toasts through getErrorMessage.
 */
package com.coloros.familyguard.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import com.coloros.familyguard.R
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.login.NewLoginActivity
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("ScreencaptureDetector")
@AndroidEntryPoint
class VerifiedActivity : Hilt_VerifiedActivity() {

    /**
     * The model is scoped to this activity, so it and its LiveData survive configuration changes,
     * and observers re-attach to the last posted values.
     */
    private val viewModel by viewModels<VerifiedModel>()

    companion object {
        private const val TAG = "VerifiedActivity"
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        setContentView(R.layout.activity_verified)

        val appbarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        addTopViewToAppBar(appbarLayout)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.coui_menu_ic_cancel)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        // Only a success moves on to reading age data; any other code is shown as a toast and the
        // user stays on the form to retry.
        viewModel.verifyResult.observe(this) {  // 处理实名认证
            if (it.isSuccess()) {
                viewModel.onVerifySuccess()
            } else {
                CancelPrevToast.showToastText(applicationContext, getErrorMessage(it.code))
            }
        }

        // Age -1 or -2 shows the message from errorLiveData, 1 to 17 shows the minor message and
        // closes, and 18 or more starts verification; 0 and values below -2 do nothing. Example:
        // an age of 17 falls in 1 until 18, so the activity finishes.
        viewModel.verifiedHelp.ageLiveData.observe(this) {
            if (it == -2 || it == -1) {  // 年龄获取失败
                Toast.makeText(applicationContext,
                    viewModel.verifiedHelp.errorLiveData.value?.message, Toast.LENGTH_SHORT).show()
            } else if (it in 1 until 18) {  // 未成年人
                Toast.makeText(applicationContext,
                    R.string.settings_family_group_exit_verified_minor,
                    Toast.LENGTH_SHORT).show()
                finish()
            } else if (it >= 18) {  // 成年人
                viewModel.startVerification(this)
            }
        }

        viewModel.exitResult.observe(this) { // 处理用户退出实名认证
            if (it.isSuccess()) { // 退出实名认证成功
                Toast.makeText(applicationContext, R.string.settings_family_group_verified_exit_success, Toast.LENGTH_SHORT).show()
                finish()
                // finish() only schedules the close, so starting the login screen right after it
                // still works from this context.
                navigateToLogin()
            } else if(it.code == -1) {
                // A code of -1 closes the screen silently, with no toast.
                finish()
            } else {
                CancelPrevToast.showToastText(applicationContext, getErrorMessage(it.code))
            }
        }
    }

    private fun navigateToLogin() {
        val loginIntent = Intent(this, NewLoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the current task, so NewLoginActivity becomes its only
        // activity and Back cannot return here.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(loginIntent)
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings_action_complete -> {
                val name = findViewById<COUIEditText>(R.id.et_name).text.toString()
                val idCard = findViewById<COUIEditText>(R.id.et_id).text.toString()

                // 验证输入是否为空
                if (name.isEmpty() || idCard.isEmpty())  {
                    CancelPrevToast.showToastRes(applicationContext,
                        R.string.settings_family_group_verified_invalid)
                    // Returns early so no request is sent while either field is empty; a value
                    // made only of spaces is not empty and passes.
                    return super.onOptionsItemSelected(item)
                }
                // The request is sent only when this check returns true.
                if (checkNetworkAndToastRes(R.string.common_network_invalid)) {
                    viewModel.requestRealNameVerify(name, idCard)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_action_cancel_complete_menu, menu)
        return true
    }

    /**
     * Maps a result code to a message. For example, 2005009 shares the generic failure text with
     * 2005005 and 2005013, and any unlisted code falls back to pref_remove_member_fail.
     */
    private fun getErrorMessage(code: Int): String {
        return when (code) {
            599 -> getString(R.string.common_network_invalid)
            2005005,
            2005009,
            2005013 -> getString(R.string.settings_family_group_verified_failed)
            2005006 -> getString(R.string.settings_family_group_verified_invalid)
            2005007 -> getString(R.string.settings_family_group_verified_match_error)
            2005008 -> getString(R.string.settings_family_group_verified_existed_error)
            2005010 -> getString(R.string.settings_family_group_verified_count_exceeds_limit)
            2005011 -> getString(R.string.settings_family_group_verified_accounts_exceeds_idcard_limit)
            else -> getString(R.string.pref_remove_member_fail)
        }
    }
}
