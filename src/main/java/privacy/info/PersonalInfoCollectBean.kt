package privacy.info

/**
 * Plain value holder; equality compares all four string fields.
 */
data class PersonalInfoCollectBean(
    val business: String,
    val purpose: String,
    val way: String,
    val info: String
)
