/*
 * Holds process-wide state for the current sharing session: push info, the assistance apply
 * record, which side leads the share, token flags and whether sharing is active. Changes to
 * isSharing reach at most one remote ISharingChangeListener. They pass through an internal
 * ChangeCallback that is attached only while a listener is registered. Registering replaces any
 * earlier listener and reports the current value at once. Unregistering clears the listener only
 * when its binder matches.
 */
package com.coloros.sharescreen.request

import android.text.TextUtils

import com.coloros.sharescreen.common.utils.ChangeCallback
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.request.model.bean.AssistanceApply
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.oplus.sharescreen.sdk.aidl.ISharingChangeListener

object RequestRecordInfo {

    const val TAG = "RequestRecordInfo"

    // push receive information
    var pushReceiveInfo = PushApplyInfo()

    var assistanceApply = AssistanceApply()

    // whether the master of the sharing
    var isMasterSide = false
        set(value) {
            LogUtils.logDebug(TAG, "isMasterSide=$value, old $field")
            field = value
        }

    var heytapRefresh = false

    var heytapTokenChanged = false

    /**
     * records whether the stored token differs from [t], then stores [t]
     */
    fun updateTokenState(t: String) {
        val preferencesStore = SharePrefStore
        // True only when a token was stored before and differs from t; the first token ever stored
        // gives false, while a stored "abc" followed by t "xyz" gives true.
        heytapTokenChanged = !TextUtils.isEmpty(preferencesStore.spToken) && !TextUtils.equals(preferencesStore.spToken, t)
        if (heytapTokenChanged) {
            LogUtils.logInfo(TAG, "updateTokenState(), heytapTokenChanged is true.")
            // token changed, clear SpSrcMobile
            preferencesStore.spSrcMobile = ""
        }
        // The token is stored in every case, so the next call compares against t.
        preferencesStore.spToken = t
        LogUtils.logDebug(TAG, "updateTokenState() end, heytapTokenChanged=$heytapTokenChanged")
    }

    // 会话状态-是否正在共享中
    @Volatile
    var isSharing: Boolean = false
        set(value) {
            if (field == value) {
                // 值没有改变，不进行下一步操作
                return
            }

            LogUtils.logInfo(TAG, "isSharing set() new=$value old=$field")

            field = value

            // Runs on the thread that set the value; with nothing registered the callback is null,
            // and the change is only stored.
            onSharingChangeListener?.accept(field)
        }

    /**
     * Set to fieldChangeListener on register and to null on unregister.
     */
    private var onSharingChangeListener: ChangeCallback<Boolean>? = null

    private var sharingChangeListener: ISharingChangeListener? = null

    @JvmStatic
    fun registerSharingChangeListener(listener: ISharingChangeListener) {
        sharingChangeListener = listener
        onSharingChangeListener = fieldChangeListener
        // Sends the current state at once, so a new listener does not wait for the next change.
        listener.onChanged(isSharing)
    }

    @JvmStatic
    fun unregisterSharingChangeListener(listener: ISharingChangeListener) {
        // Only the currently registered listener is cleared; a replaced one leaves it in place.
        if (sharingChangeListener?.asBinder() != listener.asBinder()) {
            return
        }
        sharingChangeListener = null
        onSharingChangeListener = null
    }

    /**
     * Reads sharingChangeListener at each call, so after a later register only the newest listener
     * hears changes.
     */
    private val fieldChangeListener = object : ChangeCallback<Boolean> {
        override fun accept(data: Boolean) {
            notifySharingChanged(data)
        }

        private fun notifySharingChanged(isSharing: Boolean) {
            val listener = sharingChangeListener
            listener?.onChanged(isSharing)
        }
    }
}
