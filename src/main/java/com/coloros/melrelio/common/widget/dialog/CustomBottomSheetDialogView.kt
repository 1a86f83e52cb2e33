/*
 * A bottom sheet dialog that, when OsUtils.isHVOsBelowR() holds, uses its own
 * BottomSheetResizeHelper in place of the parent's resize helper. getAdjustResizeHelper creates
 * the helper on first use. Each time the window gains focus, the helper is given the navigation
 * bar's visibility. On detach the helper is released and cleared, so a later call builds a new
 * one.
 */
package com.coloros.melrelio.common.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import app.panel.resize.BottomSheetResizeHelper
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelAdjustResizeHelper

/**
 * 底部弹窗，在 [OsUtils.isHVOsBelowR] 为真时使用自定义的 resize helper
 */
class CustomBottomSheetDialogView(
    context: Context,
    @StyleRes themeResId: Int
) :
    COUIBottomSheetDialog(context, themeResId) {

    /**
     * Only set while isHVOsBelowR() is true. On other systems it stays null, so the safe calls on
     * it in onWindowFocusChanged do nothing.
     */
    @Volatile
    private var resizeHelper: BottomSheetResizeHelper? = null

    companion object {
        private const val TAG = "CustomBottomSheetDialogView"
    }

    private fun releaseResizeHelper() {
        if (OsUtils.isHVOsBelowR()) {
            resizeHelper?.releaseData()
            resizeHelper = null
        }
    }

    override fun getAdjustResizeHelper(): COUIPanelAdjustResizeHelper {
        return if (OsUtils.isHVOsBelowR()) {
            // Reuses the cached helper. On the first call, or after a release, it creates one and
            // stores it.
            resizeHelper ?: BottomSheetResizeHelper().also { resizeHelper = it }
        } else {
            super.getAdjustResizeHelper()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResizeHelper()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 获得焦点时重新获取底部导航栏的展示状态，交给helper去处理
        if (OsUtils.isHVOsBelowR() && hasFocus) {
            window?.let { window ->
                // 获取当前window中含有的导航栏状态
                var isNavigationVisible = false
                val decorView = window.decorView as ViewGroup
                val count = decorView.childCount
                for (i in 0 until count) {
                    val view = decorView.getChildAt(i)
                    val id = view.id
                    // Looks for a direct child of the decor view whose resource entry name is
                    // navigationBarBackground and whose visibility is VISIBLE. Children without an
                    // id are skipped before the name lookup, and the first match ends the loop.
                    if (id != View.NO_ID && "navigationBarBackground".equals(
                            context.resources.getResourceEntryName(id)
                        ) && view.visibility == View.VISIBLE
                    ) {
                        isNavigationVisible = true
                        break
                    }
                }
                AppLog.i(TAG, "navigation visible: $isNavigationVisible")
                // 确保helper已创建
                getAdjustResizeHelper()
                // 通知navigation状态
                resizeHelper?.setNavigationBarVisible(isNavigationVisible)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

}
