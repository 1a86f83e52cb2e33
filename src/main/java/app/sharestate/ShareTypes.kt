/*
 * Answers share-role questions from CurrentState's current share type, reading it afresh on every
 * call rather than caching it.
 */
package app.sharestate

import com.coloros.sharescreen.interfacemanager.status.ShareType

object ShareTypes {
    /**
     * The result is only ever APPLY_SCREEN_SEND or APPLY_SCREEN_RECEIVE. For example,
     * WATCH_SCREEN_SEND maps to APPLY_SCREEN_SEND. UNKNOWN and any other type also map to
     * APPLY_SCREEN_SEND.
     */
    fun getOppositeShareType(): ShareType {
        val currentType = CurrentState.getShareType()
        return when (currentType) {
            ShareType.APPLY_SCREEN_RECEIVE, ShareType.WATCH_SCREEN_SEND ->
                ShareType.APPLY_SCREEN_SEND

            ShareType.APPLY_SCREEN_SEND, ShareType.WATCH_SCREEN_RECEIVE ->
                ShareType.APPLY_SCREEN_RECEIVE

            else -> ShareType.APPLY_SCREEN_SEND
        }
    }

    /**
     * Each predicate groups two types. WATCH_SCREEN_RECEIVE, for example, is both a receive type
     * and true for isSendOrWatchReceive. UNKNOWN makes all four predicates false.
     */
    fun isSendType(): Boolean {
        return CurrentState.getShareType() == ShareType.APPLY_SCREEN_SEND
                || CurrentState.getShareType() == ShareType.WATCH_SCREEN_SEND
    }

    fun isSendOrWatchReceive(): Boolean {
        return CurrentState.getShareType() == ShareType.APPLY_SCREEN_SEND ||
                CurrentState.getShareType() == ShareType.WATCH_SCREEN_RECEIVE
    }

    fun isApplyReceiveOrWatchSend(): Boolean {
        return CurrentState.getShareType() == ShareType.APPLY_SCREEN_RECEIVE ||
                CurrentState.getShareType() == ShareType.WATCH_SCREEN_SEND
    }

    fun isReceiveType(): Boolean {
        return CurrentState.getShareType() == ShareType.APPLY_SCREEN_RECEIVE
                || CurrentState.getShareType() == ShareType.WATCH_SCREEN_RECEIVE
    }
}
