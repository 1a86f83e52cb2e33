/*
 * Carries an app's key, secret, business id and app id; any of them may be null.
 */
package app.secret

data class AppSecretInfo(
    val appKey: String?,
    val appSecret: String?,
    val businessId: String?,
    val appId: String?
)
