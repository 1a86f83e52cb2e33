package com.heytap.okhttp.trace

import com.heytap.annotation.Keep
import com.heytap.nearx.cloudconfig.anotation.FieldIndex

/**
 * Each FieldIndex ties a property to its cloud config field position; keep indexes unchanged.
 */
@Keep
data class SampleRatioEntity(
    /**
     *  @param sampleRatio 采样率
     */
    @field:FieldIndex(index = 1)
    val sampleRatio: Int = 0,
    /**
     *  @param updatePeriod 更新周期 多久更新一次采样率
     */
    @field:FieldIndex(index = 2)
    val updatePeriod: Int = 0,
    /**
     *  @param uploadUrl 获取上传 trace数据的Url
     */
    @field:FieldIndex(index = 3)
    val uploadUrl: String = ""
)
