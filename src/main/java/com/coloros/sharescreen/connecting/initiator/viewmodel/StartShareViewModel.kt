/*
 * Backs the start-share screen: it sends screen-share apply requests, keeps the per-mode call
 * history, and loads contacts for the UI. History writes go straight to ContactsHistoryManager on
 * the IO dispatcher. History reads and contact lookups are launched through launchOnUI and land in
 * LiveData that the screen observes. Public methods return at once, so callers learn results only
 * by observing contactsLiveData and selectedContactLiveData.
 */
package com.coloros.sharescreen.connecting.initiator.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.history.ContactsHistoryManager
import app.sharescreen.ContactInfo
import app.sharestate.CurrentState
import callbacks.ResultCallback
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.connecting.initiator.history.utils.HistoryUtils
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import com.coloros.sharescreen.request.RequestWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartShareViewModel : BaseViewModel() {
    private val tag = "StartShareViewModel"
    /**
     * Holds the history list published by fetchHistory; its value stays null until the first load
     * finishes, and getContacts turns that null into an empty list.
     */
    private val contactsLiveData: MutableLiveData<List<ContactInfo>> = MutableLiveData()
    private var selectedContactLiveData: MutableLiveData<ContactInfo?> = MutableLiveData()
    /**
     * Keeps the list instance most recently published to contactsLiveData by fetchHistory.
     */
    private var contacts: ArrayList<ContactInfo> = ArrayList()

    /**
     * 邀请响应状态
     */
    private var invitationStatusLiveData: MutableLiveData<InvitationResponseStatus> =
        MutableLiveData(InvitationResponseStatus.INVALID)

    /**
     * 发送投屏申请
     */
    fun sendApply(targetPhoneNo: String, requestResultCallback: ResultCallback?) {
        // The master value is derived from the share type in CurrentState at call time, so that
        // type must be set before applying.
        RequestWrapper.sendApply(
            RequestWrapper.getMasterValueByShareType(CurrentState.getShareType()),
            targetPhoneNo,
            requestResultCallback
        )
    }

    /**
     * 新增号码通讯录
     */
    fun addHistory(isApplyScreen: Boolean, phoneNo: String) {
        // Runs on the IO dispatcher within viewModelScope; the caller gets no result or completion
        // signal.
        viewModelScope.launch(Dispatchers.IO) {
            ContactsHistoryManager.add(isApplyScreen, phoneNo)
        }
    }

    /**
     * 删除号码通讯录
     */
    fun removeHistory(isApplyScreen: Boolean, phoneNo: String) {
        // Like addHistory, the removal is fire-and-forget on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            ContactsHistoryManager.remove(isApplyScreen, phoneNo)
        }
    }

    /**
     * 获取历史联系人信息
     */
    fun fetchHistory(context: Context, isApplyScreen: Boolean): Boolean {
        launchOnUI {
            // Uses the application context so no Activity reference is held by the coroutine; the
            // cast requires the helper to return an ArrayList and throws otherwise.
            contacts = HistoryUtils.getHistoryContactList(context.applicationContext, isApplyScreen)
                    as ArrayList<ContactInfo>
            contactsLiveData.value = contacts
        }
        // Returns true at once, before the history has loaded; the list reaches observers of
        // contactsLiveData.
        return true
    }

    /**
     * 获取联系人列表
     */
    fun getContacts(): List<ContactInfo> {
        return contactsLiveData.value ?: ArrayList()
    }

    /**
     * 获取联系人信息LiveData
     */
    fun getSelectedContactLiveData(): MutableLiveData<ContactInfo?> {
        return selectedContactLiveData
    }

    /**
     * 获取联系人信息LiveData
     */
    fun getContactsLiveData(): MutableLiveData<List<ContactInfo>> {
        return contactsLiveData
    }

    /**
     * 获取投屏邀请状态LiveData
     */
    fun getInvitationStatusLiveData(): MutableLiveData<InvitationResponseStatus> {
        return invitationStatusLiveData
    }

    /**
     * 查询联系人信息
     */
    fun queryContactByUri(context: Context, uri: Uri?): Boolean {
        // A null uri returns false without starting a query.
        uri ?: return false

        launchOnUI {
            val contact = ContactsUtil.queryContactByUri(context.applicationContext, uri)
            // The LiveData accepts null, so observers must handle a missing contact.
            selectedContactLiveData.value = contact
        }
        return true
    }
}
