/*
 * Shows a pick list of supported countries with their mobile prefixes, grouped under pinned letter
 * headers with a side index bar, and returns the tapped entry to the caller as the activity
 * result. Data comes from a cached list first and then from the server through the view model.
 * Each load goes through CountriesSupportLoadAndSortLoader, which fills mSource and mSectionIndex
 * and hands mSource to PinnedAdapter. Typing in the search header filters mSource into an
 * ungrouped result list, and clearing the text restores the grouped list. NearSearchView state
 * changes drive animToSearch and animBack, which slide the app bar away, fade the toolbar and show
 * a touchable foreground that cancels search, while the isHasQueryText and isAnmiEnd flags are
 * shared by the search, touch, focus and back-key handlers.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.country;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.utils.NearDarkModeHelper;
import com.heytap.nearx.uikit.utils.NearDarkModeUtil;
import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearSearchView;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.nearx.uikit.widget.NearTouchSearchView;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.R;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryGroup;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.utils.TranslucentBarUtil;
import com.platform.usercenter.sdk.verifysystembasic.utils.VerifySysSpHelper;
import com.platform.usercenter.sdk.verifysystembasic.utils.ViewPaddingTopSetter;
import com.platform.usercenter.sdk.verifysystembasic.utils.ViewTopMarginSetter;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.sdk.verifysystembasic.widget.PinnedSectionListView;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.tools.datastructure.Sets;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.Views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.inject.Provider;

/**
 * 选择国家/区号
 */
