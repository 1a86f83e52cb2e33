/*
 * Turns a JSON string into an InstructionSecurityEvent using one shared Gson instance.
 */
package parse.securityevent

import com.coloros.melrelio.member.securityevent.bean.InstructionSecurityEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object InstructionEventParser {
    private val GSON = Gson()

    fun parse(data: String): InstructionSecurityEvent {
        val type = object : TypeToken<InstructionSecurityEvent>() {}.type
        // Malformed JSON makes Gson throw, and the exception reaches the caller.
        return GSON.fromJson(data, type)
    }
}
