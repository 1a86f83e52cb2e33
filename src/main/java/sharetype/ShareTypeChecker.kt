package sharetype

/**
 * The share-screen screens' other name for shareactivity.ShareAwareActivity: a screen that checks
 * the share type (CurrentState.shareType) it was opened for.
 */
typealias ShareTypeChecker = shareactivity.ShareAwareActivity
