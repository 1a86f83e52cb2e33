/*
 * Shows a non-draggable bottom sheet where the user picks apps from a list, with a search field
 * that moves between the full list and a separate result list. The nested panel fragment hosts the
 * sheet and clears the shared view model's selection when the sheet goes away, unless its state
 * has just been saved. The view model supplies the app list to the list adapter and keeps the
 * query and search state. Each query is matched by the list adapter, and its matches fill the
 * result adapter. Confirming writes the list adapter's items back to the view model. onViewCreated
 * must fetch the view model and set up the views before onActivityCreated fills the list and
 * restores a search that was open.
 */
package com.coloros.timemanagement.applimit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import model.AppCheckable
import appres.AppStringRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.widget.TopMarginView
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import com.coloros.timemanagement.databinding.LayoutRecyclerBottombarBinding
import com.coloros.timemanagement.util.nullToFalse
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.searchview.COUISearchViewAnimate
import com.garberex.appcompat.toolbar.COUIToolbar
import commonres.AnimationRes
import commonres.CommonIdRes
import commonres.CommonStyleRes
import device.DeviceUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A subclass supplies both adapters and the view model, and the panel fragment below places it in
 * the sheet. It listens for touches on the empty-view overlay, so tapping outside the results
 * during a search closes the search.
 */
abstract class AbsAddAppLimitListFragment<T : AppCheckable, L : AppCheckable> : COUIBottomSheetDialogFragment(), View.OnTouchListener, LifecycleObserver, AppLimitEditHost<T, L> {

    /**
     * Puts the content fragment into the panel's content slot. It also owns when the shared view
     * model's selection and loading count are discarded.
     */
    abstract class AbsAddAppLimitListPanelFragment<T : AppCheckable, L : AppCheckable> : COUIPanelFragment() {
        private lateinit var viewModel: AbsAppLimitSettingViewModel<T, L>
        /**
         * This flag is true only between onSaveInstanceState and the next onStart or
         * onViewCreated. While it is true, onDestroyView keeps the view model's state so a
         * recreated sheet can reuse it.
         */
        private var changeMode = false

        abstract fun createContentFragment(): AbsAddAppLimitListFragment<T, L>

        abstract fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<T, L>

        abstract fun getSettingOkButtonColorResId(): Int

        override fun initView(view: View) {
            super.initView(view)
            hideDragView()
            val fragment = createContentFragment()
            childFragmentManager.beginTransaction().replace(contentResId, fragment).commit()
        }

        /**
         * A sheet closed normally resets the selection and loading count. A view torn down right
         * after its state was saved keeps them.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            if (!changeMode) {
                viewModel.reset()
                viewModel.resetLoadingCount()
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            changeMode = true
        }

        override fun onStart() {
            super.onStart()
            changeMode = false
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            activity?.let {
                viewModel = getViewModel(it)
            }
            changeMode = false
        }
    }

    private lateinit var backAnimator: ObjectAnimator
    private lateinit var backInterpolator: Interpolator
    private lateinit var backSet: android.animation.AnimatorSet
    private lateinit var binding: LayoutRecyclerBottombarBinding
    /**
     * These are the list positions from the most recent search. The value is null until a query
     * has been matched, and notifyChangedItems then does nothing.
     */
    private var changedPositions: List<Int>? = null
    /**
     * This is true once animateBack has run and false after animateToSearch. The query listener
     * ignores text while it is true, so typing during the collapse animation does not rebuild the
     * results.
     */
    private var listMode = false
    private lateinit var listTopMargin: TopMarginView
    private val location = IntArray(2)
    /**
     * This follows the search view's state, 1 setting it and 0 clearing it. It lets an emptied
     * query restore the full list only while a search is open.
     */
    private var searchMode = false
    private lateinit var searchTopMargin: TopMarginView
    private lateinit var searchInterpolator: Interpolator
    private lateinit var toSearchAnimator: ObjectAnimator
    /**
     * This is kept nullable so onTouch can ask whether the expand animation is still running
     * before any search has started.
     */
    private var toSearchSet: android.animation.AnimatorSet? = null
    private var toolbar: COUIToolbar? = null

