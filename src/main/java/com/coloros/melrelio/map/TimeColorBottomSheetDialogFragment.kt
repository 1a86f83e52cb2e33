/*
 * Bottom sheet that borrows the fence view owned by its parent MainPanelFragment and shows it
 * inside its own scroll view. onCreateView fetches that view, and onViewCreated moves it out of
 * its current parent into the scroll container.
 */
package com.coloros.melrelio.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

class TimeColorBottomSheetDialogFragment : COUIBottomSheetDialogFragment() {
    private var fenceView: View? = null
    private var scrollView: NestedScrollView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws if the parent fragment is missing or isn't a MainPanelFragment.
        val fragment = parentFragment as MainPanelFragment
        fenceView = fragment.getFenceView()
        return inflater.inflate(LayoutIds.timeColorBottomSheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scrollView = view.findViewById(MapIds.scrollView)

        // detach the shared fence view from its previous parent before adding it here
        fenceView?.parent?.let { res ->
            (res as ViewGroup).removeView(fenceView)
        }

        fenceView?.let { res ->
            scrollView?.addView(res)
        }
    }
}
