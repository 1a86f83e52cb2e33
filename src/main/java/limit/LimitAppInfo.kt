package limit

/**
 * An app row that carries its stored limit, read to start editing it. Durations in milliseconds,
 * repeatDays as the server's day mask.
 */
interface LimitAppInfo {
    fun getAppName(): String
    val packageName: String
    val enabled: Boolean?
    val limitType: Int?
    val limitRound: Int?
    val limitDuration: Int?
    val isStrict: Boolean
    val repeatDays: Int?
}
