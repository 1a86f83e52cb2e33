package privacy.info

/**
 * Plain value holder; equality compares both non-null string fields.
 */
data class PersonalInfoCollectHeadBean(
    val title: String,
    val appVersion: String
)
