/*
 * Runs a selection mode for a RecyclerView list together with a bottom navigation bar that fades
 * and slides in while the mode is on. startSelecting and stopSelecting flip the adapter's select
 * mode, animate the checkboxes of on-screen rows and show or hide the bar. The listener built by
 * createTouchListener feeds taps and drags back into the adapter's selection. A drag can begin
 * only inside a narrow vertical strip whose edges updateSelectionBounds recomputes from the list
 * width and layout direction. The shared selecting flag decides whether a tap toggles an item or
 * acts as a normal click, and initAnimators must have run before either bar animation plays.
 */
package com.coloros.melrelio.groupmanager.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R
import com.garberex.appcompat.bottomnavigation.COUINavigationMenuView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import v7.OrientationUtil

class DragSelectController(
    private val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val adapter: DragSelectRecyclerAdapter,
    private val navigationView: COUINavigationView
) {
    private var touchListener: DragSelectTouchListener? = null
    private var controlListener: ControlListener? = null
    /**
     * True between startSelecting and stopSelecting; read by tap handling, by onDown and by the
     * hide animation's end callback.
     */
    private var selecting = false
    /**
     * Set on every down event to the opposite of the touched item's current state, so a drag that
     * starts on a selected row deselects.
     */
    private var selectValue = false // true：选中 false：取消选中
    // RecyclerView 选择边界
    private var leftBound = 0
    /**
     * In LTR the strip runs from width minus the border difference to width, e.g. width 1080 and
     * difference 120 give 960..1080; in RTL it runs from 0 to the difference.
     */
    private var rightBound = 0

    /**
     * Zero until getCachedOrientation runs; onConfigChanged compares against it to decide whether
     * to rebuild animators.
     */
    private var cachedOrientation = 0
    private val navigationPaddingBottom: Int =
        activity.resources?.getDimensionPixelOffset(R.dimen.navigation_view_list_padding_bottom) ?: 0
    private val editingPaddingBottom: Int =
        activity.resources?.getDimensionPixelOffset(R.dimen.editing_process_list_padding_bottom) ?: 0
    /**
     * Y offset the menu view slides to when hidden; read once at construction, so rebuilt
     * animators reuse the same value.
     */
    private val navigationTranslation: Float = activity.resources?.getDimension(R.dimen.tool_navigation_translation) ?: 0f

    /**
     * Plays the show fade and slide together; the bar is made visible on start because a finished
     * hide leaves it GONE.
     */
    private fun playShowAnimation() {
        val showAnimator = AnimatorSet()
        showAnimator.playTogether(showAlphaAnimator, showTranslateAnimator)
        showAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                navigationView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

        })
        showAnimator.start()
    }

    /**
     * Built by createAnimators and reused by every show or hide; they stay null until
     * initAnimators runs.
     */
    private var showTranslateAnimator: ObjectAnimator? = null
    private var hideTranslateAnimator: ObjectAnimator? = null
    private var showAlphaAnimator: ObjectAnimator? = null
    private var hideAlphaAnimator: ObjectAnimator? = null

    /**
     * Item 0 needs at least one selection and item 1 exactly one; e.g. three selected rows enable
     * item 0 and disable item 1.
     */
    private fun updateMenuItems() {
        if (adapter != null) {
            navigationView?.menu?.getItem(0)?.isEnabled = adapter.selectedCount > 0
            navigationView?.menu?.getItem(1)?.isEnabled = adapter.selectedCount == 1
        }
    }

    interface ControlListener {
        fun onDragSelectStart()
        fun onDragSelectStop()
    }

    private fun createAnimators() {
        // The whole navigation view fades, but only its first child slides, and only when that
        // child is a COUINavigationMenuView; otherwise the translation animators get a null
        // target.
        val targetView: View? = if (navigationView?.getChildAt(0) is COUINavigationMenuView) {
            navigationView.getChildAt(0) as COUINavigationMenuView
        } else {
            null
        }
        showAlphaAnimator = ObjectAnimator.ofFloat(navigationView, "alpha", 0f, 1f).apply {
            duration = 300L
            interpolator = easeOutInterpolator
            // The same 100 ms delay is set on both show animators so the fade and the slide start
            // together.
            startDelay = 100L
        }
        hideAlphaAnimator = ObjectAnimator.ofFloat(navigationView, "alpha", 1f, 0f).apply {
            duration = 230L
            interpolator = easeInInterpolator
        }
        showTranslateAnimator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 0f).apply {
            duration = 300L
            interpolator = easeOutInterpolator
            startDelay = 100L
            // Menu enablement is refreshed as the bar starts sliding in, so it reflects selections
            // made before the bar appeared.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (adapter != null) {
                        navigationView.menu?.getItem(0)?.isEnabled = adapter.selectedCount > 0
                        navigationView.menu?.getItem(1)?.isEnabled = adapter.selectedCount == 1
                    }
                }
            })
        }
        hideTranslateAnimator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, navigationTranslation).apply {
            duration = 230L
            interpolator = easeInInterpolator
        }
    }

    /**
     * Called from the layout listener; hands the strip edges and the list height to the touch
     * listener through setBounds.
     */
    private fun updateSelectionBounds() {
        val height = recyclerView?.height ?: 0
        val boundDifference =
            activity.resources?.getDimensionPixelOffset(R.dimen.drag_select_border_difference) ?: 0
        if (!isLayoutRtl()) {
            rightBound = recyclerView?.width ?: 0
            leftBound = rightBound - boundDifference
        } else {
            rightBound = boundDifference
            leftBound = 0
        }
        touchListener?.setBounds(leftBound, rightBound, height)
    }

    /**
     * Checkboxes animate in only when the adapter has items; the flag is set, the listener
     * notified and the bar shown even for an empty list.
     */
    fun startSelecting() {
        if (adapter != null) {
            adapter.setSelectMode(true)
            val count = adapter.itemCount
            if (count > 0) {
                updateVisibleSelection(true)
            }
        }
        selecting = true
        controlListener?.onDragSelectStart()
        playShowAnimation()
    }

    // 处理多个item点击时选中项
    fun processSelectedPositions(selectedPositions: ArrayList<Int>) {
        var lastSelectionPosition = -1
        var addedToSelectionCount = 0
        var endSelectCount = 0
        var startIndex = 0
        var endIndex = 0
        var pos = -1
        for (selectedPos in selectedPositions) {
            layoutManager?.let {
                startIndex = it.findFirstVisibleItemPosition()
                endIndex = it.findLastVisibleItemPosition()
            }
            if (selectedPos in (startIndex + endSelectCount)..endIndex) {
                if (lastSelectionPosition == -1 || startIndex > pos) {
                    pos = selectedPos
                } else if (lastSelectionPosition != -1 && selectedPos != lastSelectionPosition + 1) {
                    pos = selectedPos - addedToSelectionCount
                }
                addedToSelectionCount += 1
                lastSelectionPosition = selectedPos
            } else {
                lastSelectionPosition = selectedPos
                addedToSelectionCount = 0
                endSelectCount = 1
            }
        }
    }

    /**
     * Stores the new listener so updateSelectionBounds and onDown can reach it.
     */
    fun createTouchListener(): DragSelectTouchListener {
        val myTouchListener = DragSelectTouchListener(
            activity,
            recyclerView,
            object : DragSelectTouchListener.DragSelectListener {
                override fun onSingleTap(view: View?, position: Int, event: MotionEvent, l: Int, t: Int) {
                    // Row 0 is a header when the adapter enables it; the event goes straight to
                    // the header view and no selection changes.
                    if (position == 0 && adapter != null && adapter.isHeaderEnabled) {
                        view?.dispatchTouchEvent(event)
                        return
                    }
                    // While selecting, a tap toggles the row; otherwise it is passed on as a
                    // normal click along with the offsets l and t.
                    if (selecting) {
                        adapter?.toggleSelection(position)
                        updateMenuItems()
                    }
                    if (!selecting) {
                        adapter?.toggleWithClick(view, position, l, t)
                    }
                }

                override fun onDown(view: View?, position: Int, event: MotionEvent): Boolean {
                    if (adapter != null) {
                        // Computed before the bound check, so it is updated even for touches that
                        // are not consumed.
                        selectValue = !adapter.isSelected(position)
                    }
                    // Only a touch inside the strip while selecting is consumed: ACTION_DOWN
                    // toggles the row and starts a drag from it with selectValue, ACTION_MOVE is
                    // swallowed, and any other action returns false.
                    if (event.getX() >= leftBound && event.getX() <= rightBound && selecting) {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                adapter?.toggleSelection(position)
                                touchListener?.startSelection(position, selectValue)
                                updateMenuItems()
                                return true
                            }
                            MotionEvent.ACTION_MOVE -> {
                                return true
                            }
                            else -> return false
                        }
                    }
                    return false
                }

                override fun onLongPress(view: View?, position: Int, mouseX: Int, mouseY: Int) {
                }

                // The touch listener reports each range covered by the drag; the whole range is
                // set to isSelected and the menu is refreshed.
                override fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
                    adapter?.selectRange(start, end, isSelected)
                    updateMenuItems()
                }

            })
        touchListener = myTouchListener
        return myTouchListener
    }

    /**
     * Select mode is turned off and stored selections are cleared before the checkboxes animate
     * out, and selecting is cleared before the hide animation so its end callback sets the bar to
     * GONE.
     */
    fun stopSelecting() {
        if (adapter != null) {
            adapter.setSelectMode(false)
            clearSelectionState()
            val count = adapter.itemCount
            if (count > 0) {
                updateVisibleSelection(false)
            }
        }
        selecting = false
        controlListener?.onDragSelectStop()
        playHideAnimation()
    }

    /**
     * Rebuilds the animators only when the orientation differs from the cached one, updating the
     * cache first.
     */
    fun onConfigChanged() {
        val current = OrientationUtil.getOrientation(activity)
        if (cachedOrientation != current) {
            getCachedOrientation()
            initAnimators()
        }
    }

    /**
     * Deselects the given position in the adapter; nothing else is recorded.
     */
    fun setStartPosition(startPosition: Int) {
        adapter?.deselect(startPosition)
    }

    fun setControlListener(controlListener: ControlListener) {
        this.controlListener = controlListener
    }

    /**
     * Recomputes the strip on each layout change and removes itself the first time the right bound
     * changes, e.g. from 0 before the list is measured to its width or to the RTL difference.
     */
    fun attachLayoutListener() {
        recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val oldRightBound = rightBound
                updateSelectionBounds()
                if (oldRightBound != rightBound) {
                    recyclerView?.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    fun clearSelectionState() {
        adapter?.clearSelectedMembers()
    }

    /**
     * Hands deletion of the currently selected items to the adapter.
     */
    fun applySelection() {
        if (adapter != null) {
            adapter.deleteSelected()
        }
    }

    fun isSelecting(): Boolean {
        return selecting
    }

    fun getCachedOrientation(): Int {
        cachedOrientation = OrientationUtil.getOrientation(activity)
        return cachedOrientation
    }

    companion object {
        /**
         * Hide animators use the ease-in curve, show animators the ease-out one.
         */
        private val easeInInterpolator = PathInterpolator(0.33f, 0.00f, 0.83f, 0.83f)
        private val easeOutInterpolator = PathInterpolator(0.17f, 0.17f, 0.67f, 1.0f)
    }

    fun initAnimators() = run { createAnimators() }
    fun isLayoutRtl(): Boolean = recyclerView?.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Animates the checkbox of every position from the first visible row through the last visible
     * row plus the rows that fit in the bottom padding; positions without a bound holder pass null
     * to animateCheckbox.
     */
    private fun updateVisibleSelection(selected: Boolean) {
        var firstVisible = 0
        var lastVisible = 0
        layoutManager?.run {
            firstVisible = findFirstVisibleItemPosition()
            lastVisible = findLastVisibleItemPosition()
        }
        val heightPixel = activity.resources?.getDimensionPixelOffset(R.dimen.recycler_view_item_height)

        // 底部空白item
        val bottomBlankCount = recyclerView?.paddingBottom?.div(heightPixel!!) ?: 0
        adapter ?: return
        for (i in firstVisible..(lastVisible + bottomBlankCount)) {
            val holder = recyclerView?.findViewHolderForLayoutPosition(i) as? DragSelectRecyclerAdapter.ViewHolder
            adapter.animateCheckbox(holder, selected)
        }
        // On exit the stored positions are emptied, then all items get a range update with payload
        // 1.
        if (!selected) {
            adapter.selectedPositions.clear()
        }
        adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)
    }

    /**
     * The bar fades to 0 and the menu slides down by navigationTranslation together.
     */
    private fun playHideAnimation() {
        val hideAnimatorSet = AnimatorSet()
        hideAnimatorSet.playTogether(hideAlphaAnimator, hideTranslateAnimator)
        hideAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // If startSelecting ran while the hide was playing, the bar is left visible.
                if (!selecting) {
                    navigationView?.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        hideAnimatorSet.start()
    }
}