public class SelectSupportCountryAreaCodeActivity extends AppCompatActivity
        implements
        NearTouchSearchView.TouchSearchActionListener, NearSearchView.OnStateChangeListener, Toolbar.OnMenuItemClickListener {
    private static final String TAG = "SelectSupportCountryAreaCodeActivity";

    /**
     * Boolean intent extra read in initData; when it is true, finish plays the zoom-fade and
     * push-down exit transition.
     */
    public static final String KEY_EXTRA_LAUNCHER_IN_MODAL = "EXTRA_OPEN_IN_MODAL";

    /**
     * 传递数据的key
     **/
    public static final String KEY_EXTRA_SELECT_COUNTRYCODE = "EXTRA_SELECT_COUNTRYCODE";

    /**
     * 启动请求码
     **/
    public static final int REQUESTCODE_SELECT_COUNTRYCODE = 950;

    /**
     * 是否以模态方式打开
     */
    private boolean mIsOpenInModal;

    /**
     * Foreground overlay shown over the list while searching with an empty query; touching it
     * cancels search. It is package-visible so the companion animator listener can hide it.
     */
    ImageView mBackGround = null;
    private NearToolbar mToolbar;
    private NearAppBarLayout mColorAppBarLayout;
    private LinearLayout mContainer;
    /**
     * 带分组功能的列表控件
     */
    private PinnedSectionListView mListView;
    private PinnedAdapter mAdapter;

    /**
     * SearchView
     */
    private SearchView mSearchView;

    /**
     * 国家集合信息
     **/
    private ArrayList<CountryHeader> mSource;

    /**
     * 侧边栏控件
     */
    private NearTouchSearchView mSpellBar;

    /**
     * 索引条对应的位置信息
     **/
    private LinkedHashMap<String, Integer> mSectionIndex;

    /**
     * Both animators are created lazily on the first animToSearch and played in reverse by
     * animBack; they stay null until then.
     */
    private ObjectAnimator mSearchAnimator;
    private ObjectAnimator mContainerPaddingAnimator;
    private NearSearchView mSearchViewGroup;
    private ViewTopMarginSetter searchMarginTopSetter;
    private ViewPaddingTopSetter viewPaddingTopSetter;
    /**
     * Curve used when entering search, with a separate curve for leaving it; each is set on the
     * animators before every start or reverse.
     */
    protected Interpolator mCubicBezierInterpolator;
    protected Interpolator mCubicBezierOutInterpolator;

    Provider<ViewModelProvider.Factory> mFactoryProvider;
    VerifySysBasicViewModel mVerifySysBasicViewModel;

    /**
     * True while the search box holds text and the list shows filtered results; the back key,
     * focus and query handlers read it.
     */
    private boolean isHasQueryText = false;
    /**
     * False while NearSearchView runs its own state animation, so foreground taps are passed on
     * until the animation finishes.
     */
    private boolean isAnmiEnd = true;

    /**
     * Milliseconds for the toolbar and foreground fades.
     */
    protected int mFadeDuration = 150;

    /**
     * Milliseconds for the app bar slide and the container padding animation.
     */
    protected int mLineDuration = 250;

    /**
     * Cleared by refreshData when the index has almost no letters; needShowSpellBar reads it only
     * for English locales.
     */
    private boolean isShowSpellBar = true;

    /**
     * Returns to the normal state by reversing the animators that animToSearch built and fading
     * the toolbar back in. The foreground fades out and is then set GONE so it no longer catches
     * touches.
     */
    private void animBack() {
        if (needShowSpellBar()) {
            mSpellBar.setVisibility(View.VISIBLE);
            mSpellBar.closing();
        }
        mSearchAnimator.setInterpolator(mCubicBezierOutInterpolator);
        mContainerPaddingAnimator.setInterpolator(mCubicBezierOutInterpolator);
        mSearchAnimator.reverse();
        mContainerPaddingAnimator.reverse();
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.animate().alpha(1).setDuration(mFadeDuration).start();
        ViewPropertyAnimator animator = mBackGround.animate().alpha(0).setDuration(mFadeDuration);
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                mBackGround.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Enters search: the app bar's top margin animates from the search header's current margin to
     * minus the app bar height, sliding the bar out of view, while the container's top padding
     * animates to zero. For example, a 168px app bar with margin 0 animates its margin from 0 to
     * -168. The foreground is reset to alpha 0 and then faded in over the list.
     */
    private void animToSearch() {
        if (needShowSpellBar()) {
            mSpellBar.setVisibility(View.INVISIBLE);
            mSpellBar.closing();
        }
        // Built once, so every later entry reuses the start and end values measured on the first
        // one.
        if (mSearchAnimator == null) {
            searchMarginTopSetter = new ViewTopMarginSetter();
            searchMarginTopSetter.addView(mColorAppBarLayout);
            int start = ViewTopMarginSetter.getViewTopMargin(mSearchViewGroup);
            int end = mColorAppBarLayout.getHeight();
            mSearchAnimator = ObjectAnimator.ofInt(searchMarginTopSetter, "topMargin", start, -end);
            mSearchAnimator.setDuration(mLineDuration);
            viewPaddingTopSetter = new ViewPaddingTopSetter(mContainer);
            mContainerPaddingAnimator = ObjectAnimator.ofInt(viewPaddingTopSetter, "paddingTop", mContainer.getPaddingTop(), 0);
            mContainerPaddingAnimator.setDuration(mLineDuration);
        }
        mSearchAnimator.setInterpolator(mCubicBezierInterpolator);
        mContainerPaddingAnimator.setInterpolator(mCubicBezierInterpolator);
        mSearchAnimator.start();
        mContainerPaddingAnimator.start();
        mToolbar.animate().alpha(0).setDuration(mFadeDuration).start();
        mBackGround.setVisibility(View.VISIBLE);
        mBackGround.setAlpha(0);
        mBackGround.animate().alpha(1).setDuration(mFadeDuration).start();
    }

    @Override
    public void finish() {
        super.finish();

        // Only modal launches override the exit transition; the call follows super.finish so it
        // applies to this exit.
        if (mIsOpenInModal) {
            overridePendingTransition(R.anim.nx_zoom_fade_enter, R.anim.nx_push_down_exit_activitydialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that mFactoryProvider is set before the view
        // model is fetched below.
        VerifySystemAppInject.Companion.getInstance().
                provideVerifySystemBasicComponentFactory().create().inject(this);
        super.onCreate(savedInstanceState);
        TranslucentBarUtil.INSTANCE.toStatusbarLight(getWindow(), this);
        NearThemeOverlay.getInstance().applyThemeOverlays(this);
        mCubicBezierInterpolator = new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
        mCubicBezierOutInterpolator = new PathInterpolator(0.3f, 0.0f, 0.9f, 1.0f);
        setContentView(R.layout.verify_sys_activity_select_country_code);
        mVerifySysBasicViewModel = ViewModelProviders.of(this, mFactoryProvider.get()).get(VerifySysBasicViewModel.class);
        // initView must run before initData, because loading data uses the adapter, list and spell
        // bar created there.
        initView();
        initData();
    }

    /**
     * 初始化 UI
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mColorAppBarLayout = findViewById(R.id.abl);
        mContainer = findViewById(R.id.container);
        setSupportActionBar(mToolbar);
        setTitle(R.string.select_country_code_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The toolbar menu is replaced with the cancel menu; a click on any of its items reaches
        // onMenuItemClick, which finishes.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.verify_sys_toolbar_cancel);
        mToolbar.setNavigationIcon(R.drawable.verify_sys_color_actionbar_back_white);
        mToolbar.setOnMenuItemClickListener(this);

        mSpellBar = Views.findViewById(this, R.id.ht_spell_bar);
        mSpellBar.setTouchSearchActionListener(this);
        //判断是否展示侧边栏
        if (!needShowSpellBar()) {
            mSpellBar.setVisibility(View.GONE);
        }

        mListView = Views.findViewById(this, R.id.list);
        mListView.setShadowVisible(false);
        final TextView emptyView = Views.findViewById(this, R.id.empty_layout);
        mListView.setEmptyView(emptyView);
        // Any touch on the list collapses the index bar popup; returning false lets the list still
        // scroll and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSpellBar.closing();
                return false;
            }
        });
        NearDarkModeUtil.setForceDarkAllow(mListView, false);

        this.mSearchViewGroup = Views.findViewById(this, R.id.search_header);
        mBackGround = Views.findViewById(this, R.id.foreground);
        // Foreground touches go to mOnTouchListener, which closes search when the overlay is
        // tapped.
        mBackGround.setOnTouchListener(mOnTouchListener);

        //设置搜索框
        if (mSearchViewGroup != null) {
            mSearchView = mSearchViewGroup.getSearchView();
        }

        mSearchView.setQueryHint(getString(R.string.select_country_code_search_tips));
        mSearchView.setQuery(new String(), false);
        mSearchView.setOnQueryTextFocusChangeListener(mOnFocusChangeListener);
        // The animation listener maintains isAnmiEnd, and the state listener routes to
        // onStateChange, which runs the slide animations.
        mSearchViewGroup.setOnAnimationListener(mOnAnimListener);
        mSearchViewGroup.addOnStateChangeListener(this);
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);

        if (mSearchViewGroup != null) {
            mSearchViewGroup.setOnSearchViewClickListener(mOnSearchViewClickListener);
        }

        mAdapter = new PinnedAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the adapter's current count before reading the
                // row, and header rows cannot be selected.
                if (position >= 0 && position < mAdapter.getCount()) {
                    CountryHeader headerItem = mAdapter.getItem(position);
                    if (headerItem.isHeader) {
                        return;
                    }
                    // The chosen entry is recorded as a favorite, then the whole CountryHeader is
                    // returned under KEY_EXTRA_SELECT_COUNTRYCODE with RESULT_OK.
                    saveFavor(headerItem.language);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_EXTRA_SELECT_COUNTRYCODE, headerItem);
                    UCLogUtil.i("country--select", "entity=" + headerItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mToolbar.setTitle(R.string.select_country_code_title);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 多窗口模式变更事件
     *
     * @param isInMultiWindowMode 是否多窗口模式
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        //多窗口模式不展示侧边栏
        setSpellBarVisible(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * 设置侧边栏显示状态
     *
     * @param isInMultiWindowMode 是否多窗口模式
     */
    private void setSpellBarVisible(boolean isInMultiWindowMode) {
        // Hidden in multi-window mode or when needShowSpellBar returns false; shown otherwise.
        if (isInMultiWindowMode || !needShowSpellBar()) {
            mSpellBar.setVisibility(View.GONE);
        } else {
            mSpellBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换语言时是否需要展示右侧侧边栏
     */
    private boolean needShowSpellBar() {
        // The tags zh-TW, zh-HK and zh-CN always show the bar, and tags starting with en- show it
        // only while isShowSpellBar is still true. Every other language hides it. For example,
        // en-US shows the bar until refreshData clears the flag, and fr-FR never shows it.
        String label = UCDeviceInfoUtil.getLanguageTag();
        if ("zh-TW".equalsIgnoreCase(label) || "zh-HK".equalsIgnoreCase(label) || "zh-CN".equalsIgnoreCase(label)) {
            return true;
        } else {
            return label.startsWith("en-") && isShowSpellBar;
        }
    }

    @Override
    protected void onResume() {
        //展示侧边栏
        setSpellBarVisible(isInMultiWindowMode());
        // The list background follows the current dark or light mode, and the rows are rebound so
        // they are redrawn when the screen resumes.
        mListView.setBackgroundColor(NearDarkModeHelper.getInstance().getCurrentModeBlack(getApplication()));
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the foreground view is handled. On ACTION_DOWN after the search animation has
            // ended, the bar is restored and search closes at once, while during an animation the
            // touch is passed on. Other actions on the foreground are consumed, so the list
            // beneath does not receive them.
            if (v.getId() == R.id.foreground) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isAnmiEnd) {
                        if (needShowSpellBar()) {
                            mSpellBar.setVisibility(View.VISIBLE);
                        }
                        mSpellBar.closing();
                        // 立即切回普通（非搜索）状态
                        mSearchViewGroup.changeStateImmediately(0);
                    } else {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Restores the index bar when the search box loses focus while empty; with text typed,
            // the filtered list keeps the bar hidden.
            if (!hasFocus && !isHasQueryText) {
                if (v instanceof SearchView) {
                    isHasQueryText = false;
                    if (needShowSpellBar()) {
                        mSpellBar.setVisibility(View.VISIBLE);
                    }
                    mSpellBar.closing();
                }
            }
        }
    };

    private NearSearchView.OnAnimationListener mOnAnimListener =
            new NearSearchView.OnAnimationListener() {

                @Override
                public void onAnimationStart(int flag) {
                    // Makes the foreground pass taps on until the animation ends.
                    isAnmiEnd = false;
                }

                @Override
                public void onAnimationEnd(int flag) {
                    // Each finished state animation clears the query, so entering or leaving
                    // search starts from an empty box.
                    isHasQueryText = false;
                    mSearchView.setQuery(new String(), false);
                    isAnmiEnd = true;
                }
            };

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            mSearchView.setQuery(query, false);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Empty text shows the grouped list again with the foreground over it. Non-empty text
            // removes the foreground so the filtered rows can be tapped, then runs search.
            if (newText.isEmpty()) {
                isHasQueryText = false;
                mBackGround.setVisibility(View.VISIBLE);
                mAdapter.showList(mSource, true);
                setListViewMargin(true);
            } else {
                isHasQueryText = true;
                mBackGround.setVisibility(View.GONE);
                search(newText);
            }
            // Returning false keeps the SearchView's default handling.
            return false;
        }
    };

    private NearSearchView.OnSearchViewClickListener mOnSearchViewClickListener = new NearSearchView.OnSearchViewClickListener() {
        @Override
        public void onSearchViewClick() {
            //隐藏侧边栏
            mSpellBar.setVisibility(View.INVISIBLE);
            mSpellBar.closing();
        }
    };

    /**
     * 搜索框搜索结果
     *
     * @param strSearchInfo 搜索的内容
     */
    public void search(String strSearchInfo) {
        // Nothing happens for an empty query or before any data has loaded.
        if (TextUtils.isEmpty(strSearchInfo) || mSource == null) {
            return;
        }

        HashSet<CountryHeader> setData = Sets.newHashSet();
        for (CountryHeader country : mSource) {
            if (TextUtils.isEmpty(country.name)) {
                continue;
            }
            // A name matches if it contains the query as typed or after both are lowercased, so
            // chi matches China. Entries with empty names are skipped.
            if (country.name.contains(strSearchInfo) ||
                    (!TextUtils.isEmpty(strSearchInfo) && country.name.toLowerCase().contains(strSearchInfo.toLowerCase()))) {
                setData.add(country);
            }
        }

        // The result order follows the hash set's iteration, not mSource's order, and results are
        // shown without pinned headers or the index-bar margin.
        ArrayList<CountryHeader> arrayListData = new ArrayList<CountryHeader>(setData);
        mAdapter.showList(arrayListData, false);
        setListViewMargin(false);
    }

    /***
     * 切换搜索状态 设置搜索结果
     * @param isSearch true：搜索结果含有分组条
     *                 false: 搜索结果不含分组条
     */
    public void setListViewMargin(boolean isSearch) {
        // Only the right margin changes: the R.dimen.NXM10 offset leaves room for the index bar
        // beside the grouped list, and a zero margin lets search results use the full width.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        if (isSearch) {
            //有字母索引条
            params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.NXM10), 0);
        } else {
            //取消字母索引条
            params.setMargins(0, 0, 0, 0);
        }
    }


    /**
     * 记录读取的数据
     **/
    private void initData() {
        // The modal flag is read here and used only by finish.
        mIsOpenInModal = getIntent().getBooleanExtra(KEY_EXTRA_LAUNCHER_IN_MODAL, false);
        // A cached list is shown at once when present, but the server is still queried every time,
        // so the list can be drawn twice.
        if (VerifySysSpHelper.getInstance(BaseApp.mContext).hasSupportCountriesList()) {
            refreshData();
            UCLogUtil.i(TAG, "hasSupportCountriesList");
        }
        loadFromServer();
    }

    private void loadFromServer() {
        mVerifySysBasicViewModel.querySupportCountriesList().observe(this, new Observer<Resource<SupportCountriesResult>>() {
            @Override
            public void onChanged(Resource<SupportCountriesResult> supportCountriesResultResource) {
                switch (supportCountriesResultResource.status) {
                    case SUCCESS:
                        UCLogUtil.w(TAG, "loadFromServer#SUCCESS");
                        // A successful response is saved and cached as JSON before refreshData
                        // reads it again. An error keeps whatever list is already shown.
                        SupportCountriesResult.saveResults(BaseApp.mContext, supportCountriesResultResource.data);
                        VerifySysSpHelper.getInstance(BaseApp.mContext).setSupportCountriesList(
                                SupportCountriesResult.toJSON(supportCountriesResultResource.data)
                        );
                        refreshData();
                        break;
                    case ERROR:
                        UCLogUtil.w(TAG, "loadFromServer#ERROR");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void refreshData() {
        // The loader sorts the countries and builds the letter index using the given view model,
        // then calls back with the result. A null result leaves the current list as it is.
        CountriesSupportLoadAndSortLoader.loadAndSortList(SelectSupportCountryAreaCodeActivity.this,
                mVerifySysBasicViewModel,
                indexSortList -> {
                    if (indexSortList != null) {
                        // An index with at most two keys that include # has almost no letter
                        // grouping, so the bar is hidden and isShowSpellBar stays false for the
                        // rest of the activity. For example, keys # and A hide the bar, while # A
                        // B keep it.
                        if (indexSortList.indexMap.size() <= 2 && indexSortList.indexMap.containsKey("#")) {
                            isShowSpellBar = false;
                            mSpellBar.setVisibility(View.GONE);
                        }
                        mSource = indexSortList.countries;
                        // mSectionIndex maps each index letter to its list position and is read by
                        // onKey.
                        mSectionIndex = indexSortList.indexMap;
                        mAdapter.showList(mSource, true);
                        setListViewMargin(true);
                    }
                });
    }

    /**
     * 点击列表、收藏搜索结果
     *
     * @param language 语言标识字符串
     */
    private void saveFavor(String language) {
        // The favorite is stored by the entry's language value.
        SupportCountriesResult.setFavorCountries(this, language);
    }

    /**
     * 索引字母点击事件回调
     *
     * @param alpha 索引字母
     */
    @Override
    public void onNameClick(CharSequence alpha) {

    }

    /**
     * 索引字母滑动事件回调
     *
     * @param alpha 索引字母
     */
    @Override
    public void onKey(CharSequence alpha) {
        // 滑动索引条时，开启分组才滑动
        if (!TextUtils.isEmpty(alpha) && mListView.isPinnedSectionEnable()) {
            // 存在索引时，并且包含索引字母key时
            if (mSectionIndex != null && mSectionIndex.size() > 0 && mSectionIndex.containsKey(alpha)) {
                int pos = mSectionIndex.get(alpha);
                // A position outside the adapter's range falls back to 0. For example, an index
                // entry of 250 with 200 rows jumps to the top.
                pos = (pos > 0 && pos <= mAdapter.getCount() - 1) ? pos : 0;
                mListView.setSelection(pos);
            }
        }
    }

    /**
     * 索引字母长按事件回调
     *
     * @param alpha 索引字母
     */
    @Override
    public void onLongKey(CharSequence alpha) {

    }

    /**
     * Adapter over the current list, which is either the full grouped mSource or a set of search
     * results. Header entries get VIEW_TYPE_SECTION, and these are the rows PinnedSectionListView
     * pins.
     */
    private class PinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * 首字母分组项
         */
        private static final int VIEW_TYPE_SECTION = 0x00;

        /**
         * 数据项
         */
        private static final int VIEW_TYPE_CONTENT = 0x01;

        private static final int VIEW_TYPE_COUNT = VIEW_TYPE_CONTENT + 1;

        /**
         * List数据集
         **/
        private ArrayList<CountryHeader> mCountries;

        /**
         * 判断是否是分组头部
         *
         * @param viewType Type
         * @return true：分组头部
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == VIEW_TYPE_SECTION;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {

            CountryHeader entity = getItem(position);

            if (entity.isHeader) {
                return VIEW_TYPE_SECTION;
            }
            return VIEW_TYPE_CONTENT;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CountryHeader getItem(int position) {

            // Returns null while no list is set, and getCount returns 0 in that case, so the
            // ListView requests no rows.
            return Lists.isNullOrEmpty(mCountries) ? null : mCountries.get(position);
        }

        @Override
        public int getCount() {

            return Lists.isNullOrEmpty(mCountries) ? 0 : mCountries.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row type has its own layout and holder. With two view types, the ListView only
            // passes back a convertView of the same type, so the tag casts match.
            if (getItemViewType(position) == VIEW_TYPE_SECTION) {
                ViewSectionHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(SelectSupportCountryAreaCodeActivity.this.getBaseContext()).inflate(R.layout.verify_sys_item_country_header, parent, false);
                    holder = new ViewSectionHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewSectionHolder) convertView.getTag();
                }
                CountryHeader entity = getItem(position);

                // A header with empty text keeps whatever text its recycled view last showed.
                if (entity != null && !TextUtils.isEmpty(entity.header)) {
                    holder.mViewSectionName.setText(entity.header);
                }

                return convertView;
            }

            if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
                ViewContentHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(SelectSupportCountryAreaCodeActivity.this.getBaseContext()).inflate(R.layout.verify_sys_country_areacode, parent, false);
                    holder = new ViewContentHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewContentHolder) convertView.getTag();
                }

                holder.bindView(position, getItem(position));
                return convertView;
            }

            return null;
        }

        /**
         * bind listview data
         *
         * @param arrayListData 对应显示的数据
         * @param isDefault     是否为默认列表，如果是则展示分组头部；<br/>如果是非默认，则不展示分组头部
         */
        void showList(ArrayList<CountryHeader> arrayListData, boolean isDefault) {
            // The list is held by reference, not copied, and pinned headers are turned on only for
            // the full list.
            this.mCountries = arrayListData;
            //show pinned section
            mListView.setPinnedSectionEnable(isDefault);
            notifyDataSetChanged();
        }

        private class ViewContentHolder {

            TextView mCountry;
            TextView mMobilePrefix;
            /**
             * Item分割线
             **/
            View mLine;

            ViewContentHolder(View v) {
                mCountry = (TextView) Views.findViewById(v, R.id.country);
                mMobilePrefix = (TextView) Views.findViewById(v, R.id.mobile_prefix);
                mLine = Views.findViewById(v, R.id.bottom_line);
            }

            void bindView(int position, CountryHeader data) {
                // A null entry leaves the recycled row unchanged.
                if (data != null) {
                    mCountry.setText(data.name);
                    mMobilePrefix.setText(data.mobilePrefix);
                    //设置分割线显示逻辑，最后一个item或后一个item是分组头部时候隐藏
                    if (position == (getCount() - 1)
                            || ((position + 1) < getCount()
                            && getItemViewType(position + 1) == VIEW_TYPE_SECTION)) {
                        mLine.setVisibility(View.INVISIBLE);
                    } else {
                        mLine.setVisibility(View.VISIBLE);
                    }
                    mLine.setVisibility(View.INVISIBLE);
                }
            }
        }

        private class ViewSectionHolder {

            TextView mViewSectionName;

            ViewSectionHolder(View v) {
                mViewSectionName = (TextView) Views.findViewById(v, R.id.country_header);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while search results are shown restores the full grouped list and is
        // consumed instead of closing the screen. Otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mSearchViewGroup != null) {
            if (isHasQueryText) {
                mAdapter.showList(mSource, true);
                setListViewMargin(true);
                isHasQueryText = false;
                mSpellBar.closing();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any toolbar menu item closes the screen without calling setResult, so the caller gets
        // RESULT_CANCELED.
        finish();
        return true;
    }

    @Override
    public void onStateChange(int oldState, int newState) {
        // 1：进入搜索状态；0：回到普通状态
        if (newState == 1) {
            animToSearch();
        } else if (newState == 0) {
            animBack();
        }
    }
}
