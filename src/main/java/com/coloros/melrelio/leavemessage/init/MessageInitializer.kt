/*
 * Registers at app startup a permanent observer on the shared login fail code and, each time that
 * code is 0, asks the leave message repository in a background coroutine to enable reminding
 * through remindByMelreLio. androidx.startup calls create, which wires the observer; the
 * repository is fetched lazily on the first 0 code.
 */
package com.coloros.melrelio.leavemessage.init

import android.content.Context
import androidx.startup.Initializer
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository
import com.coloros.melrelio.leavemessage.network.bean.UpdateRemindMethod
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * App startup initializer for the leave message module.
 */
class MessageInitializer : Initializer<Unit> {
    private val repository by lazy { LeaveMessageRepository.getInstance() }

    companion object

    /**
     * Observes the login code; when it is 0, sets reminding by family guard.
     * @param context context
     */
    fun observeRemind(context: Context) {
        SingletonRepository.getInstance().loginFailCode.observeForever { onRemindChanged(it) }
    }

    private fun onRemindChanged(code: Int?) {
        // Null and nonzero codes are ignored, and every repeated 0 emission sends the update
        // again.
        if (code != 0) {
            return
        }
        GlobalScope.launch {
            repository.updateLeaveMessageRemindMethod(UpdateRemindMethod().apply {
                remindByMelreLio = true
            })
        }
    }
    override fun create(context: Context) {
        observeRemind(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // An empty list means no other initializer has to run first.
        return ArrayList()
    }
}
