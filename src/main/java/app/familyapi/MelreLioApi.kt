/*
 * Declares suspend app-limit calls for one member, keyed by clientUserId: a list of T rows and
 * four changes, each answered with a ParentApplyInstruction.
 */
package app.familyapi

import app.parent.ParentApplyInstruction
import com.coloros.familyguard.common.bean.network.BaseResponse

/**
 * The guardian's app-limit requests for one member, T being the app row the server lists.
 */
interface MelreLioApi<T> {

    suspend fun getAppLimitList(clientUserId: String, refresh: Boolean): BaseResponse<List<T>>

    /**
     * limitTime is a pair of ints and packageNameList may hold several packages, so one call can
     * set a limit for many apps.
     */
    suspend fun saveAppLimitSetting(
        clientUserId: String,
        packageNameList: List<String>,
        limitTime: Pair<Int, Int>,
        limitRounds: Int,
        limitDayOfWeek: Int,
        settingType: Int,
        isPatch: Boolean
    ): BaseResponse<ParentApplyInstruction>

    suspend fun deleteAppLimitSetting(clientUserId: String, packageNameList: List<String>): BaseResponse<ParentApplyInstruction>

    suspend fun openAppLimitSetting(clientUserId: String): BaseResponse<ParentApplyInstruction>

    suspend fun closeAppLimitSetting(clientUserId: String): BaseResponse<ParentApplyInstruction>
}
