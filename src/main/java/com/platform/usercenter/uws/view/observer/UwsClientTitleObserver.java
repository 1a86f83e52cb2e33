/*
 * Drives the title bar, status bar and bottom navigation bar of a web fragment from a numeric
 * toolbar type and from JS-bridge title events. The constructor copies view references from the
 * fragment, and init installs the toolbar as the support action bar, a scroll listener that fades
 * the bar and a one-shot layout listener that applies the fragment's title. Each event goes
 * through setClientTitleEvent into updateActionBar, which sets the title, back arrow, menu items
 * and bar layout in that order. Status bar settings are applied only while the fragment is shown;
 * otherwise the event is cached until setLastStatusBarEvent runs. mToolBarType and
 * mNewToolbarAlpha carry state between events and scrolls.
 */
package com.platform.usercenter.uws.view.observer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.uikit.utils.NearDrawableUtil;
import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.uws.R;
import com.platform.usercenter.uws.data.event.UwsJSSetClientTitleEvent;
import com.platform.usercenter.uws.util.NavigationUwsUtils;
import com.platform.usercenter.uws.util.UwsDayNightThemeUtils;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsClientTitleObserver extends UwsBaseObserver {
    private static final String TAG = "UwsSetClientTitleController";

    /**
     * toolbar的类型
     * <p>
     * */
    private static final int INVISIBLE = 1;
    private static final int CHANGE = 3;
    private static final int TRANSPARENT = 4;

    /**
     * Copied from the fragment at construction. When non-empty it is set as the title after the
     * first layout, and it stops event titles from replacing it in setTitleText.
     */
    private String mUrlHtTitle;
    /**
     * 0 ，不改变当前类型
     * 1，沉浸式，toolBar不可见，返回按钮需要特殊处理
     * 2, toolbar占比正常，非沉浸式
     * 3，沉浸式，back提上，toolbar变色，toolbar字体变色，toolbar占比非正常，有效高度弹窗变低
     * 4，toolbar 永远是透明的
     * <p>
     * */
    public int mToolBarType = 2;

    public UwsWebExtFragment mFragment;
    private Activity mActivity;
    private final NearToolbar mToolbar;
    private final NearAppBarLayout mColorAppBarLayout;
    private final UwsCheckWebView mWebView;
    private final boolean mCanGoBack;
    /**
     * Last alpha computed by changeToolbarByScroll for type 3. setToolBarType reuses it, so
     * re-applying type 3 keeps the faded state. It starts at 0, so type 3 starts with a fully
     * transparent background.
     */
    private int mNewToolbarAlpha;
    /**
     * Navigation icon captured in init before any event changes it. setBack restores it when an
     * event does not ask for the close icon.
     */
    private Drawable mOriginBackArrow;

    /**
     * Holds only the newest event whose status bar part was deferred while the fragment was
     * hidden; a later hidden event replaces it.
     */
    private UwsJSSetClientTitleEvent lastStatusBarEvent;
    /**
     * The fragment must already be attached to an activity, because init immediately reads
     * mActivity's window.
     */
    public UwsClientTitleObserver(UwsWebExtFragment webFragment, int toolBarType) {
        mFragment = webFragment;
        webFragment.addLifecycleObserver(this);
        mActivity = mFragment.getActivity();
        mToolbar = mFragment.mToolbar;
        mColorAppBarLayout = mFragment.mColorAppBarLayout;
        mWebView = mFragment.mWebView;
        mCanGoBack = mFragment.mCanGoBack;
        mUrlHtTitle = mFragment.mUrlHtTitle;
        init(toolBarType);
    }

    /**
     * The status bar text colour follows the day/night state first. The type is stored before
     * setToolBarType() applies it. The toolbar setup runs only when the fragment has a toolbar.
     */
    public void init(int toolBarType) {
        UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), UwsDayNightThemeUtils.getDarkLightStatus(mActivity));
        setToolBarType(toolBarType);
        if (mToolbar != null) {
            mOriginBackArrow = mToolbar.getNavigationIcon();
            if (mActivity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) mActivity;
                appCompatActivity.setSupportActionBar(mToolbar);
                // Called after setSupportActionBar, so the support action bar is the toolbar just
                // installed. The up arrow shows only if the fragment can go back.
                appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(mCanGoBack);
                // Lets the fragment take part in options menu callbacks for the toolbar.
                mFragment.setHasOptionsMenu(true);
                // Reads mToolBarType on every scroll, not once here, so a type set by a later
                // event takes effect on the next scroll. t is the vertical offset.
                mWebView.setOnScrollListener((l, t, oldl, oldt) -> {
                    changeToolbarByScroll(mToolBarType,t);
                });
                // Removes itself on its first call, so the title is applied once after layout.
                // Where Version.hasJellyBean() is false, the listener neither removes itself nor
                // sets the title.
                mColorAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {
                         if (Version.hasJellyBean()) {
                              mColorAppBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                              if (!TextUtils.isEmpty(mUrlHtTitle)){
                                  mToolbar.setTitle(mUrlHtTitle);
                              }
                         }
                     }
                });
            } else {
                UCLogUtil.e("UcWebExtFragment's container mActivity must be AppCompatActivity");
            }

            setToolBarType();
            NavigationUwsUtils.scrollPageNoNeedPadding(mActivity);
        }

    }

    /**
     * 根据webView的滑动偏移量改变toolbar透明度，仅对类型3生效
     */
    public void changeToolbarByScroll(int toolBarType, int offset) {
        // Only type 3 reacts. Example: bar height 120 and offset 60 gives alpha (int)(0.5 × 255) =
        // 127. Offset -10 clamps to 0, giving transparent, and offset 300 clamps to 120, giving
        // 255. If the height is 0, 0f/0 is NaN, which casts to 0.
        switch (toolBarType) {
            case CHANGE:
                int toolBarHeight = mColorAppBarLayout.getMeasuredHeight(); //获取toolbar的高度（与状态栏的高度不同）
                offset = Math.min(Math.max(offset, 0), toolBarHeight); //最小偏移为0，最大偏移为toolbar高度
                mNewToolbarAlpha = (int) ((float) offset / toolBarHeight * 255);  //获得toolbar的透明度值
                // The background must be a ColorDrawable. Its current RGB is kept and only alpha
                // is replaced, so a colour set earlier through toolBarBackColor survives the
                // fading.
                int originColor = ((ColorDrawable) mColorAppBarLayout.getBackground()).getColor();  //获得原本的颜色值
                mColorAppBarLayout.setBackgroundColor(Color.argb(mNewToolbarAlpha, Color.red(originColor), Color.green(originColor), Color.blue(originColor))); //设置toolbar背景颜色
                break;
            default:
                return;
        }
    }

    /**
     * JSBridge回调，重写标题栏
     */
    public void setClientTitleEvent(UwsJSSetClientTitleEvent statusBarTintEvent) {
        // Returns silently for a null event, no fragment or no toolbar. It also returns when the
        // activity is not an AppCompatActivity, which is the only case that logs.
        if (null == statusBarTintEvent) {
            return;
        }
        if (null == mFragment) {
            return;
        }
        if (!(mFragment.getActivity() instanceof AppCompatActivity)) {
            UCLogUtil.e("activity of web must be AppCompatActivity");
            return;
        }
        AppCompatActivity appCompatActivity = (AppCompatActivity) mFragment.getActivity();
        MenuItem backItem = mFragment.mMenuItemBack;
        MenuItem nextItem = mFragment.mMenuItemNext;
        Menu menu = mFragment.mMenu;
        if (mToolbar == null) {
            return;
        }
        updateActionBar(appCompatActivity, statusBarTintEvent, backItem, nextItem, menu);
    }

    /**
     * 更新标题栏信息
     *
     */
    public void updateActionBar(AppCompatActivity activity, UwsJSSetClientTitleEvent statusBarTintEvent, MenuItem backItem, MenuItem nextItem,
        Menu menu) {
        ActionBar actionBar = activity.getSupportActionBar();

        //将事件类型保存下
        if (statusBarTintEvent.toolbarType != 0) {
            mToolBarType = statusBarTintEvent.toolbarType;
        }
        //toolbar的title文本
        setTitleText(statusBarTintEvent);
        //标题栏返回箭头
        setBack(statusBarTintEvent, actionBar);
        //文本、番号、图片
        setMenu(statusBarTintEvent, backItem, nextItem, menu, actionBar);
        //改变标题栏模式
        setToolBarType();
        //改变状态栏颜色，必须在toolbar的模式改变之后
        //fragment还在隐藏，缓存JSEvent，等待展示的时候再调用
        if (mFragment != null && !mFragment.isFragmentHide) {
            setStatusBarColor(activity, statusBarTintEvent);
        } else {
            lastStatusBarEvent = statusBarTintEvent;
        }

        if (statusBarTintEvent.isImmerseNavigation) {
            NavigationUwsUtils.scrollPageNoNeedPadding(activity);
        }

        // Unlike the status bar, the navigation bar colour is applied even while the fragment is
        // hidden.
        setBottomNavigateBarColor(statusBarTintEvent, activity);
    }

    /**
     * 如果frag展示的时候，有缓存的平台事件，调用一次
     * */
    public void setLastStatusBarEvent(){
        //fragment展示的时候，如果有缓存的状态栏设置调用
        if (mFragment != null && mFragment.getActivity() != null && mFragment.mToolbar != null && lastStatusBarEvent != null) {
            // The cast is unchecked here. The event is cleared after use, so showing the fragment
            // again does not re-apply it.
            AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
            setStatusBarColor(activity,lastStatusBarEvent);
            lastStatusBarEvent =null;
        }

    }


    private void setTitleText(UwsJSSetClientTitleEvent statusBarTintEvent){
        //标题
        if (TextUtils.isEmpty(mUrlHtTitle) && !TextUtils.isEmpty(statusBarTintEvent.title)) {
            // The event title is used only when the fragment has no mUrlHtTitle.
            mToolbar.setTitle(statusBarTintEvent.title);
        }
        //标题字号
        if(!TextUtils.isEmpty(statusBarTintEvent.titleSize)){
            try {
                // titleSize must be an integer string. A value such as "18.5" throws
                // NumberFormatException, which is logged, and the size stays unchanged.
                int maxFontSize = Integer.parseInt(statusBarTintEvent.titleSize);
                mToolbar.setTitleTextSize(maxFontSize);
            } catch (Exception e){
                UCLogUtil.e(TAG,e);
            }
        }
    }

    /**
     * 设置statusbar颜色模式
     *
     */
    private void setStatusBarModel(AppCompatActivity activity, boolean isToLight) {
        // getDarkLightStatus returning false is treated as night mode. In night mode the light
        // status bar is forced whatever isToLight says.
        boolean isNightMode = !UwsDayNightThemeUtils.getDarkLightStatus(activity);  //是否为暗黑模式
        Window window = activity.getWindow();
        if (isNightMode) {  //暗黑模式中，固定statusbar为亮色模式
            UwsTranslucentBarUtil.toStatusbarLight(window);
        } else {
            if (isToLight) {
                UwsTranslucentBarUtil.toStatusbarLight(window);
            } else {
                UwsTranslucentBarUtil.toStatusbarDark(window);
            }
        }
    }

    private void setBack(UwsJSSetClientTitleEvent statusBarTintEvent, ActionBar actionBar){
        // Runs before the close/original icon choice. The tint below applies to whichever
        // navigation icon is set last.
        if (UwsJSSetClientTitleEvent.needResetHomeAsUpIndicator(statusBarTintEvent.homeAsUpIndicator)){
            actionBar.setHomeAsUpIndicator(UwsJSSetClientTitleEvent.getHomeAsUpIndicator(statusBarTintEvent.homeAsUpIndicator));
        }

        if (statusBarTintEvent.isCloseIcon) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_close);
        } else {
            if (null != mOriginBackArrow) {
                mToolbar.setNavigationIcon(mOriginBackArrow);
            }
        }
        if (!TextUtils.isEmpty(statusBarTintEvent.backColor)) {
            // Writes the '#' prefix back into the event, so "FF0000" becomes "#FF0000". A cached
            // event re-applied later is not prefixed twice. A malformed colour makes
            // Color.parseColor throw, which is logged.
            if (!statusBarTintEvent.backColor.startsWith("#")) {
                statusBarTintEvent.backColor = "#" + statusBarTintEvent.backColor;
            }
            Drawable upArrow = mToolbar.getNavigationIcon();
            try {
                NearDrawableUtil.tintDrawable(upArrow, Color.parseColor(statusBarTintEvent.backColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG,e);
            }
        }
        // 设置 ToolBar 背景色
        if (!TextUtils.isEmpty(statusBarTintEvent.toolBarBackColor)) {
            if (!statusBarTintEvent.toolBarBackColor.startsWith("#")) {
                statusBarTintEvent.toolBarBackColor = "#" + statusBarTintEvent.toolBarBackColor;
            }
            try {
                mColorAppBarLayout.setBackgroundColor(Color.parseColor(statusBarTintEvent.toolBarBackColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG,e);
            }
        }
    }

    private void setBottomNavigateBarColor(UwsJSSetClientTitleEvent statusBarTintEvent, AppCompatActivity activity){
        if (!TextUtils.isEmpty(statusBarTintEvent.navigationBarColor)){
            if (!statusBarTintEvent.navigationBarColor.startsWith("#")) {
                statusBarTintEvent.navigationBarColor = "#" + statusBarTintEvent.navigationBarColor;
            }
            try {
                activity.getWindow().setNavigationBarColor(Color.parseColor(statusBarTintEvent.navigationBarColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }
    }

    private void setMenu(UwsJSSetClientTitleEvent statusBarTintEvent, MenuItem backItem, MenuItem nextItem,
                         Menu menu, ActionBar actionBar){
        // The whole menu step is skipped without an action bar.
        if (null != actionBar) {
            // The up arrow needs both the event's isNeedBackIcon and the fragment's mCanGoBack.
            actionBar.setDisplayHomeAsUpEnabled(statusBarTintEvent.isNeedBackIcon && mCanGoBack);
            if (!statusBarTintEvent.isNeedBackIcon) {
                mToolbar.setNavigationIcon(null);
            }

            if (null != backItem) {
                // The text back item is the opposite of the arrow: it is shown with backText
                // exactly when no back icon is wanted.
                backItem.setVisible(!statusBarTintEvent.isNeedBackIcon);
                backItem.setTitle(statusBarTintEvent.backText);
            }

            setMenuItemNext(statusBarTintEvent,nextItem,menu);
        }
    }

    private void setMenuItemNext(UwsJSSetClientTitleEvent statusBarEvent, MenuItem nextItem, Menu menu){
        if (null != nextItem) {
            // Made visible first; setMenuTextColor may hide it again when there is no text.
            nextItem.setVisible(true);
            //rightIconID不为空，优先该方式显示右侧
            if (!TextUtils.isEmpty(statusBarEvent.rightIconID)) {
                nextItem.setIcon(UwsJSSetClientTitleEvent.getRigitIconResId(statusBarEvent.rightIconID));
                if (!TextUtils.isEmpty(statusBarEvent.rightIconColor)) {
                    if (!statusBarEvent.rightIconColor.startsWith("#")) {
                        statusBarEvent.rightIconColor = "#" + statusBarEvent.rightIconColor;
                    }
                    try {
                        NearDrawableUtil.tintDrawable(nextItem.getIcon(), Color.parseColor(statusBarEvent.rightIconColor));
                    } catch (Exception e) {
                        UCLogUtil.e(TAG,e);
                    }
                }
            } else {
                setMenuRightIcon(statusBarEvent,nextItem,menu);
            }

        }
    }

    private void setMenuRightIcon(UwsJSSetClientTitleEvent statusBarTintEvent, MenuItem nextItem, Menu menu){
        if (statusBarTintEvent.isNeedRightIcon) {
            // Here the icon resource is looked up from nextText rather than rightIconID.
            nextItem.setIcon(UwsJSSetClientTitleEvent.getRigitIconResId(statusBarTintEvent.nextText));
            if (!TextUtils.isEmpty(statusBarTintEvent.rightIconColor)) {
                if (!statusBarTintEvent.rightIconColor.startsWith("#")) {
                    statusBarTintEvent.rightIconColor = "#" + statusBarTintEvent.rightIconColor;
                }
                try {
                    NearDrawableUtil.tintDrawable(nextItem.getIcon(), Color.parseColor(statusBarTintEvent.rightIconColor));
                } catch (Exception e) {
                    UCLogUtil.e(TAG,e);
                }
            }
        } else {
            setMenuTextColor(statusBarTintEvent,nextItem,menu);
        }
    }

    private void setMenuTextColor(UwsJSSetClientTitleEvent statusBarTintEvent, MenuItem nextItem, Menu menu){
        // With menuTextColor, the coloured text goes on the item found by R.id.menu_next in menu,
        // not on nextItem. The prefixed colour stays local and is not written back into the event.
        if(!TextUtils.isEmpty(statusBarTintEvent.menuTextColor)){
            try {
                MenuItem menuItem = menu.findItem(R.id.menu_next);
                SpannableString nextString = new SpannableString(statusBarTintEvent.nextText);
                String menuTextColor = statusBarTintEvent.menuTextColor.startsWith("#")
                        ? statusBarTintEvent.menuTextColor : "#" + statusBarTintEvent.menuTextColor;
                // The span covers the whole string, from 0 to its length.
                nextString.setSpan(new ForegroundColorSpan(Color.parseColor(menuTextColor)), 0, nextString.length(), 0);
                menuItem.setTitle(nextString);
            } catch (Exception e) {
                UCLogUtil.e(TAG,e);
            }
        } else {
            //根据是否有内容，判断显示
            if (!TextUtils.isEmpty(statusBarTintEvent.nextTextColor)) {
                if (!statusBarTintEvent.nextTextColor.startsWith("#")) {
                    statusBarTintEvent.nextTextColor = "#" + statusBarTintEvent.nextTextColor;
                }
                try {
                    int rightTextColor = Color.parseColor(statusBarTintEvent.nextTextColor);
                    SpannableString nextString = new SpannableString(statusBarTintEvent.nextText);
                    nextString.setSpan(new ForegroundColorSpan(rightTextColor), 0, nextString.length(), 0);
                    nextItem.setTitle(nextString);
                } catch (Exception e) {
                    UCLogUtil.e(TAG,e);
                }
            } else if (TextUtils.isEmpty(statusBarTintEvent.nextText)) {
                nextItem.setVisible(false);
            } else {
                nextItem.setTitle(statusBarTintEvent.nextText);
            }
        }
        // Runs on every path through this method, so an icon set by an earlier event never stays
        // beside the text.
        nextItem.setIcon(null);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(AppCompatActivity activity, UwsJSSetClientTitleEvent statusBarTintEvent) {
        //标题文本颜色
        if (!TextUtils.isEmpty(statusBarTintEvent.titleColor)) {
            if (!statusBarTintEvent.titleColor.startsWith("#")) {
                statusBarTintEvent.titleColor = "#" + statusBarTintEvent.titleColor;
            }
            try {
                mToolbar.setTitleTextColor(Color.parseColor(statusBarTintEvent.titleColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG,e);
            }
        }
        //图标颜色模式
        if (UwsJSSetClientTitleEvent.statusbarToDark(statusBarTintEvent.statusbarTint)) {
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), false);
        } else if (UwsJSSetClientTitleEvent.statusbarToLight(statusBarTintEvent.statusbarTint)) {
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), true);
        }
        //标题栏模式
        if (TextUtils.equals("light", statusBarTintEvent.statusBarModel)) {
            setStatusBarModel(activity, true);
        } else {
            setStatusBarModel(activity, false);
        }
        //状态栏颜色
        if (!TextUtils.isEmpty(statusBarTintEvent.statusBarBackColor)) {
            if (!statusBarTintEvent.statusBarBackColor.startsWith("#")) {
                statusBarTintEvent.statusBarBackColor = "#" + statusBarTintEvent.statusBarBackColor;
            }
            try {
                activity.getWindow().setStatusBarColor(Color.parseColor(statusBarTintEvent.statusBarBackColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG,e);
            }
        }
    }

    public void setToolBarType(int type) {
        // Only stores the type. The no-argument setToolBarType() must be called to apply it to the
        // views.
        mToolBarType = type;
    }

    public void setToolBarType() {
        if (null == mColorAppBarLayout) {
            return;
        }
        if (mToolBarType == 0) {
            return;
        }
        // The app bar is hidden and the content starts at the top. The light-text flag is read
        // before generateTranslucentBar and reapplied afterwards when it was light.
        if (mToolBarType == INVISIBLE) {
            mColorAppBarLayout.setVisibility(View.GONE);
            //设置toolbar与containerView的关系
            setContainerPadding(false);
            boolean ligth = UwsTranslucentBarUtil.isStatusBarTextColorLight(mActivity.getWindow());
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            if (ligth) {
                UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), true);
            }
        } else if (mToolBarType == 2) {
            // toolbar占比正常，非沉浸式
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            boolean darkStatus = UwsDayNightThemeUtils.getDarkLightStatus(mActivity);
            UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), darkStatus);
            // The app bar is padded by the status bar height so its content sits below the status
            // bar. The container is then padded by the app bar's full measured height, which
            // includes that padding.
            int statusHeight = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, statusHeight, 0, 0);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            setContainerPadding(true);
        } else if (mToolBarType == CHANGE) {
            // Same padding as type 2, but the content is not padded, so it runs under the bar. The
            // background alpha comes from the last scroll.
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            int statusHeight = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, statusHeight, 0, 0);
            //设置AppbarLayout颜色
            int originColor = ((ColorDrawable) mColorAppBarLayout.getBackground()).getColor();
            mColorAppBarLayout.setBackgroundColor(Color.argb(mNewToolbarAlpha, Color.red(originColor), Color.green(originColor), Color.blue(originColor)));
            //设置toolbar与containerView的关系
            setContainerPadding(false);
        } else if (mToolBarType == TRANSPARENT) {
            // Keeps the bar visible with a transparent background over the content. Type values
            // other than 0 to 4 change nothing.
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            int statusHeight = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, statusHeight, 0, 0);
            mColorAppBarLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.nx_color_transparent));
            setContainerPadding(false);
        }
    }

    /**
     * toolbar标题栏与子view（滑动view）之间的关系
     * <p>
     * true，上下结构，containview在下面
     * <p>
     * false，前后结构，containview叠加在toolbar上面
     */
    public void setContainerPadding(boolean isPadding) {
        ViewGroup containerView = mFragment.mContentLayout;
        if (isPadding) {
            // measure(0, 0) passes UNSPECIFIED specs, giving a measured height even before layout,
            // so the padding can be set immediately.
            mColorAppBarLayout.measure(0, 0);
            containerView.setPadding(0, mColorAppBarLayout.getMeasuredHeight(), 0, 0);
        } else {
            containerView.setPadding(0, 0, 0, 0);
        }
    }

    public int getToolBarType() {
        return mToolBarType;
    }
}
