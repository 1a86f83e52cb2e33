/*
 * Immutable record of one instruction's status, liveness, waiting and failure flags, failure code,
 * request data and metadata JSON.
 */
package wellbeing

data class WellBeingInstructionStatus(val status: Int, val isAlive: Boolean, val isWaitting: Boolean, val type: Int, val requestFailure: Boolean, val operationFailure: Boolean, val operationFailureCode: Int, val requestData: String?, val metaJson: String?, val instructionId: String?)
