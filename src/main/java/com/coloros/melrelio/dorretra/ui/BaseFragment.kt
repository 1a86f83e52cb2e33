/*
 * Tracks in a private flag whether the fragment is attached, setting it in onAttach before the
 * superclass call and clearing it in onDetach.
 */
package com.coloros.melrelio.dorretra.ui

import android.app.Activity
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /** Whether the fragment is currently attached to an activity. */
    private var isFragmentAttchedToActivity: Boolean = false

    override fun onAttach(activity: Activity) {
        isFragmentAttchedToActivity = true
        super.onAttach(activity)
    }

    override fun onDetach() {
        isFragmentAttchedToActivity = false
        super.onDetach()
    }
}
