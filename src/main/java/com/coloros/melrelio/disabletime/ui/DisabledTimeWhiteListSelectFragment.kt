/*
 * Shows a searchable checklist of apps split into a selected category and a selectable category,
 * and tracks which package names are checked. The app lists come from the launching intent on
 * first creation, or from the saved state after recreation. onGetAppList splits them into the two
 * lists, and refreshPreferences rebuilds both categories from them. Typing in the search view
 * filters both lists by app name and either rebuilds the categories with the matches or shows the
 * empty container. Each checkbox change updates selectedPackages and hands that list to the
 * activity-scoped view model.
 */
package com.coloros.melrelio.disabletime.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.recyclerview.widget.COUIFastScroller
import androidx.recyclerview.widget.RecyclerView
import app.util2.PinyinComparator
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModel
import com.coloros.timemanagement.model.WhiteListApp
import com.coloros.timemanagement.util.nullToFalse
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.searchview.COUISearchViewAnimate
import com.google.android.material.appbar.AppBarLayout
import com.oplus.anim.EffectiveAnimationView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import attrs.ColorAttrs
import color.ColorUtils2
import commonres.AnimationRes
import commonres.CommonIdRes
import device.DeviceUtils
import resource.AppStringRes
import resource.AppXmlRes
import resource.LayoutIds
import resource.MenuRes
import resource.ListDimens
import resource.ViewIds

@AndroidEntryPoint
class DisabledTimeWhiteListSelectFragment : Hilt_DisabledTimeWhiteListSelectFragment(), Preference.OnPreferenceChangeListener {

    companion object {

        private const val TAG = "DisabledTimeWhiteListSelect"
        /**
         * Keys shared by the launching intent and the saved-state bundle; SELECTED and WHOLE are
         * read from both.
         */
        private const val SELECTED = "SELECTED"
        private const val WHOLE = "WHOLE"
        private const val EDIT = "EDIT"
        private const val SEARCH_VALUE = "search_value"
        private const val IN_SEARCH = "in_search"
    }

    /**
     * Looked up by key in onCreatePreferences; if a key is absent the field stays null and every
     * category update on it is skipped.
     */
    private var selectedCategory: COUIPreferenceCategory? = null
    private var selectableCategory: COUIPreferenceCategory? = null
    private lateinit var fastScroller: COUIFastScroller

    /**
     * allApps holds every app and selectedApps the apps passed in as selected; selectableApps is
     * allApps minus the selected packages. Checking a box does not move an app between these
     * lists; only a reload through onGetAppList changes them.
     */
    private var allApps = mutableListOf<WhiteListApp>()
    private var selectedApps = mutableListOf<WhiteListApp>()
    private var selectableApps = mutableListOf<WhiteListApp>()
    /**
     * Hold the name matches for the current non-empty query and are refilled on each query change.
     */
    private val filteredSelectedApps = mutableListOf<WhiteListApp>()
    private val filteredSelectableApps = mutableListOf<WhiteListApp>()
    /**
     * Package names passed to the view model: replaced on load, appended on check, and the first
     * matching entry removed on uncheck.
     */
    private val selectedPackages = arrayListOf<String>()
    private val appNameComparator by lazy { PinyinComparator<WhiteListApp>() }
    /**
     * Set by any preference change and kept across recreation; saveSelectedPackages does nothing
     * until it is true.
     */
    private var isEdited = false
    private var searchViewAnimate: COUISearchViewAnimate? = null
    /**
     * Both are written to the saved state so that search mode and its query can be re-entered
     * after recreation.
     */
    private var searchValue: String = ""
    private var inSearch = false

    private var emptyContainer: View? = null
    private var noResultView: View? = null
    private var emptyAnimation: com.oplus.anim.EffectiveAnimationView? = null

    private val viewModel: DisabledTimeWhiteAppSelectViewModel by activityViewModels()

    override fun getTitle(): String = getString(AppStringRes.whitelist_apps_new)

    /**
     * Adds one DisabledTimeListPreference per app, keyed by package name, with this fragment as
     * its change listener. Does nothing if the fragment is detached or if the list or the category
     * is null.
     */
    private fun addAppPreferences(preferenceCategory: COUIPreferenceCategory?, data: List<WhiteListApp>?) {
        val context = context ?: return
        data?.let {
            preferenceCategory?.apply {
                val itemCount = it.size
                it.forEachIndexed { index, app ->
                    val newItem = DisabledTimeListPreference(context)
                    newItem.apply {
                        onPreferenceChangeListener = this@DisabledTimeWhiteListSelectFragment
                        // The second argument is true for every item but the last: for 3 apps the
                        // values are true, true, false.
                        setWhiteListApp(app, index < itemCount - 1)
                        isChecked = app.isChecked
                        key = app.getAppPackage()
                    }
                    AppLog.d(
                        TAG,
                        "newItem " + newItem + ",pkg =" + app.getAppPackage() + ",name=" + app.getAppName() + ",checked=" + app.isChecked +
                            " , preference.isChecked=" + newItem.isChecked
                    )
                    addPreference(newItem)
                }
            }
        }
    }

