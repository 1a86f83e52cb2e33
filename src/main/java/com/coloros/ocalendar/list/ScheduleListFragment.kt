/*
 * Shows the schedule list for one schedule type and switches between the list and the loading,
 * empty, no-network and permission views, keeping only one of them visible. onCreate restores the
 * type and registers observers on a view model shared across the activity. Those observers route
 * changes in data, sync state and permission state into showListOrState, which picks the view to
 * show from the syncState code and whether data exists. The bounce layout's pull callbacks start a
 * sync or a load after a permission check. The scroll listener reports the list position, relative
 * to the type's first upcoming index, back to the view model.
 */
package com.coloros.ocalendar.list

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.base.ui.refresh.DefaultFooter
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.BounceCallBack
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.PackageUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.StringIds
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.DimenRes2
import com.coloros.ocalendar.databinding.ScheduleListFragmentBinding
import com.oplus.anim.EffectiveAnimationView
import app.calendar2.checkCalendarPermission
import app.calendar2.checkCalendarPermission as checkCalendarPermissionSilently
import app.permission.PermissionHelper
import device.DeviceUtils
import resource.DimenIds
import resource.AnimationRes

/**
 * All constructor parameters have defaults, so Kotlin also emits the no-argument constructor the
 * framework uses when it recreates the fragment; the type given here is lost then, which is why it
 * is saved and restored through the bundle.
 */
