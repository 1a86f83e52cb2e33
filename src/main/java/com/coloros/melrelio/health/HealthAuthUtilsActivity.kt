/*
 * Shows a screen whose button starts HealthAuthUtils.checkAuthorization for the sleep and profile
 * read scopes. That call opens the SDK request screen when a non-null granted list lacks one of
 * them. No callback is passed, so the check's result never reaches this screen, and
 * onActivityResult only logs the result code it receives.
 */
package com.coloros.melrelio.health

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.coloros.melrelio.common.base.AbActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.health.databinding.ActivityHealthAuthBinding

class HealthAuthUtilsActivity : AbActivity() {
    companion object {
        private const val TAG = "HealthAuthActivity"
    }
    private lateinit var binding: ActivityHealthAuthBinding

    private fun onAuthClick(activity: HealthAuthUtilsActivity, view: View?) {
        HealthAuthUtils.checkAuthorization(
            activity,
            listOf(
                "READ_SLEEP",
                "READ_PROFILE"
            ),
            null
        )
    }

    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHealthAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.authButton.setOnClickListener{
            this.onAuthClick(this, it)
        }
    }

    /**
     * Logs both outcomes at error level. Any result code other than RESULT_OK, including
     * RESULT_CANCELED, is logged as failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            AppLog.e(TAG, "user authority succeed")
        } else {
            AppLog.e(TAG, "user authority failed")
        }
    }
}
