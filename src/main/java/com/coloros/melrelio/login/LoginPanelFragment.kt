/*
 * Hosts LoginBottomSheetDialogFragment inside a panel with its drag view and divider hidden. It
 * finishes the whole host activity when back is released while the panel is shown.
 */
package com.coloros.melrelio.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.garberex.appcompat.panel.COUIPanelFragment

/**
 * 安全登录DialogFragment
 */
class LoginPanelFragment : COUIPanelFragment() {

    private var childFragment: LoginBottomSheetDialogFragment? = null

    override fun initView(view: View?) {
        super.initView(view)
        hideDragView()
        initOnBackKeyListener()
        setPanelDragListener { false }
        // 加载子fragment
        childFragment = LoginBottomSheetDialogFragment()
        // The child gets this fragment's own arguments unchanged and replaces whatever is in the
        // panel content container.
        childFragment?.arguments = arguments
        childFragmentManager.beginTransaction()
            .replace(contentResId, childFragment!!).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        draggableLinearLayout.setDividerVisibility(false)
    }

    /**
     * 监听安全登录面板返回键
     */
    private fun initOnBackKeyListener() {
        setDialogOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity?.finish()
            }
            // Returning false leaves the key event unconsumed, so the dialog's default back
            // handling still runs after finish().
            false
        }
    }
}
