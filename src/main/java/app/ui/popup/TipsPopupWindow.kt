package app.ui.popup

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.coloros.melrelio.R
import popupkit.BasePopupWindow

class TipsPopupWindow(context: Context?) : BasePopupWindow(context) {
    private var dismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Set by showWithAnchor. While it is null, showAtLocation shows nothing.
     */
    private var anchorView: View? = null
    override fun showWithAnchor(anchor: View?, gravity: Int, animate: Boolean) {
        anchorView = anchor
        super.showWithAnchor(anchor, gravity, animate)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val anchor = this.anchorView ?: return
        val outRect = Rect()
        // Get visible frame `outRect` of anchor view in the global
        anchor.getGlobalVisibleRect(outRect)
        // Show only while `y` lies above the anchor's visible bottom and below the top edge;
        // otherwise the PopupWindow is not shown
        if ((y >= outRect.bottom) || (y <= 0)) {
            return
        }
        super.showAtLocation(parent, gravity, x, y)
        // Attached on each show. A layout without dismissIv gets no close handler.
        contentView.findViewById<ImageView>(R.id.dismissIv)?.setOnClickListener {
            onDismissIconClick(it)
        }
    }

    /**
     * After this, showAtLocation returns early until showWithAnchor runs again.
     */
    fun clearAnchorView() {
        anchorView = null
    }

    fun setTipsOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
    }

    /**
     * The tips listener fires only for the close-icon tap, not for other ways the popup is
     * dismissed.
     */
    private fun onDismissIconClick(view: View) {
        dismiss()
        dismissListener?.onDismiss()
    }
}
