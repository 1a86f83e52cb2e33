package com.oplus.questionnaire.core

import androidx.lifecycle.MutableLiveData
import com.oplus.questionnaire.data.SpaceDataEntityWrapper
import com.oplus.questionnaire.data.update.UpdateModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The space data the questionnaire views show, held by CdpDataProcessor: the stored data to show
 * and the stream of view updates.
 */
object SpaceCache {

    val updateLiveData: MutableLiveData<UpdateModel>
        get() = CdpDataProcessor.getUpdateLiveData()

    /** Emits the stored space data chosen to show (loaded from the database on collection). */
    suspend fun spaceDataFlow(): Flow<SpaceDataEntityWrapper?> = CdpDataProcessor.getLocalCacheData()

    /**
     * Fetches the strategies and space data from the server into the database (updateRemote), then loads the stored
     * space data into the in-memory cache without showing it.
     */
    suspend fun onlyGetSpaceDataToCache() {
        if (CdpDataProcessor.isQuestionnaireAvailable()) {
            withContext(Dispatchers.IO) { updateRemote() }
        }
        CdpDataProcessor.isValidCacheData()
    }
}
