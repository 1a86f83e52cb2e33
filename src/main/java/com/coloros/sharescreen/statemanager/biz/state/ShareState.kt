package com.coloros.sharescreen.statemanager.biz.state

/**
 * Where the current screen share stands (CurrentState keeps it and tells its listeners):
 * nothing going on, idle between steps, waiting for the other side, connected (sharing), or
 * connected with the remote screen shown in the preview.
 */
enum class ShareState {
    NONE,
    IDLE,
    WAITING,
    CONNECTED,
    PREVIEWING
}
