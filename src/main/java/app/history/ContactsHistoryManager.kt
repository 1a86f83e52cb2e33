/*
 * Keeps two phone-number histories, one for share-screen applications and one for assistance, each
 * held as an in-memory repository object mirrored by a preference-backed string. add and remove
 * update the chosen repository through selectRepo and write the string it returns back to the
 * matching preference. restore rebuilds the repository from that stored string, so getHistoryList
 * shows persisted entries only after restore has run for that side. The three mutating methods
 * share the object's lock.
 */
package app.history

import android.text.TextUtils
import app.share.history.DefaultPhoneNumberHistory
import app.share.history.PhoneNumberHistoryStore
import app.share.history.SharedPhoneNumberHistory
import app.sharescreen.ShareHistoryRepository
import com.coloros.sharescreen.common.data.PhoneNumberHistoryInfo
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.SharePreference
import com.google.gson.Gson

object ContactsHistoryManager {

    private const val TAG = "ContactsHistoryManager"

    /**
     * Reading or assigning applyHistory goes through this delegate, keyed by sp_apply_history and
     * defaulting to an empty string.
     */
    private val applyHistoryPref = SharePreference("sp_apply_history", "")
    private var applyHistory by applyHistoryPref

    private val assistHistoryPref = SharePreference("sp_assist_history", "")
    private var assistHistory by assistHistoryPref

    private val gson = Gson()
    /**
     * Replaced as a whole by restore, so other code should not keep a reference to a repository
     * across a restore.
     */
    private var shareScreenRepo: SharedPhoneNumberHistory = SharedPhoneNumberHistory()
    private var assistanceRepo: DefaultPhoneNumberHistory = DefaultPhoneNumberHistory()

    /**
     * True selects the share-screen repository and false the assistance one; every public method
     * picks its side here.
     */
    private fun selectRepo(isApplyScreen: Boolean): PhoneNumberHistoryStore {
        return when (isApplyScreen) {
            true -> shareScreenRepo
            else -> assistanceRepo
        }
    }

    /**
     * Synchronized with remove and restore, so a repository and its stored string change
     * together.
     */
    @Synchronized
    fun add(isApplyScreen: Boolean, phoneNo: String) {
        // An empty number returns before the repository is touched, so nothing is stored or
        // written.
        if (TextUtils.isEmpty(phoneNo)) {
            LogUtils.logNotice(TAG, "add() phoneNo empty. isApplyScreen:$isApplyScreen")
            return
        }
        val repo = selectRepo(isApplyScreen)
        try {
            // The repository's own class is passed with Gson, and the returned string is what gets
            // persisted.
            val result = repo.saveHistory(gson, phoneNo, repo::class.java)

            // A null or empty result leaves the preference holding its previous string.
            if (!TextUtils.isEmpty(result)) {

                if (isApplyScreen) {
                    applyHistory = result!!
                } else {
                    assistHistory = result!!
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, and the preference is not written for this
            // call.
            LogUtils.logNotice(TAG, "add exception. isApply:$isApplyScreen, no:$phoneNo, e:$e")
        }
    }

    @Synchronized
    fun remove(isApplyScreen: Boolean, phoneNo: String) {
        if (TextUtils.isEmpty(phoneNo)) {
            LogUtils.logNotice(TAG, "remove() phoneNo empty.")
            return
        }
        val repo = selectRepo(isApplyScreen)
        try {
            // Follows the same rules as add: only a non-empty result is written back, and failures
            // are logged and swallowed.
            val result = repo.removeHistory(gson, phoneNo, repo::class.java)

            if (!TextUtils.isEmpty(result)) {
                if (isApplyScreen) {
                    applyHistory = result!!
                } else {
                    assistHistory = result!!
                }
            }
        } catch (e: Exception) {
            LogUtils.logNotice(TAG, "remove exception. isApply:$isApplyScreen, no:$phoneNo, e:$e")
        }
    }

    @Synchronized
    fun restore(isApplyScreen: Boolean) {
        val repo = selectRepo(isApplyScreen)
        try {
            when (isApplyScreen) {
                true -> {
                    // The cast runs before the assignment, so if loadHistory returns another type
                    // the ClassCastException is caught below and the previous repository stays in
                    // place.
                    shareScreenRepo = repo.loadHistory(gson, applyHistory, repo::class.java) as SharedPhoneNumberHistory

                    // A stored string containing listApply is also parsed by
                    // ShareHistoryRepository, and those entries are appended to the list that was
                    // just loaded.
                    if (hasApplyList()) {
                        val applyListRepo = ShareHistoryRepository()
                        applyListRepo.readHistoryList(gson, applyHistory)
                        shareScreenRepo.getHistoryList().addAll(applyListRepo.getPhoneNumberHistory())
                    }
                }

                else -> assistanceRepo = repo.loadHistory(gson, assistHistory, repo::class.java) as DefaultPhoneNumberHistory
            }
        } catch (e: Exception) {
            LogUtils.logNotice(TAG, "restore exception. isApplyScreen:$isApplyScreen, e:$e")
        }

        // Runs even after a failed load, logging whatever list is currently installed.
        LogUtils.logVerbose(TAG, "restore(), isApplyScreen:$isApplyScreen, historyList:${getHistoryList(isApplyScreen)}")
    }

    private fun hasApplyList(): Boolean {
        return applyHistory.contains("listApply")
    }

    /**
     * Reads whichever repository restore last installed, or the initial one if restore has not
     * run.
     */
    fun getHistoryList(isApplyScreen: Boolean): ArrayList<PhoneNumberHistoryInfo> {
        return selectRepo(isApplyScreen).getHistoryList()
    }
}
