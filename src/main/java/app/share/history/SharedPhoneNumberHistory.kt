/*
 * Concrete store whose own ArrayList, starting empty, is returned directly for the base class to
 * mutate in place.
 */
package app.share.history

import com.coloros.sharescreen.common.data.PhoneNumberHistoryInfo

/**
 * 电话号码记忆缓存
 */
class SharedPhoneNumberHistory : PhoneNumberHistoryStore() {
    private var phoneNumberHistory = ArrayList<PhoneNumberHistoryInfo>()

    override fun getHistoryList(): ArrayList<PhoneNumberHistoryInfo> {
        return phoneNumberHistory
    }
}
