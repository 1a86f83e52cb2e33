/*
 * Starts the login screen through an action intent, passing the Instruction it received and an
 * invite-by-phone flag. Before that it clears notifications, and afterwards it finishes itself so
 * it does not stay on the back stack.
 */
package com.coloros.familyguard.notification.ui

import android.content.Intent
import android.os.Bundle
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.net.response.Instruction
import notification.clearNotifications

class MockDeclarationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If the extra is absent, null is passed on under key_instruction.
            val instruction =
                intent.getParcelableExtra<Instruction>("extra_instruction")

            clearNotifications()

            val intent = Intent("jump.com.coloros.familyguard.login.NewLoginActivity")
            intent.putExtra("key_invite_family_by_phone_number", true)
            // Restricting the intent to this app's package keeps the action from resolving to
            // another app.
            intent.setPackage(packageName)
            intent.putExtra("key_instruction", instruction)
            startActivity(intent)

            finish()
        } catch (e: Exception) {
            AppLog.d("MockDeclarationActivity", "$e")
        }
    }

}
