/*
 * Loads the saved history for the side picked by isApplyScreen and turns each entry that has a
 * phone number into a ContactInfo through the contacts lookup. All the work runs on the IO
 * dispatcher, so callers can suspend on it from the main thread.
 */
package com.coloros.sharescreen.connecting.initiator.history.utils

import android.content.Context
import android.text.TextUtils
import app.history.ContactsHistoryManager
import app.sharescreen.ContactInfo
import com.coloros.sharescreen.common.data.PhoneNumberHistoryInfo
import com.coloros.sharescreen.common.utils.ContactsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HistoryUtils {

    /**
     * getHistoryContactList
     *    获取历史条目对应的联系人信息列表
     */
    suspend fun getHistoryContactList(
        context: Context,
        isApplyScreen: Boolean
    ): MutableList<ContactInfo> {
        return withContext(Dispatchers.IO) {
            val tempList = mutableListOf<ContactInfo>()
            // restore is called before getHistoryList, so the list that is read reflects whatever
            // restore loads for the same isApplyScreen side.
            ContactsHistoryManager.restore(isApplyScreen)
            val infoList: MutableList<PhoneNumberHistoryInfo> = mutableListOf()
            infoList.addAll(ContactsHistoryManager.getHistoryList(isApplyScreen))
            infoList.forEach {
                if (TextUtils.isEmpty(
                        it.phoneNumber
                    )
                ) {
                    // Entries whose number is null or empty are skipped; the rest keep their
                    // history order in the result.
                    return@forEach
                }
                val info: ContactInfo = ContactsUtil.getContactInfo(context, it.phoneNumber)
                tempList.add(info)
            }
            return@withContext tempList
        }
    }
}
