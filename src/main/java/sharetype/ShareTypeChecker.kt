package sharetype

/**
 * Marks a screen that checks the share type (CurrentState.shareType) it was opened for.
 */
interface ShareTypeChecker
