package repository

import android.content.Context
import com.oplus.questionnaire.core.CdpDataProcessor
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.entity.AntiFatigueEntity
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.utils.OpenIdUtils
import network.HttpService
import result.Result2

/**
 * The questionnaire's server source, held by CdpDataProcessor (CdpRemoteUpdate's updateRemote): the anti-fatigue
 * strategies and the space data fetched over HttpService and kept in the questionnaire's database, where the local
 * update (CdpLocalUpdate) reads them. Blocking: call it off the main thread.
 */
class CdpRemoteRepository {

    fun fetchAntiFatigueData(context: Context, appId: String, appSecret: String): Result2<List<AntiFatigueEntity>> {
        val response = HttpService.getAntiFatigueStrategy(context, appId, appSecret)
        if (response == null || response.code != SUCCESS) {
            return Result2.Failure(IllegalStateException("anti-fatigue: ${response?.code} ${response?.msg}"))
        }
        val strategies = response.data ?: emptyList()
        AppDatabase.db.antiFatigueStrategyDao().insertAntiFatigueStrategy(strategies)
        CdpDataProcessor.antiFatigueList = AppDatabase.db.antiFatigueStrategyDao().getAllAntiFatigueStrategy()
        return Result2.Success(strategies)
    }

    /**
     * The request names the services the phone holds with their versions: the server's answer (new services, newer
     * versions) is stored over them.
     */
    fun fetchSpaceData(context: Context, appId: String, appSecret: String): Result2<List<SpaceDataEntity>> {
        val response = HttpService.getSpaceData(context, appId, appSecret, OpenIdUtils.getTrimmedOuid(context), null)
        if (response == null || response.code != SUCCESS) {
            return Result2.Failure(IllegalStateException("space data: ${response?.code} ${response?.msg}"))
        }
        val services = response.data ?: emptyList()
        AppDatabase.db.spaceDataDao().insertSpaceDataList(services)
        return Result2.Success(services)
    }

    private companion object {
        const val SUCCESS = 0
    }
}
