/*
 * Turns JSON strings into instruction beans and simple maps, all through the single Gson instance
 * held by this object. Each method passes an anonymous TypeToken so that Gson receives the full
 * generic type. This matters most for the two map results. Malformed JSON makes Gson throw
 * JsonSyntaxException to the caller.
 */
package com.coloros.melrelio.member.utils

import com.coloros.melrelio.member.bean.InstructionCommonData
import com.coloros.melrelio.member.bean.InstructionShareData
import com.coloros.melrelio.member.bean.InstructionSubscribeFeed
import com.coloros.melrelio.member.bean.InstructionUpdateFollowContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Instruction JSON parsing utility class (Gson singleton).
 */
object InstructionJsonParser {

    /**
     * Shared by every parse method and public, so other callers can reuse the same configuration.
     */
    val gson: Gson = Gson()

    @JvmStatic
    fun parseCommonData(data: String): InstructionCommonData =
        gson.fromJson(data, object : TypeToken<InstructionCommonData>() {}.type)

    @JvmStatic
    fun parseShareData(data: String): InstructionShareData =
        gson.fromJson(data, object : TypeToken<InstructionShareData>() {}.type)

    @JvmStatic
    fun parseSubscribeFeed(data: String): InstructionSubscribeFeed =
        gson.fromJson(data, object : TypeToken<InstructionSubscribeFeed>() {}.type)

    /**
     * Through the TypeToken, each JSON number becomes a Long value, and a non-numeric value
     * throws.
     */
    @JvmStatic
    fun parseLongMap(data: String): Map<String, Long> =
        gson.fromJson(data, object : TypeToken<Map<String, Long>>() {}.type)

    /**
     * The TypeToken keeps List<Int>, so list elements come back as Int rather than Gson's untyped
     * default of Double.
     */
    @JvmStatic
    fun parseListMap(data: String): Map<String, List<Int>> =
        gson.fromJson(data, object : TypeToken<Map<String, List<Int>>>() {}.type)

    fun parseUpdateFollowContent(data: String): InstructionUpdateFollowContent =
        gson.fromJson(data, object : TypeToken<InstructionUpdateFollowContent>() {}.type)
}
