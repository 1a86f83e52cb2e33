/*
 * Shows app usage statistics from an activity-scoped view model: a paged day chart with axis
 * marks, a list of time-limit switches, and a card with up to three app icons that opens the full
 * usage list. onCreateView inflates the binding and gets the view model. onActivityCreated copies
 * argument flags into it, wires the today button and calls switchToDay, which registers LiveData
 * observers and starts a refresh. When a chart page finishes submitting, layoutMarks positions the
 * x marks and writes y-label offsets into the view model, and ChartYMarkMarginObserver turns those
 * into top margins.
 */
package com.coloros.timemanagement.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.resources2.InviteStringRes
import app.theme.ThemeIds
import attrs.ColorAttrs
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.timemanagement.adapters.UsageTimeManagerListAdapter
import com.coloros.timemanagement.databinding.FragmentUsageListBinding
import com.coloros.timemanagement.databinding.LayoutUsageChartWithMarkBinding
import com.coloros.timemanagement.databinding.ListitemChartViewBinding
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.util.AnimUtils
import com.coloros.timemanagement.util.AppUsageNavigator
import com.coloros.timemanagement.util.SimpleAnimatorListener
import com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel
import com.coloros.timemanagement.viewmodels.UsageStatisticsViewModel
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.coloros.timeusage.view.UsageChartView
import dimen.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layouts.ActivityLayouts
import marks.MarkLayoutHelper
import res.AppStringRes
import res.ColorRes
import res.DimenRes
import res.ViewIds

/**
 * Fragment showing the usage time chart.
 */
class MainUsageFragment : Fragment() {

    /**
     * Assigned in onCreateView and handed to every TimeUseAdapter; reading it before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentUsageListBinding
    /**
     * Comes from ViewModelProvider(requireActivity()), so it is shared with the host activity and
     * outlives this fragment's view.
     */
    private lateinit var viewModel: UsageStatisticsViewModel
    /**
     * These nullable animators are cancelled with safe calls in resetChartLayout and
     * onDestroyView, so a null one is simply skipped.
     */
    private var chartAnimator: AnimatorSet? = null
    private var markAnimator: AnimatorSet? = null
    private var categoryAnimator: AnimatorSet? = null
    private var dividerAnimator: AnimatorSet? = null
    /**
     * Non-null while a row click's permission check is running. A second click is dropped until
     * invokeOnCompletion clears it.
     */
    private var loadJob: Job? = null

