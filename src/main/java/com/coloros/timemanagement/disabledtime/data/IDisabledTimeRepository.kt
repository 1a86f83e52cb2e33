/*
 * Reads and writes disabled-time settings for one target id. Suspend calls save or toggle settings
 * and return the server response. Flows stream child ids and settings, and plain getters read
 * whitelisted apps or the raw JSON.
 */
package com.coloros.timemanagement.disabledtime.data

import app.parent.ParentApplyInstruction
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.coloros.timemanagement.model.WhiteListApp
import family.restriction.RestrictionPeriodSettingDetail
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow

interface IDisabledTimeRepository {

    suspend fun saveSettings(
        targetId: String,
        data: IDisabledTimeSettings
    ): BaseResponse<ParentApplyInstruction>

    suspend fun setSettingsEnabled(targetId: String,
        isEnabled: Boolean
    ): BaseResponse<RestrictionPeriodSettingDetail>

    /**
     * The emitted list itself is nullable, so collectors must handle null as well as an empty
     * list.
     */
    fun observeChildIds(): Flow<ArrayList<String>?>

    fun observeSettings(targetId: String): Flow<IDisabledTimeSettings?>

    fun getWhiteListApps(targetId: String): ArrayList<WhiteListApp>

    fun getDisabledTimeJson(targetId: String): String?
}