    /**
     * Leaves search mode, clears the query without submitting it, hides the empty container and
     * rebuilds both categories from the full lists.
     */
    private fun resetSearch() {
        inSearch = false
        searchViewAnimate?.U()
        searchViewAnimate?.searchView?.setQuery("", false)
        emptyContainer?.visibility = View.GONE
        searchValue = ""
        // Stops any scroll in progress before the list content is replaced.
        listView.stopScroll()
        refreshPreferences()
    }

    /**
     * On first creation the lists come from the intent extras. On restore the flags are read at
     * once, so later code already sees searchValue and inSearch. The lists themselves are rebuilt
     * in a coroutine that waits until the fragment is started.
     */
    private fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            activity?.intent?.let {
                onGetAppList(it.getParcelableArrayListExtra(WHOLE), it.getParcelableArrayListExtra(SELECTED))
            }
        } else {
            isEdited = savedInstanceState.getBoolean(EDIT)
            searchValue = savedInstanceState.getString(SEARCH_VALUE, "")
            inSearch = savedInstanceState.getBoolean(IN_SEARCH, false)
            lifecycleScope.launchWhenStarted {
                // Short pause before rebuilding the restored lists
                delay(50)
                onGetAppList(
                    savedInstanceState.getParcelableArrayList(WHOLE) ?: emptyList(),
                    savedInstanceState.getParcelableArrayList(SELECTED) ?: emptyList()
                )
                // Re-enters search and re-filters with the restored query, because rebuilding the
                // lists just showed the unfiltered data.
                if (inSearch) {
                    startSearch()
                    applySearchQuery(searchValue)
                }
            }
        }
    }

    /**
     * Marks every passed-in selected app as checked, which mutates those objects. selectedPackages
     * is replaced only when selected is non-null. Example: whole [A, B, C] and selected [B] give
     * selectedApps [B] and selectableApps [A, C], each sorted with the pinyin comparator.
     */
    private fun onGetAppList(whole: List<WhiteListApp>?, selected: List<WhiteListApp>?) {
        selectedApps.clear()
        selected?.forEach { app ->
            app.isChecked = true
        }
        selected?.let {
            selectedApps.addAll(it)
            selectedPackages.clear()
            selectedPackages.addAll(it.map { app -> app.getAppPackage() })
        }
        selectedApps.sortWith(appNameComparator)
        allApps.clear()
        whole?.let { allApps.addAll(it) }
        allApps.sortWith(appNameComparator)
        // Apps are matched by package name rather than by object identity, so an app in both lists
        // is shown only in the selected category.
        val existedPkg = selectedApps.asSequence().map { it.getAppPackage() }.toSet()
        selectableApps.clear()
        selectableApps.addAll(allApps.filter { it.getAppPackage() !in existedPkg })
        selectableApps.sortWith(appNameComparator)
        refreshPreferences()
    }

    /**
     * An empty query restores the full lists. Otherwise both lists are filtered by a
     * case-insensitive substring test on the app name: "ma" keeps "Maps" and "Gmail" but drops
     * "Clock". Names whose test yields null are excluded.
     */
    private fun applySearchQuery(query: String) {
        if (query.isEmpty()) {
            refreshPreferences()
            showSearchResultsLayout()
        } else {
            filteredSelectedApps.clear()
            filteredSelectedApps.addAll(selectedApps.filter { it.getAppName().contains(query, true).nullToFalse() })
            filteredSelectableApps.clear()
            filteredSelectableApps.addAll(selectableApps.filter { it.getAppName().contains(query, true).nullToFalse() })

            // The no-result screen appears only when neither list has a match; one match in either
            // list is enough to show results.
            if (filteredSelectedApps.isEmpty() && filteredSelectableApps.isEmpty()) {
                showEmptyState()
            } else {
                updateSearchResults()
            }
        }
    }

    /**
     * Shows the empty container together with its no-result view, loading the pad or the phone
     * animation depending on the device type.
     */
    private fun showEmptyState() {
        emptyContainer?.visibility = View.VISIBLE
        noResultView?.visibility = View.VISIBLE
        if (DeviceUtils.isPad(context)) {
            emptyAnimation?.setAnimation(AnimationRes.noResultInPad)
        } else {
            emptyAnimation?.setAnimation(AnimationRes.noResultInPhone)
        }
        emptyAnimation?.v()
    }

    /**
     * Marks search as active and shows the empty container with the no-result view hidden. The
     * animation call is made only when p() reports true.
     */
    private fun startSearch() {
        searchViewAnimate?.y0()
        emptyContainer?.visibility = View.VISIBLE
        noResultView?.visibility = View.GONE
        inSearch = true
        if (emptyAnimation?.p() == true) {
            emptyAnimation?.u()
        }
    }

    /**
     * Category titles are cleared while results are shown. The selected category is hidden when it
     * has no matches, and the selectable category keeps the visibility it had before. The empty
     * container is hidden last so the results are visible.
     */
    private fun updateSearchResults() {
        selectedCategory?.apply {
            title = null
            if (filteredSelectedApps.isEmpty()) {
                isVisible = false
                removeAll()
            } else {
                isVisible = true
                removeAll()
                addAppPreferences(selectedCategory, filteredSelectedApps)
            }
        }
        selectableCategory?.apply {
            title = null
            removeAll()
            addAppPreferences(selectableCategory, filteredSelectableApps)
        }
        emptyContainer?.visibility = View.GONE
    }

    /**
     * Used for an empty query: it gives the same container state as startSearch but leaves
     * inSearch unchanged.
     */
    private fun showSearchResultsLayout() {
        emptyContainer?.visibility = View.VISIBLE
        noResultView?.visibility = View.GONE
        if (emptyAnimation?.p() == true) {
            emptyAnimation?.u()
        }
    }

    /**
     * Rebuilds both categories from the full lists. Titles are set only when there is at least one
     * selected app, so with none selected the selectable list has no header. The selectable
     * category is always made visible again, since search results may have changed it.
     */
    private fun refreshPreferences() {
        if (selectedApps.isEmpty()) {
            selectedCategory?.apply {
                isVisible = false
                removeAll()
            }
            selectableCategory?.title = null
            selectedCategory?.title = null
        } else {
            selectedCategory?.apply {
                isVisible = true
                removeAll()
                addAppPreferences(this, selectedApps)
            }
            selectedCategory?.setTitle(AppStringRes.whitelist_apps_new)
            selectableCategory?.setTitle(AppStringRes.selectableTitle)
        }
        selectableCategory?.apply {
            isVisible = true
            removeAll()
            addAppPreferences(this, selectableApps)
        }
    }

    /**
     * Passes the live selectedPackages list, not a copy, and only after an edit has happened.
     */
    fun saveSelectedPackages() {
        if (isEdited) {
            viewModel.saveSelectedAppList(selectedPackages)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true)
    }

    /**
     * Search is wired only when the menu item's action view is a COUISearchViewAnimate; otherwise
     * searchViewAnimate stays null and every search call on it does nothing.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuRes.whiteListMenu, menu)
        val searchItem = menu.findItem(ViewIds.searchItem)
        val searchView = searchItem?.actionView
        if (searchView is COUISearchViewAnimate) {
            searchViewAnimate = searchView
            searchView.setQueryHint(searchView.context.getString(AppStringRes.searchHint))
            searchView.u0(toolbar, Gravity.TOP, searchItem)
            searchView.addOnCancelButtonClickListener(DisabledTimeSearchListener(this))
            AppLog.d(TAG, "mSearchValue: $searchValue")
            // A restored non-empty query is put back into the view and re-applied, so recreation
            // keeps the filtered list.
            if (searchValue.isNotEmpty()) {
                searchViewAnimate?.searchView?.setQuery(searchValue, true)
                startSearch()
                applySearchQuery(searchValue)
            }
            // IME_FLAG_NO_FULLSCREEN keeps the keyboard from switching to its full-screen extract
            // mode, for example in landscape.
            searchView.searchView?.searchAutoComplete?.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
            searchView.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filters on every keystroke. Submitting returns false, so the search view handles
                // it in its default way.
                override fun onQueryTextChange(newText: String): Boolean {
                    searchValue = newText
                    applySearchQuery(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Loads the preference XML and keeps the two category references that all later list rebuilds
     * use.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(AppXmlRes.whitelistPreferences)
        selectedCategory = findPreference("selected_list")
        selectedCategory?.setTitle(AppStringRes.whitelist_apps_new)
        selectableCategory = findPreference("selectable_list")
    }

    /**
     * Adds bottom padding chosen by whether the activity uses gesture navigation. Because
     * clipToPadding is false, items scroll through that padding.
     */
    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        recyclerView?.apply {
            val isGestureMode = (activity as? BaseActivity)?.isGestureNavigation() ?: false
            val bottomPadding = if (isGestureMode) {
                context.resources.getDimensionPixelSize(ListDimens.bottomPaddingGesture)
            } else {
                context.resources.getDimensionPixelSize(ListDimens.bottomPaddingNavBar)
            }
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom + bottomPadding)

            setItemViewCacheSize(30)
            clipToPadding = false
            clipChildren = false
            DeviceUtils.setForceDarkAllowed(this, false)
            // The fast scroller starts disabled and is enabled on the first scroll-state change.
            // Its top margin is the status bar height plus thumbMargin: for example, 96 px plus 24
            // px gives 120 px.
            fastScroller = COUIFastScroller(this, context)
            fastScroller.setEnable(false)
            fastScroller.setThumbTopMargin(StatusBarUtil.getStatusBarHeight(context) + resources.getDimensionPixelSize(ListDimens.thumbMargin))
            fastScroller.setThumbBottomMargin(
                context.resources.getDimensionPixelSize(ListDimens.thumbMargin)
            )
            fastScroller.setNeedShowMessage(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    fastScroller.setEnable(true)
                    // The vertical scrollbar is shown only while the list is dragging or settling.
                    recyclerView.isVerticalScrollBarEnabled = newState != RecyclerView.SCROLL_STATE_IDLE
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.childCount > 0) {
                        // Show the first letter of the top visible app's name in the fast scroller
                        val view = recyclerView.findChildViewUnder(
                            0f,
                            recyclerView.resources.getDimensionPixelSize(ListDimens.thumbMargin).toFloat()
                        )
                        // Only rows that carry a WhiteListApp tag change the message; untagged
                        // rows leave the previous letter in place.
                        if (view != null && view.getTag(ViewIds.appTag) != null) {
                            val hit = view.getTag(ViewIds.appTag) as? WhiteListApp
                            fastScroller.setMessage(hit?.getAppName()?.substring(0, 1))
                        }
                    }
                }
            })
        }
        return recyclerView
    }

    /**
     * Inflates the extra layout into the list container. With attachToRoot true the container
     * itself is returned, so the lookups below search inside it. initData runs here, after the
     * preference categories have already been found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.apply {
            val listContainer = findViewById<View>(android.R.id.list_container) as ViewGroup
            val rootView =
                inflater.inflate(LayoutIds.whiteListSelect, listContainer, true)
            emptyContainer = rootView.findViewById(ViewIds.emptyContainer)
            // Tapping the empty container leaves search mode and restores the full lists.
            emptyContainer?.setOnClickListener {
                resetSearch()
            }

            noResultView = rootView.findViewById(ViewIds.noResultView)
            emptyAnimation = rootView.findViewById(ViewIds.emptyAnimation)
            // With a repeat count of 0 the animation plays once per start.
            emptyAnimation?.repeatCount = 0
            initData(savedInstanceState)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        emptyAnimation?.i()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opening search through the menu item only changes the search state; it does not
            // filter anything.
            ViewIds.searchItem -> {
                startSearch()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Any change sets isEdited, even one from a different preference type. A true value adds the
     * app's package and any other value removes it. The list is then saved at once, and returning
     * true accepts the change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        isEdited = true
        if (preference is DisabledTimeListPreference) {
            val app = preference.getWhiteListApp()
            if (app != null) {
                AppLog.d(TAG, "onPreferenceChange $app ,$newValue")
                if (newValue == true) {
                    selectedPackages.add(app.getAppPackage())
                } else {
                    selectedPackages.remove(app.getAppPackage())
                }
                saveSelectedPackages()
            }
        }
        return true
    }

    /**
     * SELECTED is saved as the apps from both lists whose isChecked is true. On restore
     * onGetAppList treats all of them as selected, so an app checked in the selectable list then
     * appears in the selected category. WHOLE keeps the full list so the split can be rebuilt.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val arrayList = arrayListOf<WhiteListApp>()
        arrayList.addAll(selectedApps.filter { app -> app.isChecked })
        arrayList.addAll(selectableApps.filter { app -> app.isChecked })
        outState.putParcelableArrayList(SELECTED, arrayList)
        outState.putParcelableArrayList("WHOLE", arrayListOf<WhiteListApp>().apply { addAll(allApps) })
        outState.putBoolean(EDIT, isEdited)
        outState.putString(SEARCH_VALUE, searchValue)
        outState.putBoolean(IN_SEARCH, inSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appBar = view.findViewById<View>(CommonIdRes.appBar) as AppBarLayout
        // Paints the app bar with the theme's app bar background color.
        appBar.background = ColorDrawable(ColorUtils2.getAttrColor(context, ColorAttrs.appBarBackground))
    }
}
