package report

import stat.StatUtil

/**
 * Reports each instruction as it is received or dropped: its id, type, result, family and source
 * ("0" pushed, "1" pulled, "-1" failed or intercepted).
 */
object EventReporter {
    @JvmStatic
    fun reportInstruction(instructionId: String, type: Int, result: String, familyId: String, source: String) {
        StatUtil.reportObjectMap(
            "2018201", "event_instruction_receive", mapOf(
                "key_id" to instructionId,
                "key_type" to type.toString(),
                "key_result" to result,
                "key_family_id" to familyId,
                "key_source" to source
            )
        )
    }
}
