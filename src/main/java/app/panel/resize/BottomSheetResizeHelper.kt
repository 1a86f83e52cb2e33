/*
 * When OsUtils.isHVOsBelowR() holds, hands both navigation-bar visibility and resize calculation
 * to a CustomSheetResizeHelper; otherwise it uses the base COUIPanelAdjustResizeHelper behaviour.
 */
package app.panel.resize

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.coloros.melrelio.common.utils.OsUtils
import com.garberex.appcompat.panel.COUIPanelAdjustResizeHelper

class BottomSheetResizeHelper : COUIPanelAdjustResizeHelper() {
    private var navigationHelper = CustomSheetResizeHelper()

    /**
     * 设置导航栏是否可见
     *
     * @param isHide true if navigation bar is visible
     */
    fun setNavigationBarVisible(isHide: Boolean) {
        // On other systems the value is dropped, because adjustResize there never consults the
        // custom helper.
        if (OsUtils.isHVOsBelowR()) {
            navigationHelper.setNavigationBarVisible(isHide)
        }
    }

    override fun adjustResize(
        context: Context?,
        container: ViewGroup?,
        rootInsets: WindowInsets?,
        view: View?,
        animate: Boolean,
    ) {
        if (OsUtils.isHVOsBelowR()) {
            navigationHelper.adjustResize(context, container, rootInsets, view, animate)
        } else {
            super.adjustResize(context, container, rootInsets, view, animate)
        }
    }
}
