/*
 * Computes the keyboard height for a bottom panel before Android R and has the parent helper shift
 * the panel by that height. adjustResize subtracts the navigation bar height only when the bar is
 * supported, has been marked visible through setNavigationBarVisible, and is not ignored by a
 * resource flag. It then reads the parent's private fields and calls the parent's private
 * adjustResizeBeforeR by reflection. Any exception along the way falls back to the parent's own
 * adjustResize.
 */
package app.panel.resize

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.panel.COUINavigationBarUtil
import com.garberex.appcompat.panel.COUIPanelAdjustResizeHelperBeforeR
import res.ResIds

/**
 * 底部面板在键盘弹出时的高度适配，计算时考虑导航栏是否显示。
 */
class CustomSheetResizeHelper : COUIPanelAdjustResizeHelperBeforeR() {

    companion object {
        private const val TAG = "CustomBottomSheetDialogView_HV"
    }

    /**
     * 导航栏是否可见，由外部设置
     */
    private var navigationBarVisible = false

    override fun adjustResize(
        context: Context?,
        container: ViewGroup?,
        rootInsets: WindowInsets?,
        view: View?,
        animate: Boolean,
    ) {
        try {
            var navigationBarHeight = if (shouldAdjustForNavBar(context)) {
                COUINavigationBarUtil.getNavigationBarHeight(context)
            } else 0
            // A null rootInsets throws here and, like a missing reflected field or method, ends in
            // the catch and the parent implementation.
            val keyboardHeight =
                getKeyboardHeightBeforeR(rootInsets!!.systemWindowInsetBottom, navigationBarHeight)

            // 反射获取父类COUIPanelAdjustResizeHelperBeforeR的成员变量
            val mAdjustResizeTypeField = CustomSheetResizeHelper::class.java.superclass
                .getDeclaredField("mAdjustResizeType")
            mAdjustResizeTypeField.isAccessible = true
            val mAdjustResizeType = mAdjustResizeTypeField.getInt(this)
            val mAdjustKeyboardHeightField = CustomSheetResizeHelper::class.java.superclass
                .getDeclaredField("mAdjustKeyboardHeight")
            mAdjustKeyboardHeightField.isAccessible = true
            val mAdjustKeyboardHeight = mAdjustKeyboardHeightField.getInt(this)
            val adjustResizeBeforeRM = CustomSheetResizeHelper::class.java.superclass
                .getDeclaredMethod(
                    "adjustResizeBeforeR",
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                )
            adjustResizeBeforeRM.isAccessible = true
            AppLog.i2(TAG, "keyboardHeight : $keyboardHeight")
            // A positive height resizes with the keyboard shown. Otherwise the panel is reset with
            // the stored mAdjustKeyboardHeight, unless mAdjustResizeType is 2, in which case
            // nothing is called.
            if (keyboardHeight > 0) {
                // Keyboard already shown and try to adjust.
                adjustResizeBeforeRM.invoke(this, container, true, keyboardHeight)
            } else if (mAdjustResizeType != 2) {
                adjustResizeBeforeRM.invoke(this, container, false, mAdjustKeyboardHeight)
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "adjustResize exception:$e")
            super.adjustResize(context, container, rootInsets, view, animate)
        }
    }

    private fun getKeyboardHeightBeforeR(bottomHeight: Int, navigationBarHeight: Int): Int {
        // Example: a bottom inset of 900 and a navigation bar of 130 give 770 for a normal window,
        // but 900 for an overlay window, which takes the inset whole.
        return if (windowType != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
            bottomHeight - navigationBarHeight
        } else {
            bottomHeight
        }
    }

    private fun shouldAdjustForNavBar(context: Context?): Boolean {
        val isNavigationBarShow = COUINavigationBarUtil.isSupportNavigationBar(context)
        // With a null context, the ignore flag reads as false.
        val isNavBarIgnored = context?.resources?.getBoolean(ResIds.ignoreNavigationBar) ?: false
        AppLog.i2(TAG, "isNavigationBarShow : $isNavigationBarShow $navigationBarVisible ${!isNavBarIgnored}")
        return isNavigationBarShow && navigationBarVisible && !isNavBarIgnored
    }

    /**
     * used to set the navigation bar visible
     *
     * @param visible true if navigation bar is visible
     */
    fun setNavigationBarVisible(visible: Boolean) {
        // The flag is read only by shouldAdjustForNavBar on the next adjustResize call and does
        // not trigger a relayout by itself.
        navigationBarVisible = visible
    }
}