    /**
     * Built lazily on first use in the switchItems observer. Its click handler checks permission
     * on the IO dispatcher, then returns to Main to navigate or show a toast. If the fragment is
     * no longer attached to an activity, it does neither.
     */
    private val timeManagerListAdapter: UsageTimeManagerListAdapter by lazy {
        UsageTimeManagerListAdapter { item ->
            // ignore clicks while a previous one is still being handled
            if (loadJob == null) {
                // Runs in the fragment's lifecycleScope. If it is cancelled with the fragment,
                // invokeOnCompletion still runs and resets the guard.
                loadJob = lifecycleScope.launch(Dispatchers.IO) {
                    val isHadPermission = viewModel.hasSharedDataPermission()
                    // Navigation and toasts touch UI objects, so the result is handled on the main
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        activity?.let {
                            if (isHadPermission) {
                                AppUsageNavigator.dispatchClickEvent(it, it.intent, item)
                            } else {
                                CancelPrevToast.showToastRes(it.applicationContext, InviteStringRes.noPermissionTip)
                            }
                        }
                    }
                }.also { job ->
                    job.invokeOnCompletion { loadJob = null }
                }
            }
        }
    }


    /**
     * Passed as currentPosition to each new TimeUseAdapter, which forwards it to layoutMarks as
     * the mark type.
     */
    private var initialPosition = 0
    private var dividerPadding = 0

    /**
     * Cancels the chart and mark animators first, so a running animation cannot overwrite the
     * reset, then forces the chart frame to 176dp. Only when animList is false does it also scroll
     * to the top, show the frame and restore the default label texts.
     */
    private fun resetChartLayout(animList: Boolean) {
        chartAnimator?.cancel()
        markAnimator?.cancel()
        binding.chartOverviewBinding.chartWithMark.apply {
            // reset the chart view
            chartFrame.apply {
                // Reassigning layoutParams, not just mutating them, requests a new layout so the
                // new height is applied.
                layoutParams = layoutParams.apply {
                    height = dpToPx(176)
                }
            }
            if (!animList) {
                binding.scrollView.fullScroll(View.FOCUS_UP)
                chartFrame.visibility = View.VISIBLE
                // reset marks
                secondLabel.setText(AppStringRes.yMarkMedianDefault)
                firstLabel.setText(AppStringRes.yMarkMaxDefault)
            }
        }
    }

    /**
     * Lazy, so every AlphaTransformer created per data emission shares one interpolator instance.
     */
    private val alphaInterpolator: Interpolator by lazy {
        AnimUtils.animInterpolator
    }

    /**
     * Pager adapter with one page per inner list of bar data. maxValue is the chart's value
     * ceiling; the fragment passes hourMillis. chartViews keeps every inflated page root so
     * onConfigurationChanged can reset them.
     */
    class TimeUseAdapter(
        dataList: List<List<UsageChartView.UsageData>>,
        private val context: Context, private val maxValue: Int, private var currentPosition: Int,
        timeUseAdapterParameter: TimeUseAdapterParameter
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class TimeUseViewHolder(val chartViewBinding: ListitemChartViewBinding) :
            RecyclerView.ViewHolder(chartViewBinding.root)

        private val chartDataList = dataList
        /**
         * Grows by one per onCreateViewHolder and is never pruned. A recycled holder is counted
         * once, not per bind.
         */
        val chartViews: MutableList<View> = ArrayList()

        private val lifecycleOwner = timeUseAdapterParameter.viewLifecycleOwner
        private var viewModel = timeUseAdapterParameter.viewModel
        private val dividerWidth = timeUseAdapterParameter.dividerWidth
        private val layoutInflater = timeUseAdapterParameter.layoutInflater
        private val viewPager = timeUseAdapterParameter.couiViewPager2
        private val binding = timeUseAdapterParameter.binding

        /**
         * Maps the finished chart's coordinates onto the mark views. The pager's width and window
         * position, and the mark view's window x, go to layoutXMarks, whose callback feeds
         * markView.setMarks with the view model's day marks for this type. The y pass uses the
         * bottom frame's window y and the first label's height. Its two results land in
         * averageValue and totalValue, which the fragment's observers apply as label margins.
         */
        fun layoutMarks(
            type: Int,
            markBinding: LayoutUsageChartWithMarkBinding,
            viewModel: UsageStatisticsBaseViewModel,
            xCoordinates: List<Float>,
            yCoordinates: List<Float>,
            outerView: View
        ) {
            // One two-element array is reused for three getLocationInWindow calls. Each call
            // overwrites it, so values are copied to locals before the next call.
            val location = IntArray(2)
            outerView.getLocationInWindow(location)
            val outerX = location[0].toFloat()
            val outerY = location[1].toFloat()

            val usageChartXMarks = markBinding.markView
            usageChartXMarks.getLocationInWindow(location)
            val marksX = location[0].toFloat()

            MarkLayoutHelper.layoutXMarks(xCoordinates, outerView.width, outerX, marksX, type) { xCoordinateList, markArray ->
                usageChartXMarks.setMarks(
                    viewModel.getChartDayMarks(type),
                    null,
                    xCoordinateList,
                    markArray,
                    type
                )
            }

            markBinding.bottomFrame.getLocationInWindow(location)
            // firstLabel.measuredHeight is 0 until that label has been measured, so an early call
            // passes 0 here.
            MarkLayoutHelper.layoutYMarks(
                yCoordinates,
                outerY,
                location[1],
                markBinding.firstLabel.measuredHeight
            ) { av, to ->
                viewModel.averageValue.value = av
                viewModel.totalValue.value = to
            }
        }

        init {
            chartViews.clear()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TimeUseViewHolder {
            val listitemChartViewBinding =
                ListitemChartViewBinding.inflate(layoutInflater, parent, false)
            chartViews.add(listitemChartViewBinding.root)
            return TimeUseViewHolder(listitemChartViewBinding)
        }

        /**
         * Binds one day's bars. The trailing callback passed to submitList runs layoutMarks with
         * the adapter's currentPosition, not the bound position, so every page reports marks for
         * the same type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as TimeUseViewHolder
            val dataSize = chartDataList.size
            viewHolder.chartViewBinding.run {
                // Applies pending data-binding changes to the item views before the chart is
                // filled.
                executePendingBindings()

                // Only the last two pages animate their bars. With dataSize 7, 7 - 2 = 5, so
                // positions 5 and 6 animate and 0 to 4 draw at once.
                val barInitializedAnim = dataSize - 2 <= position
                val barColor = context.getColor(ColorRes.chartBarColor)
                chartView.submitList(
                    chartDataList[position],
                    dividerWidth = dividerWidth,
                    maxValue = maxValue,
                    animated = barInitializedAnim,
                    colors = UsageChartView.IndicatorColor(
                        default = com.garberex.appcompat.theme.b_2.a(context, ThemeIds.PRIMARY_COLOR),
                        background = barColor
                    ),
                    maxValueTransform = viewModel::getAxisMax
                ) {
                    chartView.run {
                        layoutMarks(
                            currentPosition,
                            this@TimeUseAdapter.binding.chartOverviewBinding.chartWithMark,
                            viewModel,
                            getXCoordinates(),
                            getYCoordinates(),
                            viewPager
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return chartDataList.size
        }
    }

    /**
     * Bundles the fragment-owned objects the adapter needs, keeping the adapter constructor short.
     */
    data class TimeUseAdapterParameter(
        var viewModel: UsageStatisticsViewModel,
        var viewLifecycleOwner: LifecycleOwner,
        var dividerWidth: Float,
        var layoutInflater: LayoutInflater,
        val couiViewPager2: COUIViewPager2,
        val binding: FragmentUsageListBinding
    )

    /**
     * The ViewPager2 position is the page's offset from the centre in page widths: 0 is centred,
     * -1 is one page left, 1 is one page right. Pages within one width get the interpolated
     * closeness plus the 0.4 base. For example, at -0.5 the alpha is interpolation(0.5) + 0.4.
     * Pages farther out stay at 0.4.
     */
    class AlphaTransformer(private val interpolator: Interpolator) : ViewPager2.PageTransformer {
        private val alpha = 0.4f
        override fun transformPage(view: View, position: Float) {
            when {
                (position < -1) -> {
                    // This page is way off-screen to the left.
                    view.alpha = this.alpha
                }
                (position <= 0) -> { // Fade the page by its distance from the center.
                    view.alpha = interpolator.getInterpolation(1 + position) + alpha
                }
                (position <= 1) -> { // Fade the page out.
                    view.alpha = interpolator.getInterpolation(1 - position) + alpha
                }
                else -> { // This page is way off-screen to the right.
                    view.alpha = this.alpha
                }
            }
        }
    }

    /**
     * Observes the chart data and binds it to the day chart pager.
     */
    private fun observeUsageList() {

        // The charData label lets the anonymous page callback below reach actionButton through
        // this@charData.
        binding.chartOverviewBinding.chartWithMark.run charData@{

            // Read once in pixels and reused by every adapter this observer builds.
            val dividerWidth = viewPager.context.resources.getDimension(DimenRes.chartDividerWidth)
            // Captured by the observer lambda, so the page callback is registered only once
            // however many lists are emitted.
            var pageCallbackAdded = false

            // Each emission builds a fresh adapter around the new list and replaces the old one.
            // Its pages and chartViews are therefore rebuilt too.
            viewModel.usageChartData.observe(viewLifecycleOwner) { dataList ->
                val adapter = TimeUseAdapter(
                    dataList,
                    viewPager.context,
                    hourMillis,
                    initialPosition,
                    TimeUseAdapterParameter(
                        viewModel,
                        viewLifecycleOwner,
                        dividerWidth,
                        layoutInflater,
                        viewPager,
                        binding
                    )
                )
                viewPager.adapter = adapter

                viewPager.adapter?.notifyDataSetChanged()

                // 设置ViewPager的预加载页数
                val size = dataList.size
                // Keeps every page attached, for example a limit of 6 for 7 pages. ViewPager2
                // rejects a limit of 0, so lists of one page or none are left at the default.
                if (size > 1) {
                    viewPager.offscreenPageLimit = size - 1
                }
                // An index of -1 means nothing has been selected yet. The last page index is then
                // sent to the pager and the view model. A stored index outside 0 until size, such
                // as 8 with 7 pages, is ignored entirely.
                if (viewModel.selectedIndex == -1) {
                    if (size > 0) {
                        viewPager.n(size - 1, false)
                    }
                    if (size > 0) {
                        viewModel.onItemSelected(size - 1, 0)
                    }
                } else {
                    val selectedIndex = viewModel.selectedIndex
                    if (selectedIndex in 0 until size) {
                        viewPager.n(selectedIndex, false)
                        viewModel.onItemSelected(selectedIndex, 0)
                    }
                }
                // A new transformer is set on each emission, all sharing the lazy interpolator.
                viewPager.setPageTransformer(AlphaTransformer(alphaInterpolator))

                if (!pageCallbackAdded) {
                    pageCallbackAdded = true
                    viewPager.k(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            // Hides the today button on the last page. With no adapter, itemCount
                            // falls back to 0 and the target becomes -1, so the button stays
                            // visible.
                            this@charData.actionButton.visibility =
                                if (position == (viewPager.adapter?.itemCount ?: 0) - 1) View.INVISIBLE else View.VISIBLE
                            viewModel.onItemSelected(position, 0)
                        }
                    })
                }
            }
        }
    }


    /**
     * Routes label texts from the view model: footer to firstLabel, subtitle to secondLabel, and
     * title to thirdLabel, which is made visible on its first value. averageValue and totalValue
     * drive the top margins of firstLabel and secondLabel.
     */
    private fun observeChartMarks() {
        binding.chartOverviewBinding.chartWithMark.run chartMarks@{
            viewModel.footerText.observe(viewLifecycleOwner) {
                firstLabel.text = it
                AnimUtils.setTextWithAnim(firstLabel, it)
            }
            viewModel.subtitleText.observe(viewLifecycleOwner) {
                secondLabel.text = it
                AnimUtils.setTextWithAnim(secondLabel, it)
            }
            viewModel.titleText.observe(viewLifecycleOwner) {
                thirdLabel.visibility = View.VISIBLE
                AnimUtils.setTextWithAnim(thirdLabel, it)
            }
            viewModel.averageValue.observe(
                viewLifecycleOwner,
                this@MainUsageFragment.ChartYMarkMarginObserver(firstLabel)
            )
            viewModel.totalValue.observe(
                viewLifecycleOwner,
                this@MainUsageFragment.ChartYMarkMarginObserver(secondLabel)
            )
        }
    }

    /**
     * A value of 0 is ignored, so the label keeps its margin and visibility. Other values are
     * truncated to whole pixels, so 42.7 becomes a topMargin of 42, and the label is then shown.
     * Labels whose params are not MarginLayoutParams are left unchanged.
     */
    inner class ChartYMarkMarginObserver(private val markView: View) : Observer<Float> {
        fun setMarginTop(it: Float) {
            if (it == 0f) {
                return
            }
            val oldLP = markView.layoutParams
            if (oldLP is ViewGroup.MarginLayoutParams) {
                oldLP.topMargin = it.toInt()
                // Reassigning the same params object requests a layout so the new margin takes
                // effect.
                markView.layoutParams = oldLP
                markView.visibility = View.VISIBLE
            }
        }

        override fun onChanged(it: Float) {
            setMarginTop(it)
        }
    }

    /**
     * All observers use viewLifecycleOwner and are dropped when the view is destroyed. Each call
     * to this method registers a new set.
     */
    private fun observeData() {
        viewModel.switchItemsLiveData.observe(
            viewLifecycleOwner
        ) { switchItems ->
            timeManagerListAdapter.populateLayout(binding.linearLayout, switchItems)
        }

        // A non-empty list makes the card list the head card and the more-usage frame the tail. It
        // fills the title and up to three icons, and opens the full list on click. A null or empty
        // list turns the card list into a full card and fades the frame out.
        viewModel.selectedAppListLiveData.observe(
            viewLifecycleOwner
        ) { timeUsageList ->
            if (!timeUsageList.isNullOrEmpty()) {
                // card positions: 1 head, 3 tail
                COUICardListHelper.setItemCardBackground(binding.cardListLayout, COUICardListHelper.HEAD)
                COUICardListHelper.setItemCardBackground(binding.frameLayout, COUICardListHelper.TAIL)
                binding.frameLayout.apply {
                    findViewById<TextView>(ViewIds.showMoreTitle).text =
                        getString(AppStringRes.showMoreUsageTitle)
                    // With two apps, icons 1 and 2 are shown and icon 3 is set to GONE.
                    bindAppIcon(findViewById(ViewIds.appIcon1), timeUsageList, 0)
                    bindAppIcon(findViewById(ViewIds.appIcon2), timeUsageList, 1)
                    bindAppIcon(findViewById(ViewIds.appIcon3), timeUsageList, 2)
                    // shareUsage reads selectedAppListLiveData.value. This listener is only
                    // installed after a non-empty emission.
                    setOnClickListener {
                        shareUsage()
                    }
                }
                // The fade-in runs only when the frame is GONE, so repeated non-empty lists do not
                // replay it. Visibility is restored when the animation starts.
                if (binding.frameLayout.visibility == View.GONE) {
                    AnimUtils.fadeInAll(
                        arrayOf<View>(binding.view, binding.frameLayout),
                        object : SimpleAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {

                            }

                            override fun onAnimationStart(animation: Animator) {
                                binding.frameLayout.visibility = View.VISIBLE
                            }
                        }
                    )
                }
            } else {
                // card position: 4 full
                COUICardListHelper.setItemCardBackground(binding.cardListLayout, COUICardListHelper.FULL)
                // This runs on every empty emission, even when the frame is already hidden. GONE
                // is set only after the fade ends.
                AnimUtils.fadeOutAll(
                    arrayOf<View>(binding.view, binding.frameLayout),
                    object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.frameLayout.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
            }
        }

        viewModel.statisticsList.observe(
            viewLifecycleOwner
        ) {

        }

        // Each change to the statistics app list asks the view model to recompute the selected app
        // list.
        viewModel.statisticsAppList.observe(
            viewLifecycleOwner
        ) {
            viewModel.updateSelectedAppList()
        }

        observeUsageList()

        observeChartMarks()
    }

    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, passed as maxValue to every TimeUseAdapter.
     */
    private val hourMillis: Int
        get() = 1 * 60 * 60 * 1000

    /**
     * The today button click acts only when the pager has an adapter. With 7 pages and page 1
     * current, it first calls n(5, false) and then setCurrentItem(6). When page 5 is already
     * current, the n call is skipped.
     */
    private fun setupViews() {
        binding.chartOverviewBinding.chartWithMark.actionButton.run {
            setText(AppStringRes.todayCardText)
            setOnClickListener {
                binding.chartOverviewBinding.chartWithMark.viewPager.run pager@{
                    adapter?.let { ada ->
                        if (currentItem != ada.itemCount - 2) {
                            n(ada.itemCount - 2, false)
                        }
                        setCurrentItem(ada.itemCount - 1)
                    }
                }
            }
        }
        resources.getColor(ColorRes.defaultColor)
        // Without gesture navigation, the bottom padding of constraintLayout is replaced by the
        // bottomPadding dimension; the other three sides keep their values.
        activity?.let {
            val baseActivity = it as? BaseActivity
            if (baseActivity != null && !baseActivity.isGestureNavigation()) {
                val bottomInset = resources.getDimensionPixelSize(DimenRes.bottomPadding)
                binding.constraintLayout.setPadding(
                    binding.constraintLayout.paddingLeft, binding.constraintLayout.paddingTop,
                    binding.constraintLayout.paddingRight, bottomInset
                )
            }
        }

    }

    /**
     * success runs on every emission with status 1, not just the first. includeContainer only
     * affects status 0. The activity calls happen only when the host is a UsageActivity.
     */
    private fun observeLoadState(includeContainer: Boolean, success: () -> Unit) {
        viewModel.resourceData.observe(viewLifecycleOwner) {
            // status: 0 loading, 1 success, 2 error
            when (it.status) {
                0 -> {
                    AppLog.d(TAG, "loading")
                    if (includeContainer) {
                        (activity as? UsageActivity)?.run {
                            showNetworkError()
                            showContent()
                        }
                    }
                }
                1 -> {
                    AppLog.d(TAG, "success")
                    (activity as? UsageActivity)?.run {
                        showNetworkError()
                        hideContent()
                    }
                    success.invoke()
                }
                2 -> {
                    AppLog.d(TAG, "error")
                    (activity as? UsageActivity)?.run {
                        hideContent()
                        showLoading()
                    }
                }
            }
        }
    }

    /**
     * A null imageView is tolerated. An index at or past the list size hides the view instead of
     * loading an icon.
     */
    private fun bindAppIcon(
        imageView: ImageView?,
        appInfoList: List<AppTimeUsageItemBean>,
        position: Int
    ) {
        if (appInfoList.size > position) {
            imageView?.apply {
                this.visibility = View.VISIBLE
                AnimUtils.loadImageWithAnim(appInfoList[position].appIconUrl, this, false)
            }
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * Set to true after every onCreateView. The first onResume then skips refreshData, since
     * switchToDay has already called startRefresh.
     */
    private var skipResume = true

    /**
     * Rebinds the view model, registers observers and starts a refresh. If resourceData is already
     * a success, the chart resets at once and limit-gated views use INVISIBLE, which keeps their
     * space. Otherwise the reset waits for a success status, and the same views use GONE when
     * limits are off.
     */
    private fun switchToDay(anim: Boolean) {
        binding.setUsageStatisticsViewModel(viewModel)
        dividerPadding = dpToPx(2)
        observeData()

        viewModel.startRefresh()

        val initValue = viewModel.resourceData.value
        // The status is read once here. A null value takes the waiting branch.
        if (initValue?.status == 1) {
            (activity as? UsageActivity)?.hideContent()
            resetChartLayout(anim)
            binding.textView.visibility = if (viewModel.isLimitEnabledValue()) View.VISIBLE else View.INVISIBLE
            binding.linearLayout.visibility = if (viewModel.isLimitEnabledValue()) View.VISIBLE else View.INVISIBLE
        } else {
            observeLoadState(true) {
                resetChartLayout(anim)
                binding.textView.visibility = if (viewModel.isLimitEnabledValue()) View.VISIBLE else View.GONE
                binding.linearLayout.visibility = if (viewModel.isLimitEnabledValue()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Needs an attached context. userId falls back to an empty string when arguments or the key
     * are missing.
     */
    fun shareUsage() {
        AppUsageNavigator.openUsageList(
            requireContext(),
            viewModel.selectedAppListLiveData.value!!,
            arguments?.getString("userId", "") ?: "")
    }

    /**
     * Runs after onCreateView, so binding and viewModel are ready. Flags are copied before
     * switchToDay so isLimitEnabledValue sees them, and missing arguments default to false.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.run {
            setLimitEnabled(arguments?.getBoolean("timeLimit", false) ?: false)
            setDorreTraShown(arguments?.getBoolean("supportDorreTra", false) ?: false)
        }
        binding.setMainUsageFragment(this)
        setupViews()
        switchToDay(false)
    }

    /**
     * Resets only recorded roots that are UsageChartView instances, and only when the current
     * adapter is a TimeUseAdapter.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.d(TAG, "onConfigurationChanged")
        (binding.chartOverviewBinding.chartWithMark.viewPager.adapter as? TimeUseAdapter)?.run {
            chartViews.forEach {
                (it as? UsageChartView)?.reset()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUsageListBinding.inflate(inflater, container, false)
        // Scoped to the activity, so a recreated view gets the same instance and its stored
        // selectedIndex.
        viewModel = ViewModelProvider(requireActivity())
            .get(UsageStatisticsViewModel::class.java)
        binding.setUsageStatisticsViewModel(viewModel)
        binding.lifecycleOwner = this
        skipResume = true
        // The widget frame layout is inflated and attached into the frame's widget_frame child.
        val contentView = binding.frameLayout.findViewById<ViewGroup>(android.R.id.widget_frame)
        inflater.inflate(ActivityLayouts.widgetFrameLayout, contentView, true)
        return binding.root
    }

    /**
     * Cancels every animator that is set, so none keeps running against the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        chartAnimator?.cancel()
        categoryAnimator?.cancel()
        dividerAnimator?.cancel()
        markAnimator?.cancel()
    }

    /**
     * Every resume refreshes data, except the first one after a view is created.
     */
    override fun onResume() {
        super.onResume()
        AppLog.d(TAG, "MainUsageFragment${hashCode()}onResume()")
        if (!skipResume) {
            viewModel.refreshData()
        } else {
            skipResume = false
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so both flags read false and userId is empty.
         */
        fun newInstance(): MainUsageFragment {
            return MainUsageFragment()
        }

        private const val TAG = "MainUsageFragment"
    }
}
