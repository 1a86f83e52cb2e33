/*
 * Shows the numbers 1 to 7 as day cells in a single-row grid and keeps the chosen numbers in one
 * set. Selections made through the adapter replace the set's contents and are then forwarded to
 * the listener the caller assigns, while selectDays only adds numbers read from a boolean array.
 */
package com.coloros.melrelio.map.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.melrelio.map.databinding.DateEditViewBinding

class DatePickView : FrameLayout {
    var mViewBinding: DateEditViewBinding
    var mDateEditListAdapter: DateEditListAdapter
    var mSelectedNumber: MutableSet<Int>
    /**
     * Must be assigned before the adapter reports its first selection, or the callback throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnDateSelectedListener: DateSelectedListener

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Both inflations cast the context to Activity, so any other context throws
        // ClassCastException.
        mViewBinding = DateEditViewBinding.inflate((getContext() as Activity).layoutInflater)
        mSelectedNumber = mutableSetOf()

        mViewBinding = DateEditViewBinding.inflate((context as Activity).layoutInflater)
        addView(mViewBinding.root)
        mDateEditListAdapter =
            DateEditListAdapter(context, 7, (1..7).toList())
        // The adapter receives this same set object.
        mDateEditListAdapter.setSelectedNumbers(mSelectedNumber)
        mDateEditListAdapter.setSelectionListener(object : DateSelectedListener {
            override fun onDateSelected(list: Set<Int>) {
                // The reported set is copied into the existing set, and later selectDays calls
                // add to that same set.
                val reported = list.toList()
                mSelectedNumber.clear()
                mSelectedNumber.addAll(reported)
                mOnDateSelectedListener.onDateSelected(list)
            }
        })
        // Seven columns for seven items places every day in one row.
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(context, 7)
        mViewBinding.recyclerView.adapter = mDateEditListAdapter
        mViewBinding.recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Index 0 is skipped and indices 1 to 7 are read, so the array needs at least eight elements;
     * an array true only at 3 and 5 adds 3 and 5, and false entries remove nothing.
     */
    fun selectDays(dateSelected: BooleanArray) {
        for (i in 1..7) {
            if (dateSelected[i]) {
                mSelectedNumber.add(i)
            }
        }
    }

    companion object
}
