package privacy.info

/**
 * Plain value holder; equality compares all four non-null string fields.
 */
data class ThirdPlatformInfoHeadBean(
    val title: String,
    val appVersion: String,
    val summary: String,
    val sdkTitle: String
)
