/*
 * Keeps the state for a paged list of notes already sent to one receiver, exposed as LiveData for
 * a screen to observe. querySendNotesMessage asks the repository for ten records at a time, using
 * the loaded list's size as the offset and appending each page to that list, then updates noMore
 * and refreshing. In sell mode it skips the repository and posts a preset list through
 * showPresetNote. The selection helpers set each note's selected flag and post the resulting count
 * to selectedCount, and the nested factory builds the view model from an application and a
 * repository.
 */
package com.coloros.melrelio.leavemessage.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.resource.Resource
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.model.BaseViewModel
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.network.bean.QuerySendNotes
import evvavan.EvvaVan

class QuerySendNotesViewModel(application: Application, val repository: LeaveMessageRepository) : BaseViewModel(application) {

    val noteInfoList = MutableLiveData<Resource<MutableList<NoteInfoVO>>>()
    var selectedCount = MutableLiveData<Int>()
    val noMore = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorCode = MutableLiveData<Int>()
    val status = MutableLiveData<Int>()

    //是否全选
    val selectAllState: MutableLiveData<Boolean> = MutableLiveData()

    val refreshing = MutableLiveData<Int>()

    /**
     * 查询已经发送过的留言，每次返回10条记录
     * */
    fun querySendNotesMessage(receiverUserId: String) {
        launchCoroutine {

            // 售卖模式下显示默认留言
            if (SellModeUtils.isSellModeEnabled(getApplication())) {
                showPresetNote(receiverUserId)
                return@launchCoroutine
            }

            // The offset is the number of notes already loaded, not a page number: with 20 notes
            // loaded, the next query starts at 20.
            var pageIndex = 0
            val data = noteInfoList.value?.data
            if (null != data) {
                pageIndex = data.size
            }
            // tempList refers to the list already held by noteInfoList, so addAll in onSuccess
            // grows that same list before it is posted again.
            var tempList = data

            AppLog.d(TAG, "pageIndex:$pageIndex")
            // On the first load, the old data is cleared by posting a success with null data
            // before the request.
            if (0 == pageIndex) {
                noteInfoList.postValue(Resource.success(null))
            }

            val query = QuerySendNotes(receiverUserId, pageIndex, 10)
            repository.queryCreateLeaveMessage(query, object : LeaveMessageRepository.QueryCallback {
                // The parameter shadows the LiveData field, so inside this callback noteInfoList
                // is the fetched page and the field is reached through
                // this@QuerySendNotesViewModel.
                override fun onSuccess(noteInfoList: MutableList<NoteInfoVO>) {
                    noteInfoList.let {
                        if (tempList != null) {
                            tempList!!.addAll(noteInfoList)
                        } else {
                            tempList = noteInfoList
                        }
                    }

                    // A page shorter than the requested 10 marks the end: 7 results set noMore to
                    // true, while exactly 10 leave it false so another fetch is allowed.
                    if (noteInfoList.isEmpty() || noteInfoList.size < 10) {
                        noMore.postValue(true)
                    } else {
                        noMore.postValue(false)
                    }

                    noteInfoList.let {
                        this@QuerySendNotesViewModel.noteInfoList.postValue(Resource.success(tempList))
                    }
                    refreshing.postValue(0)
                }

                override fun onFailure(errorCode: Int?) {
                    // For code 599 the error keeps the notes already loaded as its data; every
                    // other code posts the error with no data.
                    if (errorCode == 599) {
                        noteInfoList.postValue(
                            Resource.error(
                                "",
                                this@QuerySendNotesViewModel.noteInfoList.value?.data
                            )
                        )
                    } else {
                        noteInfoList.postValue(Resource.error("", null))
                    }
                    // A null code is not posted, so errorCode keeps its previous value.
                    errorCode?.apply { this@QuerySendNotesViewModel.errorCode.postValue(this) }
                    refreshing.postValue(0)
                }
            })
        }
    }

    class QuerySendNotesViewModelFactory(private val application: Application, private val repository: LeaveMessageRepository) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new instance when asked for this class or one of its supertypes; any other
            // class throws.
            if (modelClass.isAssignableFrom(QuerySendNotesViewModel::class.java)) {
                return QuerySendNotesViewModel(application, repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    fun updateSelectedCount(noteInfoList: MutableLiveData<Resource<MutableList<NoteInfoVO>>>) {
        // Counts items whose selected flag is set in the given LiveData's current list; a missing
        // value or list gives 0.
        val count = noteInfoList.value?.data?.count { it.selected.get() } ?: 0
        selectedCount.postValue(count)
    }

    fun countSelectedItems(noteInfoList: MutableLiveData<Resource<MutableList<NoteInfoVO>>>) {
        val count = noteInfoList.value?.data?.count { it.selected.get() } ?: 0
        selectedCount.postValue(count)
    }

    fun selectAll(noteInfoList: MutableLiveData<Resource<MutableList<NoteInfoVO>>>?) {
        noteInfoList?.value?.data?.let {
            it.forEach { item ->
                item.selected.set(true)
            }
            // Every item is now selected, so the count is simply the list size.
            selectedCount.postValue(it.size)
        }
    }

    fun deselectAll(noteInfoList: MutableLiveData<Resource<MutableList<NoteInfoVO>>>?) {
        noteInfoList?.value?.data?.forEach { item ->
            item.selected.set(false)
        }
        // Zero is posted even when there is no list to clear.
        selectedCount.postValue(0)
    }

    fun showPresetNote(receiverId: String) {
        // Only two receiver ids have a preset note; any other id yields an empty list.
        val selectedInfoVO:NoteInfoVO? =  if (receiverId == EvvaVan.medicineTypeId){
            EvvaVan.medicineNote
        } else if (receiverId == EvvaVan.brushTeethTypeId) {
            EvvaVan.brushTeethNote
        } else {
            null
        }
        val presetList = mutableListOf<NoteInfoVO>()
        val result: Resource<MutableList<NoteInfoVO>> =
            Resource(1, presetList, "")
        selectedInfoVO?.let {presetList.add(it)  }
        noteInfoList.postValue(result)
        // noMore is set to false for the preset list.
        noMore.postValue(false)
        refreshing.postValue(0)

    }

    companion object {
        private const val TAG = "QuerySendNotesViewModel"
    }
}
