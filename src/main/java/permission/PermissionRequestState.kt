package permission

/**
 * Whether the share-screen permission request (the system's grant dialog) is on screen: set while
 * PermissionCheckerFragment waits for the answer, read by the notification tap.
 */
object PermissionRequestState {
    @Volatile
    private var requesting = false

    fun setPermissionRequesting(requesting: Boolean) {
        this.requesting = requesting
    }

    fun isRequesting(): Boolean = requesting
}