class ScheduleListFragment(scheduleType: Int = 0)
    : Hilt_ScheduleListFragment() {
    /**
     * Readable from outside but written only when onCreate restores a saved value; observers and
     * view model calls all key on it.
     */
    var scheduleType: Int = scheduleType
        private set

    /**
     * Assigned in onCreateView, but observers registered in onCreate read it; that works because
     * LiveData only delivers to an owner that is at least started, which is after the view exists.
     */
    private lateinit var binding: ScheduleListFragmentBinding

    /**
     * The state views below stay null until first shown, because each is inflated lazily from its
     * stub, so every hide call uses a safe call.
     */
    private var loadingView: View? = null

    private var loadingAnimation: EffectiveAnimationView? = null

    private var noNetworkView: View? = null

    private var emptyView: View? = null

    private var permissionView: View? = null


    /**
     * Placed first in the ConcatAdapter, so the header occupies adapter position 0 and every list
     * item is shifted down by one.
     */
    private var headerAdapter: ScheduleHeaderAdapter = ScheduleHeaderAdapter()

    private var listAdapter: ScheduleListAdapter = ScheduleListAdapter()

    /**
     * Activity scoped, so fragments for other schedule types share this instance; that is why
     * data, indexes and scroll targets are looked up by scheduleType.
     */
    private val viewModel by activityViewModels<ScheduleListViewModel>()

    private var topOffset: Int = 0

    /**
     * Cleared by any user drag or fling and by the first auto-scroll check in showListOrState;
     * after that, loading the list no longer flags a programmatic scroll.
     */
    private var pendingAutoScroll = true

    /**
     * LiveData hands a new observer its current value at once, so the first syncEnabled callback
     * reports no change and is ignored.
     */
    private var skipNextModifiedRefresh = true

    /**
     * Bounce layout bottom padding from the layout itself, captured before insets arrive; the
     * navigation bar inset is added on top of it for the recycler.
     */
    private var bottomPadding = 0

    /**
     * Last navigation bar inset applied, kept so that a repeated inset is ignored and margin
     * changes are made as deltas, not accumulated twice.
     */
    private var navBarBottom = 0

    /**
     * onResume forces a refresh only when this is true now but writeCalendarMissingOnCreate was
     * false, i.e. the package lookup was non-empty at creation and is empty on resume.
     */
    private var writeCalendarMissing = false

    private var writeCalendarMissingOnCreate = false

    /**
     * Set when a first load asks for an auto-scroll; while true, onScrolled leaves the refreshing
     * and syncing flags alone, and it is cleared after the next scroll callback.
     */
    private var scrollingToPosition = false
                set(value) {
                    field = value
                }

    /**
     * True from the smooth scroller's onStart until the list goes idle; it suppresses the
     * position-based flag updates in onScrolled.
     */
    private var smoothScrolling = false
        set(value) {
            field = value
        }

    companion object {
        private const val TAG = "ScheduleListFragment"

        private const val KEY_RESTORE_TYPE = "key_restore_schedule_type"

        private const val LOADING_ANIMATION = "loading.json"

        private const val LOADING_ANIMATION_NIGHT = "loading_night.json"

        /**
         * Auto-scroll is only flagged when the first upcoming index is at least this, e.g. index 4
         * skips it and index 5 allows it.
         */
        private const val MIN_LIST_COUNT_DRAG_TO_SCROLL = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            // -1 means the key is absent, so the constructor's type is kept; a saved 2 replaces it
            // with 2.
            getInt(KEY_RESTORE_TYPE, -1).let {
                if (it == -1) return@let
                scheduleType = it
            }
        }
        writeCalendarMissingOnCreate =
            PermissionHelper.getCalendarPackage(context, WRITE_CALENDAR).isEmpty()
        // Must run after the restore, because each observer is bound to getTypeData for the
        // current scheduleType.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScheduleListFragmentBinding.inflate(layoutInflater, container, false)
        // Falls back to 0 when the fragment has no context.
        topOffset =
            context?.resources?.getDimensionPixelOffset(DimenIds.dimenTopOffset) ?: 0
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animations may still be playing when the fragment is destroyed, so they are stopped
        // here; they are null if their views were never shown.
        noNetworkAnimation?.cancelAnimation()
        emptyAnimation?.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        writeCalendarMissing =
            PermissionHelper.getCalendarPackage(context, WRITE_CALENDAR).isEmpty()
        // Shows loading only when no loading animation is running, the type's data is present with
        // size 0, syncState is at most 2 and refreshState is 1; syncState must already hold a
        // value or the !! throws.
        if (loadingAnimation?.isAnimating != true
            && viewModel.getTypeData(scheduleType).value?.size == 0
            && viewModel.syncState.value!! <= 2
            && viewModel.refreshState.value == 1) {
            showLoadingView()
        }

        // Forces a refresh only when a calendar app exists, no specific calendar app is required,
        // calendar permission is granted, and the write lookup has become empty since onCreate.
        if (!PackageUtils.hasNoCalendarApp(requireActivity()) &&
            !PackageUtils.needsColorOsCalendar(requireActivity()) &&
            requireActivity().checkCalendarPermissionSilently() &&
            writeCalendarMissing &&
            !writeCalendarMissingOnCreate) {
            viewModel.refreshData(scheduleType, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so the recreated fragment shows the same type.
        outState.putInt(KEY_RESTORE_TYPE, scheduleType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = DefaultHeader(context)
        val footer = DefaultFooter(context)
        binding.bounceLayout.run {
            // The scroll checker tests the layout's first child, which decides when a pull may
            // start.
            setScrollChecker(DefaultScrollChecker(),getChildAt(0))
            setHeaderView(header, this)
            setFooterView(footer, this)
            setEventForwardingHelper(ScheduleListFragmentEventHelper())
            setBounceCallBack(object : BounceCallBack {
                // Pulling the header down syncs and refreshes the type, but only once the
                // permission check passes.
                override fun startRefresh() {
                    context.checkCalendarPermission {
                        viewModel.syncAndRefresh(scheduleType)
                    }
                }

                // Pulling the footer up loads more rows from the database, again behind the
                // permission check.
                override fun startLoadingMore() {
                    context.checkCalendarPermission {
                        viewModel.loadDbData(scheduleType)
                    }
                }
            })
        }
        val headerContentHeight =
            binding.bounceLayout.resources.getDimensionPixelSize(DimenIds.dimenHeaderHeight)
        val headerPadding =
            binding.bounceLayout.resources.getDimensionPixelSize(DimenRes2.dimenHeaderPadding)
        // Header height includes its top padding, e.g. padding 24 and content 56 give 80, and the
        // top margin becomes -80 so the header sits fully above the visible area until pulled.
        val headerHeight = headerPadding + headerContentHeight
        header.run {
            setPadding(0, headerPadding, 0, 0)
            (layoutParams as ViewGroup.MarginLayoutParams).run {
                topMargin = -headerHeight
                layoutParams = this
            }
        }

        val footerContentHeight =
            binding.bounceLayout.resources.getDimensionPixelSize(DimenIds.dimenFooterHeight)
        val footerPaddingTop =
            binding.bounceLayout.resources.getDimensionPixelOffset(DimenIds.dimenFooterPaddingTop)
        val footerPaddingBottom =
            binding.bounceLayout.resources.getDimensionPixelOffset(DimenIds.dimenFooterPaddingBottom)
        // Footer height sums content, both paddings and an extra amount; the negative bottom
        // margin hides all of it below the list until pulled.
        val footerHeight =
            footerContentHeight + footerPaddingTop + footerPaddingBottom +
                binding.bounceLayout.resources.getDimensionPixelSize(DimenIds.dimenFooterExtra)
        footer.run {
            setPadding(0, footerPaddingTop, 0, footerPaddingBottom)
            (layoutParams as ViewGroup.MarginLayoutParams).run {
                bottomMargin = -footerHeight
                layoutParams = this
            }
        }

        binding.bounceLayout.run {
            // A pull must travel the full header or footer height to count as a refresh or load;
            // the maximum drag distance is truncated to whole pixels.
            mDragDistanceThreshold = headerHeight
            footerView?.mDragDistanceThreshold = footerHeight
            mMaxDragDistance = (
                binding.bounceLayout.resources.getDimension(DimenIds.dimenMaxDragDistance).toInt())
        }

        binding.recyclerView.run {
            // Nested scrolling lets the surrounding bounce layout take over overscroll;
            // clipToPadding off lets rows draw into the bottom padding reserved for the navigation
            // bar.
            ViewCompat.setNestedScrollingEnabled(this, true)
            setOverScrollEnable(false)
            clipToPadding = false
            layoutManager = LinearLayoutManager(context,
                RecyclerView.VERTICAL, false)
            // Order is header, list, footer, so list positions are offset by one in every adapter
            // position used below.
            adapter = ConcatAdapter(headerAdapter, listAdapter, ScheduleFooterAdapter())
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(context))
            clipToPadding = false
            // Shared by all scroll state callbacks: the bounce layout offset when a drag began,
            // and 0 when no drag is being tracked.
            var dragScrollY = 0
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    AppLog.d(TAG, "On scroll state changed: $newState")
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            pendingAutoScroll = false
                            // Only the first dragging event records the offset, so a later drag
                            // state in the same gesture keeps the original value.
                            if (dragScrollY == 0) {
                                dragScrollY = binding.bounceLayout.scrollY
                            }
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            pendingAutoScroll = false
                            AppLog.d(TAG, "scrollY: ${binding.bounceLayout.scrollY}, dragScrollY: $dragScrollY" +
                                    ", headerTopMargin: $headerHeight, footerTopMargin: $footerHeight")
                            // A negative scrollY means the header is pulled out and a positive one
                            // means the footer is. Release fires only if the drag started at least
                            // 80% of the way in, e.g. header 80 gives -64, so -70 releases and -50
                            // does not.
                            if (binding.bounceLayout.scrollY < 0) {
                                if (dragScrollY <= -(headerHeight * 0.8)) {
                                    binding.bounceLayout.onRelease()
                                }
                            } else if (binding.bounceLayout.scrollY > 0) {
                                if (dragScrollY >= (footerHeight * 0.8)) {
                                    binding.bounceLayout.onRelease()
                                }
                            }
                            dragScrollY = 0
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // When the list stops, the header's refreshing flag is synced with
                            // syncState if the top is showing, and drag tracking is reset.
                            updateTopState()
                            dragScrollY = 0
                            smoothScrolling = false
                        }
                        else -> {}
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Position classification against the type's first upcoming index: header
                    // fully visible means refreshing; first visible adapter position at or past
                    // the index, e.g. 7 with index 7, means syncing; last visible below the index,
                    // e.g. 6, clears both; any other case means refreshing.
                    if (!smoothScrolling && !scrollingToPosition) {
                        val lm = layoutManager as LinearLayoutManager
                        val firstCompletedVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
                        val firstVisibleItemPosition = getChildAdapterPosition(getChildAt(0))
                        val lastVisibleItemPosition = getChildAdapterPosition(getChildAt(childCount -1))
                        if (firstCompletedVisibleItemPosition == 0) {
                            viewModel.setRefreshing(true)
                        } else if (firstVisibleItemPosition + 1 > viewModel
                                .firstUpcomingIndexes[scheduleType]) {
                            viewModel.setRefreshing(false)
                            viewModel.setSyncing(true)
                        } else if (lastVisibleItemPosition < viewModel.firstUpcomingIndexes[scheduleType]) {
                            viewModel.setRefreshing(false)
                            viewModel.setSyncing(false)
                        } else {
                            viewModel.setRefreshing(true)
                        }
                    }
                    // Cleared on every callback, so only the first scroll after a programmatic
                    // jump is skipped.
                    scrollingToPosition = false
                }
            })
        }

        // Captured before the insets listener is installed, so it is the baseline without any
        // navigation bar inset.
        bottomPadding = binding.bounceLayout.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, ::onApplyWindowInsets)
    }

    /**
     * Acts only when the navigation bar inset changes. Example: with base padding 0, an inset
     * going from 0 to 48 gives recycler bottom padding 48, lowers its bottom margin by 48 and sets
     * the bounce layout's bottom padding to 48; going back to 0 restores the margin by 48. Insets
     * are returned unconsumed so other views still receive them.
     */
    private fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        if (navBarBottom != bottom) {
            val deltaBottom = bottom - navBarBottom
            binding.recyclerView.setPadding(binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                bottomPadding + bottom)

            binding.recyclerView.run {
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    bottomMargin -= deltaBottom
                    layoutParams = this
                }
            }

            binding.bounceLayout.setPadding(binding.bounceLayout.paddingLeft,
                binding.bounceLayout.paddingTop,
                binding.bounceLayout.paddingRight,
                bottom)

            navBarBottom = bottom
        }

        return insets
    }

    /**
     * Observers use the fragment, not its view, as lifecycle owner, so they survive view
     * recreation and are registered once per fragment instance.
     */
    private fun initViewModel() {
        viewModel.getTypeData(scheduleType).observe(this) {
            AppLog.d(TAG, "refresh schedule items type: $scheduleType")
            refreshData()
        }
        viewModel.syncState.observe(this) {
            AppLog.d(TAG, "type: $scheduleType refresh schedule status: $it")
            refreshState()
        }
        viewModel.refreshState.observe(this) {
            perms(it)
        }
        viewModel.syncEnabled.observe(this) {
            refreshCalendarModifyState(it)
        }
        viewModel.loading.observe(this) {
            refreshNetworkState(it)
        }
        // The scroll target is shared by every type's fragment, so only the fragment whose type
        // matches scrolls.
        viewModel.scrollTarget.observe(this) { scheduleType ->
            if (scheduleType == this@ScheduleListFragment.scheduleType) {
                scrollToNextSchedule()
            }
        }
    }

    private fun refreshData() {
        // Each data change uses the first-load path, which re-groups the list and jumps to the
        // current month, but only when refreshState is 1.
        if (viewModel.refreshState.value == 1) {
            showListOrState(true)
        }
        // Loading has finished, so the footer follows whether more data is available
        if (viewModel.syncState.value!! > 2) {
            if (!viewModel.isSyncedType(scheduleType)) {
                binding.bounceLayout.setHasMore(true)
            } else {
                binding.bounceLayout.setHasMore(false)
            }
        }
    }

    private fun scrollToNextSchedule() {
        val index = viewModel.firstUpcomingIndexes[scheduleType]
        viewModel.firstUpcomingIndexes.put(scheduleType, index)
        // Stops any fling first, so it cannot fight the smooth scroll.
        binding.recyclerView.stopScroll()

        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val smoothScroller = object : LinearSmoothScroller(context) {
            // Snaps the target row to the top of the list.
            override fun getVerticalSnapPreference() = SNAP_TO_START

            override fun onStart() {
                // Suppresses position-based flag updates in onScrolled until the list goes idle.
                smoothScrolling = true
                viewModel.setRefreshing(true)
                super.onStart()
            }
        }
        // When the header is refreshing the target is the index plus one, wrapping to 0 at the
        // end: index 3 with 10 items gives 4, index 9 gives 0. Otherwise the index itself is used.
        if (headerAdapter.isRefreshing()) {
            if (viewModel.firstUpcomingIndexes[scheduleType] + 1 >=
                viewModel.getTypeData(scheduleType).value!!.size) {
                smoothScroller.targetPosition = 0
            } else {
                smoothScroller.targetPosition = viewModel.firstUpcomingIndexes[scheduleType] + 1
            }
        } else {
            smoothScroller.targetPosition = viewModel.firstUpcomingIndexes[scheduleType]
        }
        layoutManager.startSmoothScroll(smoothScroller)
    }

    private fun refreshCalendarModifyState(refreshState: Boolean?) {
        AppLog.d(TAG, "calendarModified type: $scheduleType")
        // Consumes the one-time skip for the value delivered at registration; every later emission
        // refreshes the type.
        if (skipNextModifiedRefresh) {
            skipNextModifiedRefresh = false
        } else {
            viewModel.refreshData(scheduleType, true)
        }
    }

    private fun refreshNetworkState(networkConnected: Boolean?) {
        AppLog.d(TAG, "networkConnected: $networkConnected, type: $scheduleType")
        // Only a true value refreshes; false and null do nothing.
        if (networkConnected == true) {
            viewModel.refreshData(scheduleType, true)
        }
    }

    private fun perms(pageState: Int?) {
        // 0 shows the permission view, 1 starts loading data, any other value or null leaves the
        // page unchanged.
        when(pageState) {
            0 -> {
                showNoPermissionView()
            }
            1 -> {
                initData()
            }
            else -> {

            }
        }
    }

    /**
     * Runs each time refreshState becomes 1. The cache is loaded first so something can show at
     * once; type 0 also syncs, while other types show the cached state and then refresh.
     */
    private fun initData() {
        viewModel.loadCache(scheduleType)
        if (scheduleType == 0) {
            viewModel.syncAndRefresh(scheduleType, true)
        } else {
            AppLog.d(TAG, "onViewCreated...")
            showListOrState(false)
            viewModel.refreshData(scheduleType, true)
        }
    }

    private fun showEmptyView() {
        // The stub can inflate only once, so emptyView doubles as the already-inflated flag.
        if (emptyView == null) {
            emptyView = binding.thirdStub.viewStub?.inflate()
        }
        emptyView?.visibility = View.VISIBLE
        noNetworkView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        binding.bounceLayout.visibility = View.GONE
        permissionView?.visibility = View.GONE

        emptyAnimation = emptyView?.findViewById(ResourceIds.emptyAnimation)

        // The day or night animation is chosen each time the view is shown, so it follows the
        // current mode.
        if (DeviceUtils.isDarkMode(context)) {
            emptyAnimation?.setAnimation(AnimationRes.emptyAnimationNight)
        } else {
            emptyAnimation?.setAnimation(AnimationRes.emptyAnimation)
        }
        emptyAnimation?.playAnimation()
    }

    private fun showNoPermissionView() {
        if (permissionView == null) {
            permissionView = binding.fourthStub.viewStub?.inflate()
        }
        permissionView?.findViewById<View>(ResourceIds.permissionButton)?.run {
            // Reassigned on every call, replacing the previous listener. The rationale check is
            // false both before the first request and after a permanent denial, and the second
            // case leads to the dialog.
            setOnClickListener { view ->
                val showRationale = shouldShowRequestPermissionRationale(READ_CALENDAR)
                if (showRationale) {
                    (activity as? ScheduleListActivity)?.requestPermission()
                } else {
                    this@ScheduleListFragment.context?.run { //authority deny by system, need go to permission setting page
                        PermissionDialogUtil.showCalendarPermissionBlockDialog(this)
                    }
                }
            }
        }

        permissionView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        binding.bounceLayout.visibility = View.GONE
    }

    private var noNetworkAnimation: EffectiveAnimationView? = null

    private var emptyAnimation: EffectiveAnimationView? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun showNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = binding.secondStub.viewStub?.inflate()
        }

        // Types 1, 2 and 3 get their own tip; every other type gets the general one.
        noNetworkView?.findViewById<TextView>(ResourceIds.noNetworkTip)?.run {
            setText(when(scheduleType) {
                1 -> StringRes2.holidayTip
                2 -> StringRes2.anniversaryTip
                3 -> StringRes2.taskTip
                else -> StringRes2.allTip
            })
        }

        // Gesture state captured by the listener below; it persists across events and starts fresh
        // whenever this method installs a new listener. -1 marks no recorded touch down.
        var downX = -1f
        var downY = -1f
        var isVerticalScroll = false
        var isEventLock = false
        val shouldScrollHorizontal: Boolean = false
        noNetworkView?.run {
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Claiming the down event makes the following move events reach this listener.
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        AppLog.d(TAG, "downX: $downX, downY: $downY")
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // A move with no recorded down just records the origin and waits for the
                        // next move.
                        if (downY == -1f) {
                            downX = event.x
                            downY = event.y
                            return@setOnTouchListener true
                        }
                        val offsetX = Math.abs(event.x - downX)
                        val offsetY = Math.abs(event.y - downY)
                        // The direction is locked on the first move that has any offset. Since
                        // shouldScrollHorizontal is false, a vertical move stops the parent from
                        // intercepting, and a horizontal one lets the parent intercept.
                        if (!isEventLock) {
                            AppLog.d(TAG, "offsetX: $offsetX, offsetY: $offsetY")
                            if (offsetX > 0 || offsetY > 0) {
                                if (offsetY > offsetX) { // vertical scroll
                                    isVerticalScroll = true
                                    noNetworkView?.parent?.requestDisallowInterceptTouchEvent(!shouldScrollHorizontal)
                                } else {
                                    isVerticalScroll = false
                                    noNetworkView?.parent?.requestDisallowInterceptTouchEvent(shouldScrollHorizontal)
                                }
                                isEventLock = true
                            }
                        }

                        // Returns false for a horizontal gesture, so the event is not consumed
                        // here.
                        if (shouldScrollHorizontal)
                            !isVerticalScroll
                        else if (!isVerticalScroll) {
                            AppLog.d(TAG, "isVerticalScroll false")
                            false
                        } else
                            true
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // Ends the gesture, returns interception to the parent and clears the lock
                        // and origin.
                        noNetworkView?.parent?.requestDisallowInterceptTouchEvent(false)
                        isEventLock = false
                        downX = -1f
                        downY = -1f
                        true
                    }
                    else -> true
                }
            }
        }

        noNetworkView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        binding.bounceLayout.visibility = View.GONE
        permissionView?.visibility = View.GONE

        noNetworkAnimation = noNetworkView?.findViewById(ResourceIds.noNetworkAnimation)
        if (DeviceUtils.isDarkMode(context)) {
            noNetworkAnimation?.setAnimation(StringIds.noNetworkAnimationNight)
        } else {
            noNetworkAnimation?.setAnimation(StringIds.noNetworkAnimation)
        }
        noNetworkAnimation?.playAnimation()
    }

    private fun showFailedView() {
        AppLog.d(TAG, "showFailedView:${viewModel.getTypeData(scheduleType).value.isNullOrEmpty()}")
        // A failed sync with no data falls back to the empty view; with data, the list stays and
        // only the header state is refreshed.
        if (viewModel.getTypeData(scheduleType).value.isNullOrEmpty()) {
            showEmptyView()
        } else {
            updateTopState()
        }
    }

    private fun showListView(listData: MutableList<ScheduleItem>) {
        // Items are grouped by date with a flag that is true only for type 0.
        val monthList = viewModel.groupByDate(listData, scheduleType == 0)
        // Scroll to the first month that is not before today, or to the top if there is none
        var scrollToPosition = 0
        for ((index, monthItem) in monthList.withIndex()) {
            val compareResult = monthItem.dateInfo?.compareToToday()
            // Months whose date info is null are skipped; with comparisons -1, 0, 1 the target is
            // index 1.
            if (compareResult != null && compareResult >= 0) {
                scrollToPosition = index
                break
            }
        }

        // Items are replaced before the list is shown and positioned, so the jump uses the new
        // rows.
        listAdapter.replaceItems(monthList)

        binding.bounceLayout.visibility = View.VISIBLE
        AppLog.d(TAG, "showListView scrollToPosition index: $scrollToPosition")
        binding.recyclerView.run {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollToPosition, 0)
        }

        loadingView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        permissionView?.visibility = View.GONE
    }

    private fun showLoadingView() {
        if (loadingView == null) {
            // Inflated once and its animation chosen then, so the day or night choice is fixed by
            // the mode at first display.
            loadingView = binding.firstStub.viewStub?.inflate()
            loadingAnimation = loadingView?.findViewById(ResourceIds.loadingAnimation)
            if (DeviceUtils.isDarkMode(context)) {
                loadingAnimation?.setAnimation(LOADING_ANIMATION_NIGHT)
            } else {
                loadingAnimation?.setAnimation(LOADING_ANIMATION)
            }
        }
        loadingView?.visibility = View.VISIBLE
        noNetworkView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        binding.bounceLayout.visibility = View.GONE
        permissionView?.visibility = View.GONE
    }

    private fun refreshState() {
        // Reacts to syncState changes without re-running the first-load list jump.
        if (viewModel.refreshState.value == 1) {
            showListOrState(false)
        }
    }

    private fun updateTopState() {
        val firstVisibleItemPosition =
            (binding.recyclerView.layoutManager as? LinearLayoutManager)
                ?.findFirstVisibleItemPosition()
        AppLog.d(TAG, "first visible position: $firstVisibleItemPosition")
        // Only acts while position 0 (the header) is visible; syncState 3 or 5 sets refreshing, 4
        // clears it, and any other value leaves it.
        if (firstVisibleItemPosition == 0) {
            if (viewModel.syncState.value == 3 ||
                viewModel.syncState.value == 5) {
                headerAdapter.setRefreshing(true)
            } else if (viewModel.syncState.value == 4) {
                headerAdapter.setRefreshing(false)
            }
        }
    }

    private fun showListOrState(isFirstLoad: Boolean) {
        val listData = viewModel.getTypeData(scheduleType).value
        AppLog.d(TAG, "type: $scheduleType, list loading state:  " +
                "${viewModel.syncState.value}, data size: ${listData?.size}, " +
                "isFirstLoad: ${viewModel.hasDataByType[scheduleType]}")
        // Until the view model marks this type as having data, only loading is shown, and nothing
        // changes while refreshState is 0.
        if (viewModel.hasDataByType[scheduleType]) {
            if (listData.isNullOrEmpty()) {
                // Empty data maps syncState 1, 3, 5 and 4 or 6 to loading, empty, failed and
                // no-network views; any other code leaves the current view.
                when (viewModel.syncState.value) {
                    1 -> showLoadingView()
                    3 -> showEmptyView()
                    5 -> showFailedView()
                    4, 6 -> showNoNetworkView()
                }
            } else {
                // With data, codes 3 and 5 mark the header refreshing and 4 and 6 clear it.
                when (viewModel.syncState.value) {
                    3 -> headerAdapter.setRefreshing(true)
                    4 -> headerAdapter.setRefreshing(false)
                    5 -> headerAdapter.setRefreshing(true)
                    6 -> headerAdapter.setRefreshing(false)
                }
                if (isFirstLoad) {
                    showListView(listData)

                    // Flags the jump so the next onScrolled call skips the flag updates, and uses
                    // up the one auto-scroll allowed before user interaction.
                    if (pendingAutoScroll &&
                        viewModel.firstUpcomingIndexes[scheduleType] >= MIN_LIST_COUNT_DRAG_TO_SCROLL) {
                        scrollingToPosition = true
                        AppLog.d(TAG, "type: $scheduleType, scroll to position: " +
                                viewModel.firstUpcomingIndexes[scheduleType])
                        pendingAutoScroll = false
                    }
                }
            }
        } else {
            if (viewModel.refreshState.value != 0) {
                showLoadingView()
            }
        }
    }
}
