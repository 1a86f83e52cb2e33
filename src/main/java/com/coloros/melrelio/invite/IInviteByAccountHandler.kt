/*
 * Sends an invite to an account through the supplied manager repository and reports the result on
 * the main thread. On success only the optional success callback runs; on failure a toast shows
 * the message for a known code, and then the failure callback gets the code.
 */
package com.coloros.melrelio.invite

import android.content.Context
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resources2.InviteStringRes

interface IInviteByAccountHandler {

    /**
     * The only member an implementer must supply; the invite logic is the interface's default
     * method.
     */
    val managerRepo: ManagerRepo

    suspend fun doInviteByAccount(
        account: String,
        context: Context,
        onSuccess: (() -> Unit)?,
        onFailure: ((Int) -> Unit)?
    ) {
        managerRepo.sendInvite(account).request2({
            AppLog.d("IInviteByAccountHandler", "doInviteByAccount success")
            // Callbacks switch to the main dispatcher so callers can update UI from them.
            withContext(Dispatchers.Main) {
                onSuccess?.invoke()
            }
        }, { code, _, _ ->
            AppLog.d("IInviteByAccountHandler", "doInviteByAccount fail code: $code")
            // The message is looked up before switching threads; only the toast and the callback
            // run on main.
            val failureString = getFailureString(context, code)
            withContext(Dispatchers.Main) {
                failureString?.run {
                    CancelPrevToast.showToastText(context, failureString)
                }
                // This runs whether or not a toast was shown; for example, code 500 has no
                // message, so there is no toast, but onFailure still gets 500.
                onFailure?.invoke(code)
            }
        })
    }

    // Maps a server failure code to its message; codes without a message give null.
    private fun getFailureString(context: Context, code: Int) =
        when (code) {
            2001020 -> {
                InviteStringRes.invite_failure_2001020.run { context.getString(this) }
            }

            2001021 -> {
                InviteStringRes.invite_failure_2001021.run { context.getString(this) }
            }

            2001022 -> {
                InviteStringRes.invite_failure_2001022.run { context.getString(this) }
            }

            else -> {
                null
            }
        }
}
