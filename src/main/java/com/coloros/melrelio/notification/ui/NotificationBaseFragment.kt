/*
 * Base screen for one notification list. It hosts a RecyclerView backed by NotificationBaseAdapter
 * inside a pull-to-refresh bounce layout, and shows a loading animation until the activity-scoped
 * NotificationViewModel reports a positive refresh state. onCreateView builds the adapter and
 * reads dimensions. onViewCreated uses those to place the header, footer and insets, then
 * subscribes to the view model's LiveData and finally calls initData. Entering or leaving edit
 * mode changes the adapter flag, the checkboxes, the list bottom margin and pull-down together.
 * Item clicks come from the adapter, mark the item read, and are then passed to an outside
 * callback.
 */
package com.coloros.melrelio.notification.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import app.notification.NotificationCallback
import app.notification.NotificationUpdateCallback
import app.resources.Dimens
import com.coloros.melrelio.common.base.ui.refresh.DefaultFooter
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.DragCallback
import com.coloros.melrelio.common.base.ui.refresh.RefreshListener
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.notification.adapter.NotificationBaseAdapter
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.FragmentNotificationBaseBinding
import com.coloros.melrelio.notification.viewmodel.NotificationViewModel
import com.oplus.anim.EffectiveAnimationView
import app.common.AppStrings
import app.common.DimenIds
import device.DeviceUtils
import app.style.ColorRes

