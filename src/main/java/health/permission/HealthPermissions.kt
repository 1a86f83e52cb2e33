/*
 * Holds a fixed, module-internal list of five health-data read-permission names.
 */
package health.permission

internal object HealthPermissions {
    val permissions: List<String> = listOf(
        "READ_DAILY_ACTIVITY",
        "READ_SLEEP_DATA",
        "READ_HEART_RATE",
        "READ_BLOOD_OXYGEN_DATA",
        "READ_PRESSURE",
    )
}
