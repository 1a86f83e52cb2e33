/*
 * Holds the fence set list, loading flag and error flag for a fence settings screen, with the data
 * coming from a FenceSetRepository that attach obtains and subscribes to. The repository pushes
 * lists into fenceListCallback, which puts a blank FenceSetData in front before posting. The init
 * block and refreshFenceSetList build the same shape. Deleting sets loading, and a successful
 * delete triggers getFence, whose callback clears loading. A failed delete clears loading and
 * raises the error flag. attach must run first because repository is lateinit, and onCleared
 * unregisters the callback and cancels the main-dispatcher scope.
 */
package com.coloros.familyguard.map.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.callback.ResponseCallback
import com.coloros.familyguard.map.data.FenceData
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.MapData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FenceSettingViewModel : ViewModel() {

    val fenceSetListLiveData = MutableLiveData<List<FenceSetData>>()
    val countLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Boolean>()
    lateinit var repository: FenceSetRepository
    /**
     * Runs on the main dispatcher and is separate from viewModelScope, so onCleared must cancel it
     * explicitly.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    val fenceListCallback = object : FenceListCallback<ArrayList<FenceSetData>> {
        override fun onSuccess(data: ArrayList<FenceSetData>) {
            val fenceSetDataList = ArrayList<FenceSetData>()
            // Index 0 always holds a default FenceSetData, so the posted list has data.size + 1
            // entries; for example, 3 fences give 4 items.
            fenceSetDataList.add(FenceSetData())
            fenceSetDataList.addAll(data)
            fenceSetListLiveData.postValue(fenceSetDataList)
        }
    }

    val deleteCallback = object : ResponseCallback<Any> {
        override fun onFailure(code: Int, msg: String) {
            loadingLiveData.postValue(false)
            errorLiveData.postValue(true)
            // Loading is cleared here on failure; on success it stays true until fenceCallback
            // runs after the refetch.
            AppLog.e("FenceMap_FenceSettingActivity", "delete fence error: $msg code: $code")
        }

        override fun onSuccess(data: Any) {
            getFence(fenceCallback)
        }
    }

    /**
     * Uses setValue rather than postValue, so these callbacks must be invoked on the main thread.
     */
    val fenceCallback = object : ResponseCallback<FenceData> {

        override fun onSuccess(data: FenceData) {
            loadingLiveData.value = false
        }

        override fun onFailure(code: Int, msg: String) {
            loadingLiveData.value = false
            AppLog.e("FenceMap_FenceSettingActivity", "get fence callback error: $msg code: $code")
        }
    }

    init {
        loadingLiveData.value = false
        errorLiveData.value = false
        val fenceSetDataList = ArrayList<FenceSetData>()
        fenceSetDataList.add(FenceSetData())
        // Observers start with a list holding only the placeholder entry, before any data arrives.
        fenceSetListLiveData.postValue(fenceSetDataList)
    }

    fun attach(context: Context) {
        repository = FenceSetRepository.getInstance(context)
        repository.register(fenceListCallback)
    }

    fun getFenceSetDataFromNet() {
        scope.launch {
            repository.fetchFenceSetData()
        }
    }

    fun refreshFenceSetList() {
        val fenceSetDataList = ArrayList<FenceSetData>()
        fenceSetDataList.add(FenceSetData())
        fenceSetDataList.addAll(repository.cachedFenceSetList)
        fenceSetListLiveData.postValue(fenceSetDataList)
    }

    fun deleteFence(fenceSetData: FenceSetData) {
        // Set before the launch so loading shows immediately; deleteCallback.onFailure or
        // fenceCallback clears it.
        loadingLiveData.value = true
        scope.launch(Dispatchers.Main) {
            repository.deleteFence(fenceSetData, deleteCallback)
        }
    }

    fun getFence(callback: ResponseCallback<FenceData>) {
        scope.launch(Dispatchers.Main) {
            repository.getFence(callback)
        }
    }

    /**
     * Reads through to the repository; it throws if attach has not set repository.
     */
    val mapData: MapData
        get() = repository.mapData

    fun setMapData(mapData: MapData) {
        repository.setMapData(mapData)
    }

    override fun onCleared() {
        // Also needs attach to have run, otherwise accessing the lateinit repository throws.
        repository.unregister(fenceListCallback)
        scope.cancel()
        super.onCleared()
    }
}