    private val resultAdapter by lazy { createResultAdapter() }
    private val listAdapter by lazy { createListAdapter() }

    lateinit var viewModel: AbsAppLimitSettingViewModel<T, L>

    /**
     * Collapses the search over 225 ms. The search field slides from the toolbar top to 16 dp
     * above the toolbar bottom. The list margin grows from 58 to 98 dp, which is 174 to 294 px at
     * density 3. The toolbar fades back in after a 100 ms delay.
     */
    private fun animateBack() {
        listMode = true
        backAnimator = ObjectAnimator.ofInt(
            searchTopMargin, "topMargin", binding.toolbar.top, binding.toolbar.bottom - 16.dpToPx()
        )
        this.backSet = AnimatorSet().apply {
            setDuration(225L)
            setInterpolator(backInterpolator)
            playTogether(backAnimator, ObjectAnimator.ofInt(listTopMargin, "topMargin", 58.dpToPx(), 98.dpToPx()))
        }
        backSet.start()
        toolbar?.animate()?.alpha(1.0f)?.setDuration(100L)?.setStartDelay(100L)?.start()


        // If no empty-result panel is showing, the overlay fades out and is only set to GONE when
        // the fade ends. Otherwise the panel and the overlay are hidden at once.
        if (binding.searchResultPanel.container.visibility != View.VISIBLE) {
            binding.emptyView.animate().alpha(0.0f).setDuration(100L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.emptyView.visibility = View.GONE
                }
            }).start()
        } else {
            binding.searchResultPanel.container.visibility = 8
            binding.emptyView.visibility = 8
            binding.emptyView.alpha = 0f
            if (binding.searchResultPanel.emptyAnimation.p()) {
                binding.searchResultPanel.emptyAnimation.u()
            }
        }
        // Clearing the results means an old match list cannot reappear when the next search opens.
        resultAdapter.submitList(emptyList())
    }

    /**
     * Reverses animateBack over 450 ms. The field moves up to the toolbar's top and the list
     * margin shrinks from 98 to 58 dp, while the toolbar fades out at once.
     */
    private fun animateToSearch() {
        listMode = false
        toSearchAnimator = ObjectAnimator.ofInt(
            searchTopMargin, "topMargin", binding.searchView.top, binding.toolbar.top
        )
        toSearchSet = AnimatorSet().apply {
            setDuration(450L)
            setInterpolator(searchInterpolator)
            playTogether(toSearchAnimator, ObjectAnimator.ofInt(listTopMargin, "topMargin", 98.dpToPx(), 58.dpToPx()))
        }
        toSearchSet?.start()
        toolbar?.animate()?.alpha(0.0f)?.setDuration(100L)?.setStartDelay(0L)?.start()
        // The touch-catching overlay is shown only when no query is left over. A restored query
        // goes straight to results through the query listener.
        if (viewModel.getSearchText().isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyView.alpha = 0f
            binding.emptyView.animate().alpha(1.0f).setDuration(100L).setListener(null).start()
        }
    }

    /**
     * ObjectAnimator sets the "topMargin" property on these wrappers by reflection, so the list
     * and the search view move through them. The animate methods need these fields set first.
     */
    private fun initTopMarginViews() {
        searchInterpolator = com.garberex.appcompat.animation.f_2 ()
        backInterpolator = com.garberex.appcompat.animation.f_2 ()
        listTopMargin = TopMarginView().apply {
            addView(binding.recyclerView)
        }
        searchTopMargin = TopMarginView().apply {
            addView(binding.searchView)
        }
    }

    private fun setupViews() {
        toolbar = binding.toolbar.apply {
            setIsTitleCenterStyle(true)
            // The first callback throws away the pending selection. The second commits the list
            // adapter's items.
            setupToolbar(getString(AppStringRes.add_app_limit_title), {
                viewModel.reset()
                viewModel.resetLoadingCount()
            }, {
                confirmSelection()
            })
        }
        // The function button starts disabled and is enabled further down only if the view model
        // already holds selected apps.
        updateFuncButton(false)

        binding.searchView.apply {
            this.getSearchView()?.getSearchAutoComplete()?.let {
                // IME_ACTION_DONE sends the keyboard's Done key to onSearchEditorAction.
                // IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract editor from replacing the
                // sheet.
                it.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
                it.setOnEditorActionListener { v, actionId, event -> onSearchEditorAction(v, actionId, event) }
            }
            addOnStateChangeListener { oldState, newState -> onSearchStateChanged(this@apply, oldState, newState) }
            setIconCanAnimate(false)
            this.getSearchView()?.getSearchAutoComplete()?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
            setOnClickListener { onSearchViewClick(it) }
            functionalButton.setOnClickListener { onSearchFunctionalClick(it) }
            v0()
        }

        binding.recyclerView.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(context))
        }

        binding.searchResultPanel.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(context))
        }

        // The overlay consumes all touches through onTouch, so the list underneath cannot be
        // scrolled while a search is open with an empty query.
        binding.emptyView.setOnTouchListener(this)
        binding.searchResultPanel.emptyAnimation.setRepeatCount(0)
        updateFuncButton(viewModel.getSelectedApps()?.isNotEmpty().nullToFalse())
        setupSearchListener()
    }

    /**
     * Done with at least one match commits the selection and closes the search. Returning false
     * then lets the TextView run its default Done handling. Every other action is consumed.
     */
    private fun onSearchEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        AppLog.d("appLimit searchApp onAction: $actionId ${resultAdapter.getItems().size}")
        if (actionId == EditorInfo.IME_ACTION_DONE && resultAdapter.getItems().isNotEmpty()) {
            confirmSelection()
            collapseSearch()
            return false
        }
        return true
    }

    /**
     * The new state is stored in the view model so onActivityCreated can reopen the search after
     * recreation. State 0 collapses, 1 expands, and any other value only updates the view model.
     */
    private fun onSearchStateChanged(view: COUISearchViewAnimate, oldState: Int, newState: Int) {
        viewModel.setEditRound(newState)
        when (newState) {
            0 -> {
                searchMode = false
                binding.searchResultPanel.root.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                log(view::class.java.simpleName, "animBack")
                animateBack()
            }
            1 -> {
                searchMode = true
                log(view::class.java.simpleName, "animToSearch")
                animateToSearch()
            }
        }
    }

    /**
     * The click acts only when the search is collapsed, state 0, so clicks on an open field change
     * nothing.
     */
    private fun onSearchViewClick(view: View?) {
        if (binding.searchView.searchState == 0) {
            binding.searchView.O(1)
        }
    }

    /**
     * All of the list adapter's items are written back, not only the search matches. Bumping the
     * view model's reload counter follows, so the change is seen only after the selection is
     * stored.
     */
    private fun confirmSelection() {
        viewModel.setSelectedApps(listAdapter.getItems())
        viewModel.incrementReloadInstructionTrigger()
    }

    /**
     * Reacting only to ACTION_UP handles one back press once. The result comes from
     * collapseSearch: true consumes the key when a search was open, and false leaves back to the
     * dialog.
     */
    private fun onDialogKeyBack(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            collapseSearch()
        } else {
            false
        }
    }

    /**
     * Returns whether a search was open, state 1, so back-key callers know if the event was used.
     */
    private fun collapseSearch(): Boolean {
        if (binding.searchView.searchState != 1) {
            return false
        }
        binding.searchView.O(0)
        return true
    }

    abstract fun createListAdapter(): AbsAddAppLimitListAdapter<T, *>

    abstract fun createResultAdapter(): AbsAddAppLimitListAdapter<T, *>

    /**
     * Rebinds the rows found by the latest search, so checkbox changes made in the result list
     * show up in the full list.
     */
    fun notifyChangedItems() {
        changedPositions?.forEach {
            listAdapter.notifyItemChanged(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hide the first child of the sheet's container
        (dialog as? COUIBottomSheetDialog)?.getContentView()?.parent?.let {
            (it as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE
        }
        listAdapter.submitList(viewModel.getAppList())
        // An edit round of 1 means a search was open when state was saved, so the search view is
        // put back into that state.
        if (viewModel.getEditRound() == 1) {
            binding.searchView.N(1)
            if (viewModel.getSearchText().isNotEmpty()) {
                // Restore the previous query once the search view has expanded
                lifecycleScope.launch {
                    delay(100L)
                    binding.searchView.getSearchView().setQuery(viewModel.getSearchText(), true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDraggable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = COUIBottomSheetDialog(requireContext(), CommonStyleRes.DefaultBottomSheetDialog)
        dialog.behavior.setDraggable(false)
        // Below API 33 back arrives as a key event, so the key listener handles it there. The back
        // callback is registered on every version and closes an open search before it dismisses
        // the sheet.
        if (!OS16BackPressAdapter.isAtLeastApi33) {
            dialog.setOnKeyListener { di, keyCode, event -> onDialogKeyBack(di, keyCode, event) }
        }
        OS16BackPressAdapter.registerDialogBackCallback(dialog) {
            if (binding.searchView.searchState == 1) {
                binding.searchView.O(0)
            } else {
                dialog.dismiss()
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutRecyclerBottombarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.searchResultPanel.emptyAnimation.i()
    }

    /**
     * A touch that starts while the expand animation is still running is swallowed, so it cannot
     * close the search midway. Every event is consumed, and none reaches the views underneath.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (toSearchSet?.isRunning == true) {
                return true
            }
            binding.searchView.O(0)
        }
        return true
    }

    /**
     * The view model has to exist before setupViews, which reads the selected apps. Nothing is set
     * up while the fragment has no activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            viewModel = getViewModel(it)
            setupViews()
            initTopMarginViews()
        }
    }

    /**
     * The binding check lets the view model call this before onCreateView without a crash.
     */
    fun updateFuncButton(enabled: Boolean) {
        if (::binding.isInitialized) {
            binding.toolbar.menu.findItem(CommonIdRes.btn_func).isEnabled = enabled
        }
    }

    /**
     * Scales by screen density and truncates. With 16 dp at density 2.75 this gives 44 px, and
     * with no context the density is 0, giving 0.
     */
    private fun Int.dpToPx(): Int {
        return ((context?.resources?.displayMetrics?.density ?: 0f) * this).toInt()
    }

    private fun onSearchFunctionalClick(view: View?) {
        binding.searchView.O(0)
    }

    private fun setupSearchListener() {
        binding.searchView.getSearchView().setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            // Every change stores the text and listMode in the view model, even when the list is
            // not searched.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.setSearchText(newText)
                viewModel.setInitialized(listMode)
                val gone = View.GONE
                // The list adapter returns a pair of matched positions and matched items.
                // Emptiness is judged by the positions, and an empty pair shows the day or night
                // no-result animation in place of the result list.
                if (!TextUtils.isEmpty(newText) && !listMode) {
                    log("AbsAddAppLimitListFragment", "onQueryTextChange search: $newText")
                    val searchResult = listAdapter.searchItems(newText)
                    changedPositions = searchResult.first
                    resultAdapter.submitList(searchResult.second)
                    binding.recyclerView.visibility = gone
                    binding.emptyView.visibility = gone
                    binding.searchResultPanel.root.visibility = View.VISIBLE
                    if (searchResult.first.isEmpty()) {
                        binding.searchResultPanel.recyclerView.visibility = gone
                        binding.searchResultPanel.container.visibility = View.VISIBLE
                        if (DeviceUtils.isNightMode(context)) {
                            binding.searchResultPanel.emptyAnimation.setAnimation(AnimationRes.no_search_result_night)
                        } else {
                            binding.searchResultPanel.emptyAnimation.setAnimation(AnimationRes.no_search_result)
                        }
                        binding.searchResultPanel.emptyAnimation.v()
                    } else {
                        binding.searchResultPanel.container.visibility = gone
                        binding.searchResultPanel.recyclerView.visibility = View.VISIBLE
                        if (binding.searchResultPanel.emptyAnimation.p()) {
                            binding.searchResultPanel.emptyAnimation.u()
                        }
                    }
                } else if (searchMode) {
                    resultAdapter.submitList(emptyList())
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.VISIBLE
                    binding.searchResultPanel.root.visibility = gone
                }
                return true
            }
        })
    }

    companion object
}
