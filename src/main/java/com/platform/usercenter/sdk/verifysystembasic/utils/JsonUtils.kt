/*
 * Thin wrappers over Gson that create a new Gson instance for every list or object conversion.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.google.gson.Gson
import com.platform.usercenter.tools.Preconditions

/**
 * System_全局_Json解析_Type
 *
 */
object JsonUtils {


    fun <T> arrayToString(list: List<T>?): String {
        // A null list serializes as the text null.
        return Gson().toJson(list)
    }

    fun <T> stringToArray(json: String?, classOfT: Class<Array<T>>?): List<T>{
       // A null or empty json makes Gson return null, which gives an empty list.
       val arrayClassType: Array<T>? = Gson().fromJson(json, classOfT)
        return ArrayList(arrayClassType?.toList().orEmpty())
    }

    fun <T> stringToClass(json: String?, classOfT: Class<T>?): T {
        return Gson().fromJson(json, classOfT)
    }


    fun toJson(any: Any?): String {
        // Unlike arrayToString, a null argument gives an empty string here.
        if (any == null) {
            return ""
        }
        val gson = Gson()
        return gson.toJson(Preconditions.checkNotNull(any))
    }

}
