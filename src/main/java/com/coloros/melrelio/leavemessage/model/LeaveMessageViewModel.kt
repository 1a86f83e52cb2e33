/*
 * Holds the editing state for a new leave message as LiveData (request body, repeat settings,
 * reminder time, to-do, switch flags) and submits it to the repository. All holders start with a
 * null value, so createLeaveMessage sends nothing until initNewMessage has filled createMessage;
 * resetInputs clears the request, repeat data and reminder time again. createLeaveMessage posts a
 * loading state, sends the current request and maps the repository callback into createResult and
 * errorEvent. The nested factory supplies the application and repository.
 */
package com.coloros.melrelio.leavemessage.model

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.resource.Resource
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.familyguard.common.model.BaseViewModel
import com.coloros.melrelio.common.utils.NumberFormatUtils
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository
import com.coloros.melrelio.leavemessage.network.bean.CreateLeaveMessage
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.coloros.melrelio.leavemessage.remind.bean.ToDo
import stat.StatUtil
import java.util.Calendar

/**
 * View model for creating a leave message.
 *
 */
class LeaveMessageViewModel(
    application: Application,
    val repository: LeaveMessageRepository
) : BaseViewModel(application) {

    val createMessage = MutableLiveData<CreateLeaveMessage>()
    val repeatData = MutableLiveData<RepeatData>()
    val remindTime = MutableLiveData<Calendar>()
    val toDo = MutableLiveData<ToDo>()
    val createResult = MutableLiveData<Resource<NoteInfoVO>>()
    val remindSwitch = MutableLiveData<Boolean>()
    // whether the note editor's confirm button is enabled (its binding and dialog read it)
    val saveEnable = MutableLiveData<Boolean>()
    /**
     * Starts false and is read through isReminderEnabled; the content watcher ignores edits while
     * it is false.
     */
    private var reminderEnabled = false
    /**
     * Carries any non-null code from a create failure, including 0, as a one-shot event.
     */
    val errorEvent = SingleLiveEvent<Int>()

    companion object

    /**
     * Copies typed text into the to-do and the create request; only afterTextChanged does any
     * work.
     */
    private val contentWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!isReminderEnabled()) {
                return
            }
            // The raw text goes into the to-do, while the request content gets that text passed
            // through NumberFormatUtils.normalize; each update is skipped when its holder is null.
            toDo.value?.content = s.toString()
            createMessage.value?.apply {
                content = NumberFormatUtils.normalize(toDo.value?.content)
            }
            toDo.postValue(toDo.value)
        }
    }

    /**
     * Reset input data.
     */
    fun resetInputs() {
        createMessage.value = null
        repeatData.value = null
        remindTime.value = null
    }

    /**
     * Create fresh input data.
     */
    fun initNewMessage() {
        createMessage.value = CreateLeaveMessage()
        repeatData.value = RepeatData()
    }

    /**
     * Ensure default repeat data.
     */
    fun ensureRepeatData() {
        // Keeps an existing RepeatData, whereas initNewMessage always replaces it.
        if (null == repeatData.value) {
            repeatData.value = RepeatData()
        }
    }

    /**
     * Whether reminder enabled.
     *
     * @return true if reminder enabled, false otherwise
     */
    fun isReminderEnabled() = reminderEnabled

    /**
     * Create leave message.
     *
     */
    fun createLeaveMessage() {
        launchCoroutine {
            // Loading is posted before the null check, so with no createMessage the result stays
            // at loading.
            createResult.postValue(Resource.loading(null))
            val message = createMessage.value
            message?.let { createMessage ->
                StatUtil.reportTimeSetting(
                    getApplicationContext(), createMessage.repeatFrequency ?: 0, 0
                )
                repository.createLeaveMessage(createMessage, object :
                    LeaveMessageRepository.CreateCallback {
                    override fun onFailure(code: Int?) {
                        // A code of 0 leaves createResult at loading; any other code, including
                        // null, posts an error.
                        if (code != 0) {
                            createResult.postValue(Resource.error("", null))
                        }
                        // Any non-null code, 0 included, also goes to errorEvent, so a null code
                        // only produces the error result.
                        code?.let {
                            errorEvent.postValue(it)
                        }
                    }

                    override fun onSuccess(noteInfo: NoteInfoVO) {
                        // An exception thrown while posting is turned into an error result
                        // carrying its text.
                        try {
                            createResult.postValue(Resource.success(noteInfo))
                        } catch (e: Exception) {
                            createResult.postValue(Resource.error(e.toString(), null))
                        }
                    }
                })
            }
        }
    }

    class LeaveMessageViewModelFactory(
        private val application: Application,
        private val repository: LeaveMessageRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Requests for any other class throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(LeaveMessageViewModel::class.java)) {
                return LeaveMessageViewModel(application, repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
