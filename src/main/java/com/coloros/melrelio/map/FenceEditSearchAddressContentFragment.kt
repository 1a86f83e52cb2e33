/*
 * Lets the user pick a fence location by searching, tapping a result, or using one of two fixed
 * choices. Text typed in the search box starts an asynchronous AMap input-tips query. The newest
 * reply fills the shared `searchResults` list, sorted by distance from the current location.
 * Tapping a tip passes its coordinates to `FenceEditActivity`, saves it through the
 * activity-scoped `FenceEditViewModel` and closes the parent panel. When the box is empty, the
 * list shows the history from the view model instead. Views must be built in `initViews` before
 * `initViewModel` registers observers that write into them.
 */
package com.coloros.melrelio.map

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import callback.FinishCallback
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.CoordinateConverter
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.widget.TopMarginView
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.databinding.FragmentFenceEditSearchAddressContentBinding
import com.coloros.melrelio.map.guarded.data.SearchMapData
import com.coloros.melrelio.map.ui.SearchAddressAdapter
import com.coloros.melrelio.map.vm.FenceEditViewModel
import com.garberex.appcompat.animation.f_2
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import device.DeviceUtils
import app.fence.FenceMapUtil
import app.fence.LocationUtils
import res.AnimationRes
import res.CommonIdRes
import stat.StatUtil
import app.util.RsaEncryptor

/**
 * 描述：地图围栏
 */
class FenceEditSearchAddressContentFragment : Fragment() {

    /**
     * Set in `onCreateView`; every other method reads it, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: FragmentFenceEditSearchAddressContentBinding
    /**
     * Last navigation-bar bottom inset that was applied, so the list padding is reset only when
     * the inset changes.
     */
    private var bottomInset: Int = 0
    /**
     * Wraps `backLayout` so the animators in `initAnimators` have a `topMargin` property to drive.
     */
    private lateinit var topMarginView: TopMarginView
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    private lateinit var showInterpolator: Interpolator
    private lateinit var hideInterpolator: Interpolator
    private var isExpanded = false
    /**
     * Cached night-mode state, first set in `initWindowInsets`, so `onConfigurationChanged` swaps
     * drawables only when the mode actually flips.
     */
    private var nightMode = false

    /**
     * Scoped to the host activity, so the history, current location and search data are shared
     * with the activity rather than owned by this fragment.
     */
    private val viewModel by activityViewModels<FenceEditViewModel>()
    /**
     * Null when the host is not a `FenceEditActivity`; every call goes through `?.`, so those
     * calls are skipped then.
     */
    private val fenceActivity
        get() = requireActivity() as? FenceEditActivity

