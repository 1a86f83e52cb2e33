/*
 * A missing "time" keeps the default ""; an explicit JSON null gives null.
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class QueryTimeRes(@SerializedName("time") val time: String? = "")
