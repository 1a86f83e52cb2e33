package com.coloros.sharescreen.statemanager.biz.state

/**
 * The floating ball's look: ACTIVE (just touched or shown, full opacity), IDLE (after 5 s without
 * a touch) and HIDE (invisible, takes no touches).
 */
enum class FloatState {
    ACTIVE,
    IDLE,
    HIDE
}