abstract class NotificationBaseFragment : Fragment(), NotificationCallback,
    NotificationUpdateCallback, RefreshListener {
    /**
     * Assigned in onCreateView; any use before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: FragmentNotificationBaseBinding

    /**
     * Created in onCreateView, so it stays null until then; the edit-mode helpers skip their
     * adapter work while it is null.
     */
    private var adapter: NotificationBaseAdapter? = null

    /**
     * Receives the click and long-press events that the adapter reports to this fragment.
     */
    private var clickCallback: NotificationCallback? = null
    private var selectCallback: NotificationUpdateCallback? = null
    /**
     * Top padding for the list, in pixels, read in onCreateView; it falls back to 0 when the
     * fragment has no context.
     */
    private var listTopPadding = 0
    /**
     * Extra bottom margin, in pixels, added to the list while edit mode is on.
     */
    private var extraBottomMargin = 0
    /**
     * Navigation-bar bottom inset at the last time the insets were applied, so the margin can be
     * shifted by the change rather than by the full value.
     */
    private var lastNavBarBottom = 0


    /**
     * List bottom margin recorded after each inset change; entering edit mode adds
     * extraBottomMargin on top of it.
     */
    private var baseBottomMargin = 0


    /**
     * Passed to the adapter and used as the key into hasMoreByType, so it must already return a
     * value when onCreateView runs.
     */
    abstract fun getType(): Int

    // 页面选中状态改变
    abstract fun onSelectionChanged()

    // 拉取数据
    abstract fun loadData()

    // 页面退出去选择模式，筛选模式
    abstract fun onEditModeExited()

    /**
     * 子类可选实现。
     */
    open fun onPageReset() {}

    // 处理具体页面项的点击
    abstract fun onItemClick(detail: NotificationDetail)

    // 在 ViewModelProvider 作用域内自动创建/获取共享 ViewModel，无需 Factory。
    val viewModel: NotificationViewModel by activityViewModels()

    /**
     * Read by the bounce layout's DragCallback on every drag, so while it is false drags are not
     * taken by the layout.
     */
    private var pullDownEnabled = true

    /**
     * finishRefresh runs first, so a refresh that is under way is closed before bouncing is turned
     * on or off.
     */
    private fun setPullDownForbidden(forbidden: Boolean) {
        pullDownEnabled = !forbidden
        AppLog.d("NotificationBaseFragment", "forbidPullDownUp")
        viewBinding.bounceLayout.finishRefresh()
        viewBinding.bounceLayout.setmDisallowBounce(forbidden)
    }

    /**
     * Entering sets an absolute margin, while leaving subtracts from the current one. With base 40
     * and extra 120, entering gives 160 and leaving gives 40. Two enters in a row still give 160,
     * but two exits would give -80.
     */
    private fun adjustListBottomMargin(isEnter: Boolean) {
        if (isEnter) {
            val entryBottomMargin = baseBottomMargin + extraBottomMargin
            (viewBinding.recyclerView.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                entryBottomMargin
            // Assigning the same params back makes the view request a new layout, so the changed
            // margin takes effect.
            viewBinding.recyclerView.layoutParams = viewBinding.recyclerView.layoutParams
        } else {
            (viewBinding.recyclerView.layoutParams as FrameLayout.LayoutParams).bottomMargin -= extraBottomMargin
            viewBinding.recyclerView.layoutParams = viewBinding.recyclerView.layoutParams
        }
    }

    /**
     * The bounce layout stays invisible until refreshState turns positive in onViewCreated.
     */
    private fun startLoadingAnimation() {
        // 页面初始化时，在加载数据前展示等待动画
        viewBinding.bounceLayout.visibility = View.INVISIBLE
        val loadingView: EffectiveAnimationView = viewBinding.loadingLayout.animation
        // Returns early when p() reports true, leaving the animation untouched.
        if (loadingView.p()) return
        loadingView.clearAnimation()
        loadingView.visibility = View.VISIBLE
        if (DeviceUtils.isNightMode(loadingView.context)) {
            // Loading the animation is put on the view's message queue, so it runs after the
            // current frame's work instead of during onCreateView.
            loadingView.post {
                loadingView.setAnimation("loading_night.json")
                loadingView.v()
            }
        } else {
            loadingView.post {
                loadingView.setAnimation("loading.json")
                loadingView.v()
            }
        }
    }

    // 当页面进入选择状态或者退出的时候，需要更新所有的 CheckBox的显示状态
    private fun updateCheckBoxes(isEnter: Boolean) {
        // A missing layout manager makes both bounds 0, so only item 0 counts as visible.
        val lm = viewBinding.recyclerView.layoutManager as LinearLayoutManager?
        val start = lm?.findFirstVisibleItemPosition() ?: 0
        val end = lm?.findLastVisibleItemPosition() ?: 0
        AppLog.d("NotificationBaseFragment", "configCheckBox start:$start end:$end")
        // Visible holders animate their checkbox, and their range is notified with a payload so
        // they are not fully rebound. Items off screen are notified without a payload, so they
        // rebind in the new mode. With visible 3..7, items 3..7 animate, then ranges (3,5,payload)
        // and (0,3) are notified, plus one starting at 8 when there are more than 8 items.
        adapter?.let { adapter ->
            for (i in start..end) {
                // Positions in the visible range may have no bound holder, and non-matching holder
                // types are skipped as well.
                val holder = viewBinding.recyclerView.findViewHolderForLayoutPosition(i)
                if (holder is NotificationBaseAdapter.NotificationViewHolder) {
                    adapter.animateCheckBox(isEnter, holder)
                }
            }
            adapter.notifyItemRangeChanged(start, end - start + 1, Any())
            if (start != 0) adapter.notifyItemRangeChanged(0, start)
            if (adapter.itemCount > (end + 1)) {
                adapter.notifyItemRangeChanged(end + 1, adapter.itemCount - end - 1)
            }
        }
    }

    /**
     * Order matters. The adapter flag must be set before updateCheckBoxes, so that the items it
     * re-binds draw in edit mode.
     */
    open fun enterEditMode() {
        AppLog.d("NotificationBaseFragment", "enterEditMode $this")
        adapter?.isEditMode = true
        updateCheckBoxes(true)
        adjustListBottomMargin(true)
        setPullDownForbidden(true)
    }

    /**
     * Mirrors enterEditMode, then lets the subclass clear its own selection or filter state
     * through onEditModeExited.
     */
    open fun exitEditMode() {
        AppLog.d("NotificationBaseFragment", "exitEditMode $this")
        adapter?.isEditMode = false
        updateCheckBoxes(false)
        val enter = false
        adjustListBottomMargin(enter)
        setPullDownForbidden(enter)
        onEditModeExited()
    }

    /**
     * Each opened item is marked read locally and uploaded before the outside callback sees it.
     */
    override fun onDetailReceived(detail: NotificationDetail) {
        markAsRead(detail)
        clickCallback?.onDetailReceived(detail)
    }

    override fun shouldSkip(detail: NotificationDetail): Boolean {
        AppLog.d("NotificationBaseFragment", "onLongClick $this")
        // A scrollY other than 0 means the bounce layout is dragged, so the long press is not
        // forwarded.
        if (viewBinding.bounceLayout.scrollY == 0) {
            // 仅在没有下拉偏移时转发长按
            clickCallback?.shouldSkip(detail) ?: run {
                false
            }
        }
        return false
    }

    /**
     * Returns null before onCreateView has run.
     */
    fun currentAdapter() = adapter

    /**
     * Selection updates from the adapter are only logged here.
     */
    override fun onUpdate(detail: NotificationDetail, position: Int) {
        AppLog.d("NotificationBaseFragment", "onSelected $this")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentNotificationBaseBinding.inflate(layoutInflater, container, false)
        // resources are read from the fragment context; a null context gives 0.
        listTopPadding =
            context?.resources?.getDimensionPixelOffset(DimenIds.listPaddingTop) ?: 0
        AppLog.i2("NotificationBaseFragment", "onCreateView ${requireContext()} $this")
        // The adapter is built on every view creation, so a new view never reuses the previous
        // view's adapter.
        adapter = NotificationBaseAdapter(requireContext(), getType())
        viewBinding.recyclerView.let { recyclerView ->
            recyclerView.clipToPadding = false
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.setBackgroundResource(ColorRes.listBackground)
            recyclerView.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(recyclerView.context))
            ViewCompat.setNestedScrollingEnabled(viewBinding.recyclerView, true)
            // The adapter reports clicks and selections to this fragment. They flow through
            // onDetailReceived, shouldSkip and onUpdate before reaching the outside callbacks.
            adapter?.setMOnClickListener(this@NotificationBaseFragment)
            adapter?.setOnSelectListener(this@NotificationBaseFragment)
        }
        // getDimension returns a float, and toInt truncates it toward zero.
        extraBottomMargin =
            requireContext().resources.getDimension(Dimens.editModeBottomMargin).toInt()
        startLoadingAnimation()
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.d("NotificationBaseFragment", "onDestroy $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.d("NotificationBaseFragment", "onDestroyView $this")
    }

    /**
     * Subclasses that override this must call super, or delete results stop showing the dialog
     * dismissal and failure toast.
     */
    @CallSuper
    open fun initData() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed. It
        // is set up once per view because onViewCreated calls this.
        viewModel.deleteResult.observe(viewLifecycleOwner) { deleteCode ->
            if (isResumed) {
                AppLog.i2("NotificationBaseFragment", "deleteNotificationCode code:$deleteCode $this")
                // A code of -999 is ignored. Any other code dismisses the progress dialog, but
                // only when the host is a NotificationActivity.
                if (deleteCode != -999) {
                    (requireActivity() as? NotificationActivity)?.let {
                        // 通知下流程结束
                        it.dismissDeleteProgressDialog()
                        if (NetworkUtils.isErrorCode(deleteCode.toInt())) {
                            // 只有删除失败才提示
                            Toast.makeText(
                                requireActivity(),
                                it.resources.getString(AppStrings.deleteFailed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = DefaultHeader(requireContext())
        val footer = DefaultFooter(requireContext())

        val scrollerChecker = DefaultScrollChecker()
        // The scroll checker is given the bounce layout's first child, which decides when a drag
        // turns into a pull.
        viewBinding.bounceLayout.setScrollChecker(
            scrollerChecker,
            viewBinding.bounceLayout.getChildAt(0)
        )
        viewBinding.bounceLayout.setHeaderView(header, viewBinding.bounceLayout)
        viewBinding.bounceLayout.setFooterView(footer, viewBinding.bounceLayout)
        // The callback ignores the drag values and returns only the pull-down flag, so edit mode
        // stops pulling in both directions.
        viewBinding.bounceLayout.setEventForwardingHelper(object : DragCallback {
            override fun onDrag(dx: Float, dy: Float, totalX: Float, totalY: Float): Boolean {
                return isPullDownEnabled()
            }
        })

        viewBinding.bounceLayout.setBounceCallBack(this)

        viewBinding.recyclerView.let { recyclerView ->
            recyclerView.clipToPadding = false
            val dimenCoverHeight =
                recyclerView.resources.getDimensionPixelSize(DimenIds.coverHeight)
            val dtRefreshLoadingImageDistance =
                recyclerView.resources.getDimensionPixelOffset(DimenIds.refreshLoadingImageDistance)
            val dtRefreshLoadingHeight =
                recyclerView.resources.getDimensionPixelOffset(DimenIds.refreshLoadingHeight)
            val dtRefreshMaxDistance =
                recyclerView.resources.getDimensionPixelOffset(DimenIds.refreshMaxDistance)
            // Header height is cover height plus loading-image distance. A negative top margin of
            // that size keeps the header just above the list until it is pulled.
            val headerHeight = dimenCoverHeight + dtRefreshLoadingImageDistance
            // 将头部上移，默认隐藏在列表上方
            (header.layoutParams as ViewGroup.MarginLayoutParams).topMargin = -headerHeight
            header.layoutParams = header.layoutParams

            recyclerView.setPadding(0, listTopPadding, 0, 0)

            val dimenFooterMarginTop =
                recyclerView.resources.getDimensionPixelSize(DimenIds.footerMarginTop)
            val dtRefreshLoadingFooterDistance =
                recyclerView.resources.getDimensionPixelOffset(DimenIds.refreshLoadingImageDistance)
            val dtRefreshLoadingFooterHeight =
                recyclerView.resources.getDimensionPixelOffset(DimenIds.refreshLoadingHeight)
            val dimenCoverBottomHeight =
                recyclerView.resources.getDimensionPixelSize(DimenIds.coverBottomHeight)
            // Footer height is top margin plus loading-image distance plus bottom cover height.
            // Its negative bottom margin hides the footer below the list in the same way.
            val footerHeight =
                dimenFooterMarginTop + dtRefreshLoadingFooterDistance + dimenCoverBottomHeight
            (footer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = -footerHeight
            footer.layoutParams = footer.layoutParams
            // A pull must pass cover height plus loading height plus image distance before it
            // counts as a refresh.
            viewBinding.bounceLayout.mDragDistanceThreshold = dimenCoverHeight + dtRefreshLoadingHeight + dtRefreshLoadingImageDistance
            viewBinding.bounceLayout.mMaxDragDistance = dtRefreshMaxDistance

            // Scrolls back by the top padding, so the list starts at its first item.
            recyclerView.smoothScrollBy(0, -listTopPadding)

            // Runs whenever insets are applied, but changes layout only when the navigation-bar
            // height differs from the last one seen.
            ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _: View?, insets: WindowInsetsCompat? ->
                val bottom = insets!!.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                if (lastNavBarBottom != bottom) {
                    // The bottom padding on the list and on the bounce layout is set to the full
                    // bar height, while the margin is moved only by the change. With last 0 and
                    // bottom 48, a margin of 0 becomes -48.
                    viewBinding.recyclerView.setPadding(
                        viewBinding.recyclerView.paddingLeft,
                        viewBinding.recyclerView.paddingTop,
                        viewBinding.recyclerView.paddingRight,
                        bottom
                    )
                    (viewBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin -=
                        bottom - lastNavBarBottom
                    viewBinding.recyclerView.layoutParams = viewBinding.recyclerView.layoutParams
                    viewBinding.bounceLayout.setPadding(
                        viewBinding.bounceLayout.paddingLeft,
                        viewBinding.bounceLayout.paddingTop,
                        viewBinding.bounceLayout.paddingRight,
                        bottom
                    )
                    lastNavBarBottom = bottom
                    // The margin after this shift becomes the base that enterEditMode adds to.
                    baseBottomMargin =
                        (viewBinding.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0
                }
                insets
            }
        }

        // Only a resumed page closes its refresh, so pages of the pager that are not shown are
        // left alone.
        viewModel.loaded.observe(viewLifecycleOwner) {
            if (isResumed) {
                stopRefresh()
            }
        }
        viewModel.refreshState.observe(viewLifecycleOwner) {
            // Only a positive state hides the loading animation and shows the list; zero or less
            // keeps the loading screen.
            if (it > 0) {
                viewBinding.loadingLayout.animation.i()
                viewBinding.loadingLayout.root.visibility = View.GONE
                viewBinding.bounceLayout.visibility = View.VISIBLE
            }
        }
        // 按当前页面类型更新 BounceLayout 的加载标记
        viewModel.hasMoreByType.observe(viewLifecycleOwner) { map ->
            if (map[getType()] == true) {
                viewBinding.bounceLayout.setHasMore(true)
            } else {
                viewBinding.bounceLayout.setHasMore(false)
            }
        }
        // Called last, after viewLifecycleOwner and the observers above exist.
        initData()
    }

    fun setMOnClickListener(listener: NotificationCallback?) {
        this.clickCallback = listener
    }

    fun setOnSelectListener(listener: NotificationUpdateCallback?) {
        this.selectCallback = listener
    }

    protected fun stopRefresh() {
        AppLog.d("NotificationBaseFragment", "stopRefresh")
        // viewBinding is non-null, so the safe call always goes through.
        viewBinding.bounceLayout?.finishRefresh()
    }

    override fun onReset() {
        (requireActivity() as NotificationActivity).apply {
            // ViewPager swiping comes back after a pull resets, but not while edit mode is on.
            if (!isEditMode()) {
                setViewPagerInputEnabled(true)
            }
        }
    }

    override fun onPullStart() {
        // empty implementation
    }

    override fun onRefreshComplete() {
        (requireActivity() as NotificationActivity).apply {
            // Pager swiping stays off after a refresh completes until onReset turns it back on.
            setViewPagerInputEnabled(false)
        }
    }

    override fun onPullRelease() {
        // empty implementation
    }

    /**
     * True unless edit mode is on; the bounce layout's DragCallback reads it.
     */
    fun isPullDownEnabled(): Boolean {
        return pullDownEnabled
    }

    /**
     * Delegates to the shared view model, so it affects every page that uses the same activity.
     */
    fun cancelPendingJob() {
        viewModel.let {
            it.cancelJob()
        }
    }

    fun markAsRead(detail: NotificationDetail) {
        // The local flag is set before the upload, so the item shows as read without waiting for
        // the server.
        detail.read.set(true)
        viewModel.uploadNotificationRead(detail)
    }

    companion object {
    }
}
