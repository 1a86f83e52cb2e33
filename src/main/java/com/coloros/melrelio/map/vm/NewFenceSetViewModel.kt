/*
 * Backs a fence list screen: it loads a member's fences through FenceSetRepo, wraps them as
 * MixFenceData and exposes the list, selection and status through LiveData. Each list it builds
 * starts with the shared addFence entry, then holds one type 2 entry per fence, and ends with the
 * shared moreFence entry when fewer than five fences exist. Selection is kept as net id strings in
 * selectedFenceIds; selectAllFences and clearSelection also set each entry's selected flag, and
 * every selection change ends in updateShowAllSelected. Deletion first checks the member's
 * abnormal scene status, then removes fences through the repository, rebuilds the list and deletes
 * cached map images in the background.
 */
package com.coloros.melrelio.map.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import util.encryptString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FenceSetRepo
import com.coloros.melrelio.map.data.MixFenceData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NewFenceSetViewModel(application: Application, val fenceSetRepo: FenceSetRepo) : AndroidViewModel(application) {
    /**
     * Starts empty; fetchMixFenceData and deleteSelectedFenceIds replace it through postValue with
     * a freshly built list.
     */
    val fenceList = MutableLiveData(mutableListOf<MixFenceData>())
    /**
     * Holds net ids as strings, the same form that getNetId().toString() produces when the list is
     * filtered.
     */
    val selectedFenceIds = MutableLiveData<MutableList<String>>(mutableListOf())

    val showAllSelected = MutableLiveData(false)
    val exitStatus = MutableLiveData<Boolean>()
    /**
     * Set true when deleteSelectedFenceIds stopped because the member is in an abnormal state, and
     * reset to false at the start of each delete.
     */
    var abnormalBlocked = MutableLiveData(false)
        private set

    /**
     * Called on Dispatchers.IO from deleteSelectedFenceIds, once for each removed entry.
     */
    private fun deleteFenceImage(mixedData: MixFenceData) {
        // The image file name is the user id followed by the fence net id, stored as .png under
        // filesDir/MelreLio/map.
        val fileName = "${mixedData.userId}${mixedData.data.getNetId()}"
        val path = "${getApplication<Application>().filesDir}${File.separator}MelreLio${File.separator}map${File.separator}"
        val file = File("${path}$fileName.png")
        if (file.exists()) {
            file.delete()
            AppLog.d("NewFenceSetViewModel", "delete success. path = ${path.encryptString()}")
        } else {
            AppLog.d("NewFenceSetViewModel", "delete failed, path = ${path.encryptString()} not exist.")
        }
    }

    fun selectFence(fenceId: String) {
        // The current list is changed in place and then reassigned so that observers are notified;
        // an id that is already present is not added again.
        val ids = selectedFenceIds.value as ArrayList<String>
        if (!ids.contains(fenceId)) {
            ids.add(fenceId)
            selectedFenceIds.value = ids
        }
        updateShowAllSelected()
    }


    // Returns true when the member is in an abnormal state; exitStatus is true only for an uninstalled app.
    suspend fun checkAbnormalStatus(userId: String?): Boolean {
        val status = AbnormalSceneManager.queryAbnormalSceneAppStatus(openId = userId.orEmpty())
        val data = status?.data

        if (data != null) {
            // Uninstall is checked first, so it decides exitStatus even when other flags are also
            // set; a null status or null data falls through to false.
            if (data.uninstallApp) {
                exitStatus.postValue(true)
                return true
            }

            if (data.clearFamilySpaceData || data.logOutFamilySpace || data.logOutSystemAccount || data.tokenExpired) {
                exitStatus.postValue(false)
                return true
            }
        }

        return false
    }

    suspend fun deleteSelectedFenceIds(userId: String?): Boolean {
        abnormalBlocked.value = false
        // When blocked, the repository is never called and the selection stays as it was.
        if (checkAbnormalStatus(userId)) {
            abnormalBlocked.value = true
            return  false
        }

        val selectedFenceIds = selectedFenceIds.value ?: emptyList()
        val deletedFenceIds= fenceSetRepo.deleteSelectedFence(selectedFenceIds, userId)

        if (deletedFenceIds.isNotEmpty()) {
            val mixedOldList = fenceList.value as ArrayList<MixFenceData>
            // Keeping only type 2 entries drops the old add and more entries so they can be placed
            // again. Example: seven fences with three deleted leave four; with addFence that makes
            // five, so moreFence is appended.
            val newFenceList = mixedOldList.filter {
                !selectedFenceIds.contains(it.data.getNetId().toString())
            }.filter { it.type == 2 }.toMutableList()
            val selectedList = mixedOldList.filter {
                selectedFenceIds.contains(it.data.getNetId().toString())
            }
            newFenceList.add(0, addFence)
            // Fewer than five fences remain besides the leading add entry
            if (newFenceList.size < 6) {
                moreFence.userId = userId ?: ""
                newFenceList.add(moreFence)
            }
            fenceList.postValue(newFenceList)
            clearSelection()
            // The image files are deleted in a separate coroutine, so this method returns without
            // waiting for them.
            viewModelScope.launch {
                selectedList.forEach { fence ->
                    async(Dispatchers.IO) {
                        deleteFenceImage(fence)
                    }
                }
            }
        }
        return deletedFenceIds.isNotEmpty()
    }


    suspend fun uploadFenceData(mixedData: MixFenceData): String {
        return fenceSetRepo.fetchMapImageByFenceData(mixedData.userId, mixedData.data)
    }

    fun isAllSelected(): Boolean {
        // With no fences and an empty selection this returns true, whereas updateShowAllSelected
        // reports false in that case.
        val fenceIds = (fenceList.value as ArrayList<MixFenceData>).filter { it.type == 2 }.size
        val selectedIds = selectedFenceIds.value!!
        return fenceIds == selectedIds.size
    }

    fun updateShowAllSelected() {
        val selectedIds = selectedFenceIds.value?.size ?: 0
        val fenceIds = fenceList.value?.count { it.type == 2 } ?: 0
        val newValue = fenceIds > 0 && selectedIds == fenceIds
        // Writing only on a change avoids sending repeated notifications to showAllSelected
        // observers.
        if (newValue != (showAllSelected.value ?: false)) {
            showAllSelected.value = newValue
        } else {
            AppLog.i("NewFenceSetViewModel", "notifyShowAllSelected() not changed. newValue = $newValue")
        }
    }

    fun deselectFence(fenceId: String) {
        val ids = selectedFenceIds.value as ArrayList<String>
        if (ids.contains(fenceId)) {
            ids.remove(fenceId)
            selectedFenceIds.value = ids
        }
        updateShowAllSelected()
    }

    fun selectAllFences() {
        // A new list is built from the type 2 entries rather than added to the old one, so the
        // selection ends up exactly matching the fence set.
        val ids = mutableListOf<String>()
        (fenceList.value as ArrayList<MixFenceData>).forEach {
            if (it.type == 2) {
                ids.add(it.data.getNetId().toString())
                it.selected.set(true)
            }
        }
        selectedFenceIds.value = ids
        updateShowAllSelected()
    }

    fun clearSelection() {
        (fenceList.value as ArrayList<MixFenceData>).forEach {
            if (it.type == 2) {
                it.selected.set(false)
            }
        }
        selectedFenceIds.value = mutableListOf()
        updateShowAllSelected()
    }

    fun fetchMixFenceData(userId: String, photo: String) {
        viewModelScope.launch {
            val mixedList = mutableListOf<MixFenceData>()
            val fenceList = fenceSetRepo.fetchFenceFromNet(userId)
            val fenceIds = selectedFenceIds.value!!
            // addFence and moreFence live in the companion object, so their userId and photoUrl
            // are shared by every instance and overwritten on each fetch.
            addFence.userId = userId
            addFence.photoUrl = photo
            mixedList.add(addFence)

            fenceList.forEach {
                val mixedData = MixFenceData(2, it, userId)
                // Entries whose net id is still in selectedFenceIds come back marked as selected
                // after a reload.
                mixedData.selected.set(fenceIds.contains(mixedData.data.getNetId().toString()))
                mixedData.photoUrl = photo
                mixedList.add(mixedData)
            }
            // Here fenceList is the local repository result, which shadows the property of the
            // same name; the qualified this@ below reaches the property.
            if (fenceList.size < 5) {
                moreFence.userId = userId ?: ""
                moreFence.photoUrl = photo
                mixedList.add(moreFence)
            }
            this@NewFenceSetViewModel.fenceList.postValue(mixedList)
        }
    }

    companion object {
        /**
         * Type 1 entry placed first in every list built here.
         */
        val addFence = MixFenceData(1, FenceSetData())
        /**
         * Type 3 entry appended after the fences when fewer than five exist.
         */
        val moreFence = MixFenceData(3, FenceSetData())
    }
}