    private lateinit var adapter: SearchAddressAdapter
    /**
     * The same instance is handed to `adapter.tips`; the code only clears and refills it, so the
     * adapter always sees the current contents after `notifyDataSetChanged`.
     */
    private var searchResults = mutableListOf<Tip>()
    /**
     * Scratch list reused for each reply, holding only the tips that have a point so they can be
     * sorted by distance.
     */
    private val nearbyTips = mutableListOf<Tip>()
    /**
     * Together with `emptyAnimationPending`, lets `refreshEmptyState` call `animationView.v()`
     * once per no-result or no-network stretch; each branch clears its own flag and re-arms the
     * other.
     */
    private var tipsAnimationPending = true
    private var emptyAnimationPending = true
    /**
     * Filled in asynchronously from `locationLiveData`; while it is still empty, `onTextChanged`
     * uses the city of `viewModel.currentLocation` instead.
     */
    private var currentCity: String = ""
    /**
     * Bumped on every text change; each request captures its own value. Example: typing "a" then
     * "b" issues ids 1 and 2, so a late reply for id 1 is ignored.
     */
    private var tipsRequestId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFenceEditSearchAddressContentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.i(TAG, "onConfigurationChanged")
        // The mask keeps only the night bits of `uiMode`, so other `uiMode` flags do not affect
        // the comparison.
        val isDarkModeSystem = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        // Nothing to redraw when the mode matches the one already applied.
        if (nightMode == isDarkModeSystem) {
            return
        }
        if (isDarkModeSystem) {
            binding.firstLayout.background = resources.getDrawable(MapDrawables.nightBackground)
            binding.secondLayout.background = resources.getDrawable(MapDrawables.nightBackground)
            binding.firstIcon.setImageDrawable(resources.getDrawable(MapDrawables.searchIconDrawable))
            binding.secondIcon.setImageDrawable(resources.getDrawable(MapDrawables.nightClearIcon))
        } else {
            binding.firstLayout.background = resources.getDrawable(MapDrawables.dayBackground)
            binding.secondLayout.background = resources.getDrawable(MapDrawables.dayBackground)
            binding.firstIcon.setImageDrawable(resources.getDrawable(MapDrawables.searchIconDrawable))
            binding.secondIcon.setImageDrawable(resources.getDrawable(MapDrawables.dayClearIcon))
        }
        binding.searchView.s0()
        // Recorded only after the redraw, so the next configuration change is compared against
        // what is actually shown.
        nightMode = isDarkModeSystem
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.animationView.i()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before `initViewModel`, because its observers use `adapter` and the views
        // prepared here.
        initViews()
        initViewModel()
    }

    private fun initViews() {
        initToolbar()
        initOtherSideButton()
        initMyLocationButton()
        initRecyclerView()
        // Runs after `initRecyclerView`, because the text callbacks write into `adapter` and
        // `searchResults`.
        initSearchView()
        initWindowInsets()
        initAnimators()
    }

    private fun initWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (bottomInset != inset) {
                bottomInset = inset
                binding.cellListView.setPadding(
                    binding.cellListView.paddingStart,
                    binding.cellListView.paddingTop,
                    binding.cellListView.paddingEnd,
                    bottomInset
                )
            }
            // Insets are returned unconsumed, so they still reach the root's children.
            return@setOnApplyWindowInsetsListener insets
        }
        nightMode = DeviceUtils.isNightMode(context)
    }

    private fun initToolbar() {
        binding.fragmentFenceEditSearchAddressToolbar.run {
            visibility = View.VISIBLE
            // The navigation click closes the grandparent only when it is a
            // `COUIBottomSheetDialogFragment`; otherwise the click does nothing.
            setupToolbar(this, (this.context.getString(MapStrings.toolbarTitle)), {
                val parent = parentFragment?.parentFragment
                if (parent is COUIBottomSheetDialogFragment) {
                    parent.dismiss()
                }
            }, {})
            setIsTitleCenterStyle(true)
            // The confirm menu item is kept but emptied and disabled, so it shows nothing and
            // cannot be tapped.
            this.menu.findItem(CommonIdRes.menuConfirm).setIcon(null).setTitle("").setEnabled(false)
        }
    }

    private fun initOtherSideButton() {
        binding.firstLayout.setOnClickListener {
            AppLog.i(TAG, " click other side")
            // Checked on every click; without a network only a toast is shown and the activity is
            // not called.
            val isSuccess = NetworkUtils.isNetworkAvailable(context)
            if (!isSuccess) {
                Toast.makeText(
                    context, MapStrings.networkUnavailableTip,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Reported value 1 marks this button; the my-location button reports 2.
                context?.let { ctx -> StatUtil.reportType(ctx, "event_id_create_fence_choice_point", 1) }
                // The panel closes only when the activity returns true; the my-location button
                // instead closes first, whatever the activity returns.
                if (fenceActivity?.onSelectorUserResult(false) == true) {
                    dismiss()
                }
            }
        }
    }

    private fun initMyLocationButton() {
        binding.secondLayout.setOnClickListener {
            AppLog.i(TAG, " click my self")
            val isSuccess = NetworkUtils.isNetworkAvailable(context)
            if (!isSuccess) {
                Toast.makeText(context, MapStrings.networkUnavailableTip, Toast.LENGTH_SHORT).show()
            } else {
                context?.let { ctx -> StatUtil.reportType(ctx, "event_id_create_fence_choice_point", 2) }
                // The panel is dismissed before the activity is notified, and the activity's
                // return value is ignored.
                dismiss()
                fenceActivity?.onSelectorUserResult(true)
            }
        }
    }

    private fun initRecyclerView() {
        // Lets the list take part in nested scrolling with its scrolling parents.
        ViewCompat.setNestedScrollingEnabled(binding.cellListView, true)
        context?.let { adapter = SearchAddressAdapter(it) }
        binding.cellListView.run {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = this@FenceEditSearchAddressContentFragment.adapter
            this.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(this.context))
        }
        adapter.tips = searchResults
        adapter.setOnItemClickListener(object : SearchAddressAdapter.OnTipClickListener {
            // Any exception, for example from a tip whose `point` is null (such tips are kept in
            // results), is caught and logged, so the panel then stays open and nothing is saved.
            override fun onTipClick(tip: Tip) {
                try {
                    val longitude = tip!!.point.longitude
                    val latitude = tip.point.latitude
                    val address = tip.name
                    if (TextUtils.isEmpty(address)) {
                        AppLog.d(TAG, "onItemClick(mSearchListView) loc is null")
                    } else {
                        AppLog.d(TAG, "onItemClick(mSearchListView) loc is not null")
                        if (latitude <= 0.0 || longitude <= 0.0) {
                            AppLog.d(TAG, "onItemClick(mSearchListView) lit or lot is Less than or equal to 0")
                        }
                    }
                    // The prefix goes only into the displayed label; the fourth argument gets the
                    // bare name. Example: a sensitive tip "X" yields the label prefix+"X" and the
                    // name "X".
                    var prefix = ""
                    if (FenceMapUtil.isSensitiveAdCode(tip.adcode)
                        || FenceMapUtil.isSensitiveDistrict(context, tip.district)
                    ) {
                        prefix = context?.resources?.getString(MapStrings.sensitiveAreaPrefix) ?: ""
                    }
                    fenceActivity?.setLocationFromSearch(latitude, longitude, prefix + address, address)
                    val searchMapData = SearchMapData()
                    searchMapData.searchName = address
                    searchMapData.searchDistrict = tip.district
                    searchMapData.longitude = longitude
                    searchMapData.latitude = latitude
                    searchMapData.adCode = tip.adcode
                    // The old search data is deleted first, then the tapped tip is saved, all
                    // before the panel is dismissed.
                    viewModel.deleteOldData()
                    viewModel.insertData(searchMapData, true)
                    dismiss()
                } catch (e: Exception) {
                    AppLog.e(TAG, "initSearchView exception: $e")
                }
            }
        })
        // Loads the stored history; the list is filled when `searchTipsLiveData`, observed in
        // `initViewModel`, delivers it.
        viewModel.querySearchData()
    }

    private fun initSearchView() {
        binding.searchView.run {
            addOnStateChangeListener { _, newState ->
                when (newState) {
                    // Only states 0 and 1 are handled; any other value is ignored.
                    0 -> expandSearchPanel()
                    1 -> collapseSearchPanel()
                }
            }
            // Stops the keyboard from opening its full-screen edit mode, for example in landscape.
            this.searchView?.searchAutoComplete?.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
            this.searchView?.searchAutoComplete?.addTextChangedListener(
                object : TextWatcher {
                    // Runs only for the newest request. Failures and empty replies show the empty
                    // state. Otherwise, with a valid location, tips are ordered by distance,
                    // nearest first, and point-less tips follow in reply order. Example: A (2 km),
                    // B (no point), C (0.5 km) becomes C, A, B.
                    private fun onInputTipsResult(newText: String?, location: MapData, tipList: List<Tip>?, rCode: Int) {
                        // Empty text shows the history instead of tips.
                        if (newText.isNullOrEmpty()) {
                            viewModel.querySearchData()
                            return
                        }
                        // While binding.animationView.p() is true, a failed or empty result that has
                        // arrived is dropped and the list is left as it is.
                        if (binding.animationView.p() && (rCode != AMapException.CODE_AMAP_SUCCESS || tipList.isNullOrEmpty())) {
                            return
                        }
                        AppLog.d(TAG, " onGetInputtips newText: $newText")
                        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                            adapter.keyword = null
                            refreshEmptyState()
                            AppLog.d(TAG, "onTextChanged() rCode = $rCode")
                            return
                        }
                        if (tipList.isNullOrEmpty()) {
                            adapter.keyword = null
                            refreshEmptyState()
                            return
                        }
                        binding.thirdLayout.visibility = View.GONE
                        binding.cellListView.visibility = View.VISIBLE
                        // The address is logged only in encrypted form.
                        AppLog.d(TAG, "location=" + RsaEncryptor.encryptData(location.address))
                        if (LocationUtils.isValidCoordinate(location.latitude, location.longitude)) {
                            AppLog.d(TAG, "get location success,and sort")
                            val noPointList = ArrayList<Tip>()
                            // Tips without a point cannot be measured, so they are set aside and
                            // appended after the sorted ones.
                            tipList.filterTo(noPointList) { tip: Tip -> tip.point == null }
                            nearbyTips.clear()
                            nearbyTips.addAll(tipList.filter { tip: Tip -> tip.point != null })
                            // Sorting is skipped when there are 0 or 1 tips.
                            if (nearbyTips.size > 1) {
                                nearbyTips.sortBy { means: Tip ->
                                    CoordinateConverter.calculateDistance(
                                        doubleArrayOf(location.longitude, location.latitude),
                                        doubleArrayOf(means.point.longitude, means.point.latitude)
                                    )
                                }
                            }
                            searchResults.clear()
                            searchResults.addAll(nearbyTips)
                            searchResults.addAll(noPointList)
                        } else {
                            AppLog.d(TAG, "get location fail")
                            searchResults.clear()
                            searchResults.addAll(tipList)
                        }
                        // The adapter gets the searched text for this result set; the empty-state
                        // paths set `keyword` to null.
                        adapter.keyword = newText
                        adapter.notifyDataSetChanged()
                        // A successful result re-arms both flags, so the next failure or
                        // no-network state runs `v()` again.
                        tipsAnimationPending = true
                        emptyAnimationPending = true
                        binding.animationView.i()
                    }

                    // Reloads history only when the box is truly empty. Example: "  " trims to
                    // empty in `onTextChanged`, so no query is sent, yet history is not reloaded
                    // here either.
                    override fun afterTextChanged(s: Editable) {
                        if (TextUtils.isEmpty(s)) {
                            viewModel.querySearchData()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Trimming every char at or below the space character also removes control
                        // characters.
                        val searchText = s.toString().trim { it <= ' ' }
                        // Bumped even for empty text, so clearing the box drops any reply still
                        // pending for the old text.
                        val requestId = ++tipsRequestId
                        // Captured at request time, so the reply is sorted against the location
                        // from when the key was pressed.
                        val location = viewModel.currentLocation
                        var city = currentCity
                        if (city.isEmpty()) {
                            city = location.city
                        }
                        if (searchText.isEmpty()) {
                            tipsAnimationPending = true
                            emptyAnimationPending = true
                            return
                        }
                        AppLog.d(TAG, "city=" + RsaEncryptor.encryptData(city))
                        val inputQuery = InputtipsQuery(searchText, city)
                        // The city is passed as a preference only; with `cityLimit` false, tips
                        // from other cities can be returned.
                        inputQuery.cityLimit = false
                        val inputTips = Inputtips(this@FenceEditSearchAddressContentFragment.context, inputQuery)
                        // Compares the captured id with the latest one before handling the reply.
                        inputTips.setInputtipsListener { tipList, rCode ->
                            if (requestId == tipsRequestId) {
                                onInputTipsResult(searchText, location, tipList, rCode)
                            }
                        }
                        inputTips.requestInputtipsAsyn()
                    }
                }
            )
            this.functionalButton.setOnClickListener { this.O(0) }
            setOnClickListener {
                if (this.searchState == 0) {
                    this.O(1)
                }
            }
            v0()
        }
    }

    private fun initViewModel() {
        viewModel.initCurrentLocation()
        // Each history delivery shows the list, hides the empty-state views and clears the adapter
        // keyword.
        viewModel.searchTipsLiveData.observe(viewLifecycleOwner, Observer { tipList ->
            binding.searchView.visibility = View.VISIBLE
            binding.thirdLayout.visibility = View.GONE
            binding.cellListView.visibility = View.VISIBLE
            binding.animationView.visibility = View.GONE
            binding.thirdText.visibility = View.GONE
            binding.secondText.visibility = View.GONE
            searchResults.clear()
            searchResults.addAll(tipList)
            adapter.keyword = null
            adapter.notifyDataSetChanged()
        })
        viewModel.repository.locationSource.statusLiveData.observe(viewLifecycleOwner, Observer {
            // Status 1 or 2 disables the other-side button and shows the locating text; 3 or 4
            // re-enables it; any other value leaves it unchanged.
            val locating = (it == 1 || it == 2)
            if (locating) {
                binding.firstText.text = getString(MapStrings.locatingText)
                binding.firstLayout.isEnabled = false
                binding.firstIcon.isEnabled = false
                binding.firstText.isEnabled = false
            } else if (it == 4 || it == 3) {
                binding.firstText.text = getString(MapStrings.readyText)
                binding.firstLayout.isEnabled = true
                binding.firstIcon.isEnabled = true
                binding.firstText.isEnabled = true
            }
        })
        // Each location update looks up the city asynchronously; `currentCity` changes only when
        // that lookup's `onFinish` runs.
        viewModel.locationLiveData.observe(viewLifecycleOwner, Observer { value ->
            val mapData = MapData()
            FenceMapUtil.fillCityToMapData(
                mapData, requireContext(),
                LatLonPoint(value.latitude, value.longitude), object : FinishCallback {
                    override fun onFinish() {
                        currentCity = mapData.city
                    }
                }
            )
        })
    }

    /**
     * Shows the empty state and hides the list. The animation is chosen by network and night mode.
     * With a network, the no-result text shows and `thirdText` is hidden; without one, the
     * no-network text shows and `thirdText` is visible.
     */
    private fun refreshEmptyState() {
        binding.thirdLayout.visibility = View.VISIBLE
        binding.animationView.visibility = View.VISIBLE
        binding.thirdText.visibility = View.VISIBLE
        binding.secondText.visibility = View.VISIBLE
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(context)
        if (isNetworkAvailable) {
            if (DeviceUtils.isNightMode(context)) {
                binding.animationView.setAnimation(AnimationRes.nightNetworkAnim)
            } else {
                binding.animationView.setAnimation(AnimationRes.dayNetworkAnim)
            }
            // Example: two failed replies in a row with a network call `v()` only for the first.
            // It runs again only after a success, an empty box or a no-network call re-arms the
            // flag.
            if (tipsAnimationPending) {
                binding.animationView.v()

                tipsAnimationPending = false
                emptyAnimationPending = true
            }
            binding.secondText.setText(MapStrings.noResultText)
            binding.thirdText.visibility = View.GONE
        } else {
            if (DeviceUtils.isNightMode(context)) {
                binding.animationView.setAnimation(AnimationRes.nightNoNetworkAnim)
            } else {
                binding.animationView.setAnimation(AnimationRes.dayNoNetworkAnim)
            }
            // Mirrors the branch above: it plays once per no-network stretch and re-arms the
            // no-result flag.
            if (emptyAnimationPending) {
                binding.animationView.v()
                tipsAnimationPending = true
                emptyAnimationPending = false
            }
            binding.secondText.setText(MapStrings.noNetworkText)
            binding.thirdText.visibility = View.VISIBLE
        }
        binding.cellListView.visibility = View.GONE
    }

    /**
     * Fades the toolbar in after a 100 ms delay and starts `hideAnimator`, which moves
     * `backLayout`'s top margin from 50 dp to 116 dp.
     */
    private fun expandSearchPanel() {
        binding.fragmentFenceEditSearchAddressToolbar.animate().alpha(1f).setDuration(100).setStartDelay(100).start()
        isExpanded = true
        hideAnimator?.start()
    }

    /**
     * Starts `showAnimator` (116 dp to 50 dp) and fades the toolbar out at once.
     */
    private fun collapseSearchPanel() {
        isExpanded = false
        showAnimator?.start()
        binding.fragmentFenceEditSearchAddressToolbar.animate().alpha(0f).setDuration(100).setStartDelay(0).start()
    }

    private fun dismiss() {
        // Returns silently when the parent is not a `FenceEditSearchAddressPanelFragment`, so
        // nothing is closed.
        val fragment: FenceEditSearchAddressPanelFragment =
            parentFragment as? FenceEditSearchAddressPanelFragment ?: return
        fragment.dismissPanel()
    }

    private fun initAnimators() {
        showInterpolator = f_2()
        hideInterpolator = f_2()
        val margin = TopMarginView()
        margin.addView(binding.backLayout)
        topMarginView = margin
        // Both sets drive the `topMargin` property by name through `ObjectAnimator` over 450 ms,
        // in opposite directions. The pixel values are fixed at creation, using the density at
        // that time.
        showAnimator = AnimatorSet().apply {
            duration = 450
            interpolator = showInterpolator
            playTogether(
                ObjectAnimator.ofInt(
                    topMarginView, "topMargin",
                    dpToPx(116),
                    dpToPx(50)
                )
            )
        }
        hideAnimator = AnimatorSet().apply {
            duration = 450
            interpolator = hideInterpolator
            playTogether(
                ObjectAnimator.ofInt(
                    topMarginView, "topMargin",
                    dpToPx(50), dpToPx(116)
                )
            )
        }
    }

    /**
     * Multiplies dp by the screen density and truncates. Example: at density 2.75, 116 dp gives
     * 319 px and 50 dp gives 137 px (137.5 truncated). Without a context the density is taken as
     * 0, so the result is 0.
     */
    private fun dpToPx(dp: Int): Int {
        val density = context?.resources?.displayMetrics?.density ?: 0f
        return (density * dp).toInt()
    }

    companion object {
        private const val TAG = "FenceEditSearchAddressContentFragment"
    }
}
