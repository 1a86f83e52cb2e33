/*
 * Holds one boolean flag, which Gson sends under the key remindByMelreLio and which is false by
 * default, with a toString that prints the flag inside braces.
 */
package com.coloros.melrelio.leavemessage.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * This is for NetWorking use
 *
 */
@Keep
class UpdateRemindMethod {
    @SerializedName("remindByMelreLio")
    var remindByMelreLio: Boolean = false

    override fun toString(): String {
        return StringBuilder()
                .append("UpdateRemindMethod: {")
                .append("remindByMelreLio=").append(remindByMelreLio)
                .append("}")
                .toString()
    }
}
