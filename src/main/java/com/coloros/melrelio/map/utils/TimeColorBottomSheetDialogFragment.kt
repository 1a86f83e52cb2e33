package com.coloros.melrelio.map.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.coloros.melrelio.map.R
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment

/**
 * Bottom sheet that hosts the fence time setting view of its parent panel
 */
class TimeColorBottomSheetDialogFragment : COUIBottomSheetDialogFragment() {
    private var scrollContainer: NestedScrollView? = null
    private var fenceView: View? = null

    /**
     * Init View
     *
     * @param inflater inflater
     * @param container view's parent view group
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The parent must be a MainPanelFragment, otherwise this cast throws.
        fenceView = (parentFragment as MainPanelFragment).getFenceView()
        return inflater.inflate(R.layout.fence_date_set_view, container, false)
    }

    /**
     * onViewCreated
     * @param view to create view
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scrollContainer = view.findViewById(R.id.container)
        // A view can have only one parent, so it is detached from its previous container (for
        // example after re-creation) before addView, which would otherwise throw.
        if (fenceView?.parent != null) {
            (fenceView?.parent as ViewGroup).removeView(fenceView)
        }

        scrollContainer?.addView(fenceView)
    }
}
