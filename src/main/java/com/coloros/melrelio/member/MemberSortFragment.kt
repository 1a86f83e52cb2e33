/*
 * Lets the user reorder a member's data items and move them between two lists. Item ids arrive
 * through the activity intent and are kept in the view model. sortAdapter shows viewModel.hideList
 * in the draggable filterList, and hideAdapter shows viewModel.sortList in binding.sortList. Every
 * move or drag sets isSorted, refreshes both adapters and their empty-state texts, and calls
 * viewModel.sync(userId). A looping guide animation shows until the first interaction, and a
 * stored preference keeps it from showing again. Changes in the member's subscribeContent,
 * reported through the instruction manager and the view model, add flags to these lists or remove
 * flags from them.
 */
package com.coloros.melrelio.member

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.MemberEventTracker
import icons.NavigationIcons
import app.ui.listener.ItemActionListener
import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.FragmentMemberDataSortBinding
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager
import com.coloros.melrelio.member.sort.DataHideItemAdapter
import com.coloros.melrelio.member.sort.DataSortItemAdapter
import com.coloros.melrelio.member.sort.DataSortItemTouchHelperCallBack
import com.coloros.melrelio.member.utils.SortListHelper
import com.coloros.melrelio.member.viewmodel.MemberDataSortViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class MemberSortFragment : Hilt_MemberSortFragment(), ItemActionListener, MemberDetailInstructionManager.Listener {
    @Inject
    lateinit var memberDetailInstructionManager: MemberDetailInstructionManager
    /**
     * Assigned in onCreateView, so every method that touches the views must run after that.
     */
    lateinit var binding: FragmentMemberDataSortBinding
    private var sortAdapter: DataSortItemAdapter? = null
    private var hideAdapter: DataHideItemAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var memberInfo: MemberBasicInfo? = null
    /**
     * Holds both id lists plus the isSorted and isHidden flags that the listeners below read and
     * write.
     */
    val viewModel by viewModels<MemberDataSortViewModel>()
    /**
     * Stays empty when the intent has no member info. It is the key passed to sync and the filter
     * applied to shareDataLiveData.
     */
    private var userId: String = ""

    /**
     * isHidden is true only while the guide is visible, so clearing it here means later
     * interactions skip this method.
     */
    private fun hideGuide() {
        binding.rightLayout.visibility = View.GONE
        binding.loadingAnimation.i()
        saveGuideShowStatus()
        viewModel.isHidden = false
    }

    private fun setupActionBar() {
        binding.appBarLayout.bringToFront()
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        val appCompatActivity: AppCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(binding.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.title = resources.getString(MemberStrings.dataSortTitle)
        binding.toolbar.setNavigationIcon(NavigationIcons.back)
        binding.toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description)
        binding.toolbar.setNavigationOnClickListener {
            // RESULT_OK_CHANGED is set only after a move or a drag. Flag updates from
            // subscribeContent changes do not set isSorted.
            if (hasDataChanged()) {
                appCompatActivity.setResult(DataSortActivity.RESULT_OK_CHANGED)
            }
            appCompatActivity.finish()
        }

        val upTip = (activity as? DataSortActivity)?.createTopView()
        if (upTip != null) {
            // Index 0 places the optional top view before the toolbar inside the app bar.
            binding.appBarLayout.addView(upTip, 0, upTip.layoutParams)
        }
    }

    private fun setupViews() {
        setupActionBar()
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // Both adapters stay null when the fragment is detached, which turns every later adapter?.
        // call into a no-op.
        sortAdapter = activity?.let { DataSortItemAdapter(it, this) }
        hideAdapter = activity?.let { DataHideItemAdapter(it) }

        binding.sortList.setOverScrollEnable(false)
        binding.sortList.isNestedScrollingEnabled = false
        binding.sortList.layoutManager = COUILinearLayoutManager(binding.sortList.context, RecyclerView.VERTICAL, false)
        binding.sortList.adapter = hideAdapter
        ViewCompat.setNestedScrollingEnabled(binding.sortList, true)

        binding.filterList.setOverScrollEnable(false)
        binding.filterList.isNestedScrollingEnabled = false
        binding.filterList.layoutManager = COUILinearLayoutManager(binding.filterList.context, RecyclerView.VERTICAL, false)
        binding.filterList.adapter = sortAdapter
        ViewCompat.setNestedScrollingEnabled(binding.filterList, true)

        // Dragging is attached only to filterList, and onItemAction starts drags through this same
        // helper.
        sortAdapter?.let {
            val callback: ItemTouchHelper.Callback = DataSortItemTouchHelperCallBack(it)
            itemTouchHelper = ItemTouchHelper(callback).also { helper ->
                helper.attachToRecyclerView(binding.filterList)
            }
        }
    }

    /**
     * Shows titleText in place of binding.sortList whenever viewModel.sortList is empty.
     */
    private fun refreshHideEmptyState() {
        AppLog.d(TAG, "refreshDataHideTipAndRV---hideData.isEmpty()=${viewModel.sortList.isEmpty()}")
        if (viewModel.sortList.isEmpty()) {
            binding.sortList.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.sortList.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
        }
    }

    /**
     * Shows subtitleText in place of filterList whenever viewModel.hideList is empty.
     */
    private fun refreshShowEmptyState() {
        AppLog.d(TAG, "refreshDataShowTipAndRV---showData.isEmpty()=${viewModel.hideList.isEmpty()}")
        if (viewModel.hideList.isEmpty()) {
            binding.filterList.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.filterList.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
        }
    }

    /**
     * Gives both adapters their current lists before measuring. Each list and its container is
     * then re-measured and laid out again, so the containers follow the new item counts.
     */
    private fun remeasureLists() {

        hideAdapter?.setItems(viewModel.sortList)
        sortAdapter?.setItems(viewModel.hideList)

        binding.sortList.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.leftLayout.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.sortList.requestLayout()
        binding.leftLayout.requestLayout()

        binding.filterList.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.centerLayout.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.filterList.requestLayout()
        binding.centerLayout.requestLayout()
    }

    /**
     * true (drag started) turns rebound scrolling off and makes the scroll view consume touches;
     * false reverses both.
     */
    private fun setReboundScrollEnabled(enabled: Boolean) {
        if (enabled) {
            binding.scrollView.setReboundScrollEnable(false)
            setGuideTouchListener(true)
        } else {
            binding.scrollView.setReboundScrollEnable(true)
            setGuideTouchListener(false)
        }
    }

    /**
     * Loops the guide animation without end, restarting it each time. isHidden = true marks the
     * guide as on screen.
     */
    private fun showGuide() {
        binding.loadingAnimation.setAnimation(getLottieRes())
        binding.loadingAnimation.repeatCount = ValueAnimator.INFINITE
        binding.loadingAnimation.repeatMode = ValueAnimator.RESTART
        binding.loadingAnimation.v()

        binding.rightLayout.visibility = View.VISIBLE
        viewModel.isHidden = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMemberDataSortBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        // A guide still on screen when the view goes away counts as seen and is stored.
        if (viewModel.isHidden) {
            saveGuideShowStatus()
        }
        binding.loadingAnimation.i()
        super.onDestroyView()
        // Paired with addListener in initEvent, so no callback arrives after the view is gone.
        memberDetailInstructionManager.removeListener(this)
    }

    override fun onPause() {
        super.onPause()

        binding.loadingAnimation.u()
    }

    override fun onStart() {
        super.onStart()
        binding.loadingAnimation.x()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters must exist before initData hands them items, and initEvent registers
        // listeners on those adapters.
        setupViews()
        initData()
        initEvent()
        initObserver()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        memberDetailInstructionManager.addListener(this)

        // Tapping an item in binding.sortList appends its id to viewModel.hideList. For example,
        // hideList [1, 2] plus id 5 becomes [1, 2, 5]. The lists are then rebuilt and synced, and
        // the guide is dismissed.
        hideAdapter?.setOnAddToShowListener(object : DataHideItemAdapter.OnAddToShowListener {
            override fun onAddToShow(call: Int, position: Int) {
                viewModel.isSorted = true
                AppLog.d(TAG, "onAddToShow------")
                viewModel.hideList.add(call)
                remeasureLists()
                sortAdapter?.notifyItemChanged(position)
                refreshHideEmptyState()
                refreshShowEmptyState()
                viewModel.sync(userId)
                if (viewModel.isHidden) {
                    hideGuide()
                }
            }

        })

        // The opposite direction: an item from the draggable list is appended to
        // viewModel.sortList, then the lists are refreshed and synced.
        sortAdapter?.setOnAddToShowListener(object : DataSortItemAdapter.OnAddToShowListener {
            override fun onAddToShow(call: Int, position: Int) {
                AppLog.d(TAG, "onAddToHide------")
                viewModel.isSorted = true
                viewModel.sortList.add(call)
                remeasureLists()
                hideAdapter?.notifyItemChanged(position)
                refreshHideEmptyState()
                refreshShowEmptyState()
                viewModel.sync(userId)
                if (viewModel.isHidden) {
                    hideGuide()
                }
            }

        })

        // At drag start the scroll view stops scrolling and consumes touches, so the drag does not
        // fight the scroll.
        sortAdapter?.setOnItemLongClickListener(object : DataSortItemAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View?) {
                AppLog.d(TAG, "onItemLongClick------")
                setReboundScrollEnabled(true)
                if (viewModel.isHidden) {
                    hideGuide()
                }
            }
        })

        // Dropping an item counts as a change, restores scrolling and syncs the new order.
        sortAdapter?.setOnItemDragFinishListener(object : DataSortItemAdapter.OnItemDragFinishListener {
            override fun onItemDragFinish(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
                AppLog.d(TAG, "DragFinish------")
                viewModel.isSorted = true
                setReboundScrollEnabled(false)
                viewModel.sync(userId)
            }
        })

        // Returning false lets the scroll view keep handling the touch. The first drag replaces
        // this listener through setGuideTouchListener.
        binding.scrollView.setOnTouchListener { _, _ ->
            if (viewModel.isHidden) {
                hideGuide()
            }
            false
        }
    }

    private fun initData() {
        // Synchronous read: true means the guide was already shown or dismissed.
        val isShown = dataStore.readBooleanSync(PreferenceKeys.memberCardSortGuidesKey)


        memberInfo = activity?.intent?.getParcelableExtra("key_member_info")
        userId = memberInfo?.userId ?: ""

        (activity?.intent?.getSerializableExtra("key_show_data_list") as MutableList<Int>).also {
            // The intent's show list becomes viewModel.hideList, the list behind the draggable
            // adapter.
            viewModel.hideList = it
        }

        (activity?.intent?.getSerializableExtra("key_hide_data_list") as MutableList<Int>).also {
            viewModel.sortList = it
        }
        // Deprecated ids are removed only from the draggable list, and before the size check
        // below.
        SortListHelper.removeDeprecatedSortItems(viewModel.hideList)

        // The guide needs at least two draggable items, since a single item has nothing to be
        // reordered against.
        if (viewModel.hideList.size > 1 && !isShown && activity != null) {
            showGuide()
        }

        sortAdapter?.setItems(viewModel.hideList)
        hideAdapter?.setItems(viewModel.sortList)

        refreshShowEmptyState()
        refreshHideEmptyState()

        context?.let { MemberEventTracker.trackEnterSort(it) }
    }

    private fun initObserver() {
        memberDetailInstructionManager.shareDataLiveData.observe(
            viewLifecycleOwner
        ) {
            // shareDataLiveData is shared by all members, so only events whose first value matches
            // this member trigger a refresh.
            if (userId == it.first) {
                // A null familyId is passed on as 0.
                memberInfo?.let { it ->
                    viewModel.refreshMemberInfo(
                        MemberOriginInfo(
                            it.familyId ?: 0, it.userId, it.userPhoto, it.userName
                        )
                    )
                }
            }

        }

        viewModel.memberInfoLiveData.observe(
            viewLifecycleOwner
        ) {
            it?.also {
                val newSubscribeContent = it.subscribeContent
                memberInfo?.apply {
                    AppLog.d(
                        TAG,
                        "onRequestPermissionChange-------it.subscribeContent==${this.subscribeContent}----subscribeContent=${newSubscribeContent}"
                    )
                    // A rise or no change in subscribeContent, such as 3 to 7, adds flags to the
                    // draggable list. A drop, such as 7 to 3, removes flags from both lists.
                    if (this.subscribeContent <= newSubscribeContent) {

                        SortListHelper.addFlagsToSortList(
                            this.subscribeContent,
                            newSubscribeContent,
                            viewModel.hideList
                        )
                    } else {
                        SortListHelper.removeFlagsFromLists(
                            this.subscribeContent,
                            newSubscribeContent,
                            viewModel.hideList,
                            viewModel.sortList
                        )
                    }

                    // Storing the new info makes the next change compare against this
                    // subscribeContent.
                    this@MemberSortFragment.memberInfo = it
                    viewModel.sync(userId)
                    sortAdapter?.setItems(viewModel.hideList)
                    hideAdapter?.setItems(viewModel.sortList)
                    refreshShowEmptyState()
                    refreshHideEmptyState()
                }
            }
        }
    }

    // Returning true swallows touches on the scroll view while an item is being dragged
    @SuppressLint("ClickableViewAccessibility")
    private fun setGuideTouchListener(status: Boolean) {
        // With status false the scroll view handles touches again, and the guide-dismissing
        // listener from initEvent is no longer installed.
        binding.scrollView.setOnTouchListener { _, _ ->
            status
        }
    }

    /**
     * Animation asset used by the sort guide.
     */
    private fun getLottieRes(): String = "scroll_bottom_blue.json"

    fun hasDataChanged(): Boolean {
        // true once any move or drag has happened in this view model.
        return viewModel.isSorted
    }

    override fun onPermissionRequested(state: Int) {

    }

    /**
     * Called by sortAdapter to begin a drag. Nothing happens when the touch helper was not
     * created.
     */
    override fun onItemAction(holder: RecyclerView.ViewHolder) {
        holder?.let {
            itemTouchHelper?.startDrag(it)
        }
    }

    companion object {
        private const val TAG = "MemberSortFragment"
    }

    private fun saveGuideShowStatus() {
        // The write runs in GlobalScope on the IO dispatcher, so it finishes even after the
        // fragment is destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            saveData(dataStore, PreferenceKeys.memberCardSortGuidesKey, true)
        }
    }
}
