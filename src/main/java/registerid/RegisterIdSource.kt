package registerid

/**
 * Whatever holds the push register id of this process.
 */
interface RegisterIdSource {
    fun currentRegisterId(): String?
}
