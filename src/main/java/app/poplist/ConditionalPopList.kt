/*
 * Puts two checks in front of the pop list's show call: the anchor must be non-null and visible,
 * and the callback must return false. If either check fails, the request is dropped without any
 * feedback.
 */
package app.poplist

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garberex.appcompat.poplist.c_2

/**
 * 能根据条件决定是否显示的 PopList
 *
 * @param context Activity
 * @param callback 条件回调，返回 `true` 时不会弹出 PopList，否则照常弹出
 */
class ConditionalPopList(
        context: FragmentActivity,
        private val callback: () -> Boolean
) : c_2(context) {

    override fun j(anchor: View?, xOffset: Int, yOffset: Int) {
        anchor.let {
            if (it != null && it.visibility == View.VISIBLE) {
                // The callback runs only after the anchor passes the null and visibility check.
                if (callback.invoke()) {
                    return
                }
                super.j(it, xOffset, yOffset)
            }
        }
    }

}
