/*
 * Holds the apply history list read from JSON and runs a one-time migration of microphone settings
 * from old preference keys. readHistoryList parses a JSON string with Gson into a temporary
 * instance, sorts its list newest first and adopts that list. getPhoneNumberHistory maps the
 * adopted list into phone number and time pairs. The migration flag defaults to true, so the first
 * call to migrateOldMicSettings does the work and later calls return at once.
 */
package app.sharescreen

import android.text.TextUtils
import com.coloros.sharescreen.common.data.ApplyHistoryInfo
import com.coloros.sharescreen.common.data.PhoneNumberHistoryInfo
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ShareSettings
import com.coloros.sharescreen.common.utils.SharePreference
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ShareHistoryRepository {

    companion object {
        private val micPreference = SharePreference("sp_need_compat_mic_info", true)
        /**
         * Reads and writes of this flag go through micPreference, whose default is true.
         */
        private var isNeedCompatMicInfo: Boolean by micPreference
    }

    /**
     * Migrate old mic settings to new sp
     */
    fun migrateOldMicSettings() {
        // Only need to compat once
        if (!isNeedCompatMicInfo) return

        // No need to compat next time
        isNeedCompatMicInfo = false

        // The flag is cleared before this block, so an exception here still stops any later retry.
        try {
            val pref = SharePreference("share_screen_initiator_microphone_enable", 0)
            // The preference object is used only to reach its underlying SharedPreferences, where
            // both the old and new keys are looked up.
            val sp = pref.getPrefs()
            // An old value is copied only when its new key is absent, so a setting already saved
            // under the new key is never overwritten.
            if (!sp.contains("share_screen_initiator_microphone_enable") &&
                sp.contains("initiator_micphone_enable")
            ) {
                val compatInitiatorMicEnable = sp.getBoolean("initiator_micphone_enable", false)
                LogUtils.debug("ShareScreenHistoryInfoOld", "compatInfo() compatInitiatorMicEnable=$compatInitiatorMicEnable")
                ShareSettings.isShareScreenInitiatorMicroPhoneEnable = compatInitiatorMicEnable
            }
            if (!sp.contains("share_screen_receiver_microphone_enable") &&
                sp.contains("sp_enable_microphone")
            ) {
                val compatReceiverMicEnable = sp.getBoolean("sp_enable_microphone", false)
                LogUtils.debug("ShareScreenHistoryInfoOld", "compatInfo() compatReceiverMicEnable=$compatReceiverMicEnable")
                ShareSettings.isShareScreenReceiverMicroPhoneEnable = compatReceiverMicEnable
            }
        } catch (e: Exception) {
            LogUtils.error("ShareScreenHistoryInfoOld", "compatInfo exception: $e")
        }
    }

    // Gson key of the stored history list
    @field:SerializedName("a")
    private var historyList = ArrayList<ApplyHistoryInfo>()

    /**
     * Builds a new list on each call, in historyList order (newest first after readHistoryList).
     * The result is empty when nothing has been loaded.
     */
    fun getPhoneNumberHistory(): ArrayList<PhoneNumberHistoryInfo> {
        val result = ArrayList<PhoneNumberHistoryInfo>()
        if (historyList.isNotEmpty()) {
            historyList.forEach { applyInfo ->
                result.add(PhoneNumberHistoryInfo(applyInfo.phoneNumber, applyInfo.time))
            }
        }
        return result
    }

    fun readHistoryList(gson: Gson, repositoryString: String) {
        LogUtils.debug("ShareScreenHistoryInfoOld", "readAllHistoryList() $repositoryString")
        try {
            // An empty string leaves the current list as it is. A nonempty one clears the list
            // first, so if parsing fails after that, the list stays empty.
            if (!TextUtils.isEmpty(repositoryString)) {
                historyList.clear()
                // Gson fills a fresh instance whose list comes from the "a" key, and only that
                // list is kept.
                val shareScreenHistoryInfo = gson.fromJson(repositoryString, ShareHistoryRepository::class.java)
                shareScreenHistoryInfo.historyList.also {
                    if (it.size > 1) {
                        // Sorted by time in descending order so the newest entry comes first.
                        it.sortWith(compareByDescending<ApplyHistoryInfo> { info -> info.time })
                    }
                }
                historyList = shareScreenHistoryInfo.historyList
            }
        } catch (e: Exception) {
            LogUtils.error("ShareScreenHistoryInfoOld", "readAllHistoryList exception: $e")
        }
    }

}
