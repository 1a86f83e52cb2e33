/*
 * Deletes a batch of selected notes through the leave message repository and reports the outcome
 * once through deleteResult. Note ids are gathered on the calling thread, the request runs inside
 * launchCoroutine, and the repository callback posts success or error. The nested factory builds
 * the view model with a given application and repository.
 */
package com.coloros.melrelio.leavemessage.model

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.resource.Resource
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.model.BaseViewModel
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO

class DeleteSendNotesViewModel(
    application: Application,
    val repository: LeaveMessageRepository
) : BaseViewModel(application) {

    val deleteResult = SingleLiveEvent<Resource<Int>>()

    companion object {
        private const val TAG = "DeleteSendNotesViewModel"
    }

    /**
     * delete selected notes
     */
    fun deleteSelectedNoteInfo(selectNotes: List<NoteInfoVO>) {
        val noteIds: ArrayList<String> = arrayListOf()
        // Notes with a null noteId are skipped, so selecting three notes where one lacks an id
        // sends two ids.
        for (note in selectNotes) {
            note.noteId?.let { noteIds.add(it) }
        }
        launchCoroutine {
            // With no ids left, nothing is posted, so observers see neither loading nor a result.
            if (noteIds.isNotEmpty()) {
                deleteResult.postValue(Resource.loading(1))
                repository.deleteLeaveMessage(noteIds, object :
                    LeaveMessageRepository.DeleteCallback {
                    override fun onFailure(code: Int?) {
                        AppLog.d(TAG, "delete code:$code")
                        // Only onFailure is overridden here: code 0 is posted as
                        // Resource.success(0), while null or any other code becomes an error
                        // carrying that code.
                        if (code == 0) {
                            deleteResult.postValue(Resource.success(code))
                        } else {
                            deleteResult.postValue(Resource.error("", code))
                        }
                    }
                })
            }
        }
    }

    class DeleteSendNotesViewModelFactory(
        private val application: Application,
        private val repository: LeaveMessageRepository
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Requests for any other class throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(DeleteSendNotesViewModel::class.java)) {
                return DeleteSendNotesViewModel(application, repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
