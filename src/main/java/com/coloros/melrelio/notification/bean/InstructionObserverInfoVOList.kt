/*
 * Wraps a nullable list of ObserverInfoVO read from the observerInfoVOList key. It stays null when
 * that key is absent.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionObserverInfoVOList(
    /**
     * 观察者信息列表
     */
    @SerializedName("observerInfoVOList")
    var observerInfoVOList: List<ObserverInfoVO>? = null
)
