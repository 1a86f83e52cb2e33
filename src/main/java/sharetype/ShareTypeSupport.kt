package sharetype

/**
 * Marks a screen that serves one share type (CurrentState.shareType) of the share-screen session.
 */
interface ShareTypeSupport
