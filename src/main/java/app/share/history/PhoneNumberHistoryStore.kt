/*
 * Keeps up to three phone numbers, newest first, in a list supplied by the subclass, and
 * serializes the whole store with Gson. saveHistory refreshes the time of an existing number or
 * appends a new one, evicting the oldest when full; loadHistory parses JSON into a new sorted
 * instance; removeHistory drops every entry with a number. Both writers return the store's JSON.
 */
package app.share.history

import android.text.TextUtils
import com.coloros.sharescreen.common.data.PhoneNumberHistoryInfo
import com.coloros.sharescreen.common.extensions.trimAll
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

/**
 * 电话号码历史记录存储
 */
abstract class PhoneNumberHistoryStore {
    companion object {
        const val PHONE_NUMBER_HISTORY_COUNT = 3 // 历史记录上限：3
    }

    abstract fun getHistoryList(): ArrayList<PhoneNumberHistoryInfo>

    class PhoneNumberComparator : Comparator<PhoneNumberHistoryInfo> {
        override fun compare(o1: PhoneNumberHistoryInfo, o2: PhoneNumberHistoryInfo): Int {
            // The arguments are swapped so larger times sort first; e.g. times 300, 100, 200 sort
            // to 300, 200, 100.
            return compareValues(o2.time, o1.time) // 降序
        }
    }

    @Throws(JsonIOException::class)
    fun <T : PhoneNumberHistoryStore> saveHistory(
        gson: Gson,
        phoneNumber: String?,
        clazz: Class<T>,
    ): String? {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null
        }
        // Both matching and storage use the trimmed number, so saved entries and later lookups
        // agree.
        val phone = phoneNumber!!.trimAll()
        val newHistory = PhoneNumberHistoryInfo(
            phone,
            System.currentTimeMillis()
        ) // 最新记录
        // find takes the first match, and the entry is then updated in place without reordering
        // the list.
        val contentHistory = getHistoryList().find {
            it.phoneNumber == newHistory.phoneNumber
        }
        if (contentHistory == null) { // 未查到已有记录
            // Only when the list holds exactly 3 is the oldest entry dropped before appending.
            if (getHistoryList().size == PhoneNumberHistoryStore.PHONE_NUMBER_HISTORY_COUNT) {
                // Sorting newest first puts the oldest at index 2, so removeAt drops it; e.g. 500,
                // 100, 300 sorts to 500, 300, 100, 100 goes, and the new entry is appended at the
                // end, leaving the list unsorted until the next load.
                getHistoryList().sortWith(PhoneNumberComparator())
                getHistoryList().removeAt(PhoneNumberHistoryStore.PHONE_NUMBER_HISTORY_COUNT - 1)
            }
            getHistoryList().add(newHistory)
        } else { // 已有记录
            contentHistory.time = newHistory.time // 更新时间
        }
        // Serializes the whole store with clazz as its type, not just the list.
        return gson.toJson(this, clazz)
    }

    @Throws(JsonSyntaxException::class)
    fun <T : PhoneNumberHistoryStore> loadHistory(
        gson: Gson,
        repositoryString: String,
        clazz: Class<T>,
    ): T? {
        // Clears this instance's list, but the result is a separate object built by Gson, so this
        // one stays empty.
        getHistoryList().clear()
        return if (!TextUtils.isEmpty(repositoryString)) {
            gson.fromJson(repositoryString, clazz).apply {
                with(getHistoryList()) {
                    // Lists of 0 or 1 entries are already in order, so only longer ones are sorted
                    // newest first.
                    if (this.size > 1) {
                        sortWith(PhoneNumberComparator())
                    }
                }
            }
        } else {
            null
        }
    }

    @Throws(JsonIOException::class)
    fun <T : PhoneNumberHistoryStore> removeHistory(
        gson: Gson,
        phoneNumber: String?,
        clazz: Class<T>,
    ): String? {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null
        }
        val phone = phoneNumber!!.trimAll()
        val removeHistory = PhoneNumberHistoryInfo(
            phone,
            System.currentTimeMillis()
        ) // 待移除记录
        // Only the number is compared, so every duplicate of it is dropped and the timestamp built
        // above plays no part.
        val validHistory =
            ArrayList<PhoneNumberHistoryInfo>().apply { // 有效记录（不包含待移除记录）
                getHistoryList().forEach { info ->
                    if (info.phoneNumber != removeHistory.phoneNumber) {
                        add(info)
                    }
                }
            }
        // 移除待移除记录
        getHistoryList().clear()
        // Refills the same list object rather than replacing it, because the field is reachable
        // only through getHistoryList.
        validHistory.forEach {
            getHistoryList().add(it)
        }
        // JSON is returned even when no entry matched, in which case the list is unchanged.
        return gson.toJson(this@PhoneNumberHistoryStore, clazz)
    }
}
