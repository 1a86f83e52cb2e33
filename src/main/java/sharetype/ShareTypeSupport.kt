package sharetype

/**
 * The share-screen screens' name for shareactivity.ShareAwareActivity: a screen that serves some
 * share types of the session (the control panel shows over it while such a share is connected).
 */
typealias ShareTypeSupport = shareactivity.ShareAwareActivity
