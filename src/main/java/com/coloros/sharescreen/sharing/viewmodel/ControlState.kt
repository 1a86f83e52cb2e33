/*
 * Six named control states; no transitions or behaviour are defined for them here.
 */
package com.coloros.sharescreen.sharing.viewmodel

enum class ControlState {
    ALLOW_CONTROLLED,
    ALLOWING_CONTROL,
    REQUESTING_CONTROL,
    REQUESTED_CONTROL,
    NOT_CONTROLLED,
    OTHER_WITHDRAW_REQUEST
}
