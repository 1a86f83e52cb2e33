package privacy.info

/**
 * Plain value holder; equality compares all ten non-null string fields.
 */
data class ThirdPlatformInfoBean(
    val name: String,
    val subject: String,
    val infoCollected: String,
    val infoCollectedByUs: String,
    val permission: String,
    val scene: String,
    val purpose: String,
    val way: String,
    val officialLink: String,
    val privacyLink: String
)
