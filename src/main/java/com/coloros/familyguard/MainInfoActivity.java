/*
 * Hosts the main screen: a horizontal pager of followed people, built by PageAdapter from the
 * follower list held by DataManagerImpl. The presenter is created in onCreate and reports back
 * through the MainView callbacks, which switch among the loading, content and no-network panels
 * and rebind the pages. Lifecycle methods choose what to reload from the login state, the launch
 * intent's config value and static flags shared with other screens. Delayed messages on a
 * main-thread handler that holds the activity weakly drive the pull-refresh fallback.
 */
package com.coloros.familyguard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.app.AlertDialog;

import com.calvofen.support.util.ColorDarkModeUtil;
import com.coloros.familyguard.data.DataManager;
import com.coloros.familyguard.data.DataManagerImpl;
import com.coloros.familyguard.common.account.AccountManager;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.bus.LocalBroadcastReceiver;
import com.coloros.familyguard.common.utils.IntentExtraUtil;
import com.coloros.familyguard.common.utils.ViewUtil;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.familyguard.common.utils.prefs.AppPreferences;
import com.coloros.familyguard.common.utils.prefs.PreferenceHelper;
import com.coloros.familyguard.decrypt.config.DecryptConfigHelper;
import com.coloros.familyguard.guarded.GuardedNavigator;
import com.coloros.familyguard.login.LoginDialog;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.push.query.QueryInstructionService;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.request.request.DelayBindRequest;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.settings.ModifyFollowContentActivity;
import com.coloros.familyguard.view.MainView;
import com.coloros.familyguard.web.WebViewCache;
import com.coloros.familyguard.widget.PageAdapter;
import com.coloros.melrelio.widget.pager.OverScrollViewPager;
import com.coloros.melrelio.widget.pager.PagePointView;
import com.coloros.melrelio.widget.refresh.PullRefreshLayout;
import com.coloros.melrelio.widget.refresh.RefreshDataFrom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainInfoActivity extends BaseActivity implements MainView, PullRefreshLayout.RefreshListener {

    private static String logTag = MainInfoActivity.class.getSimpleName();

    private OverScrollViewPager viewPager;

    /**
     * Created only for config 103 when the intent carries an alarm time; onDestroy cancels and
     * clears it.
     */
    private DelayBindRequest delayBindRequest;
    /**
     * One-shot receiver registered for config 101; it unregisters itself on the first delivery,
     * and onDestroy unregisters it if the field is still set.
     */
    private LocalBroadcastReceiver loginReceiver;
    private PageAdapter pageAdapter;

    private PagePointView pagePointView;

    // 当前页
    private int currentPage;

    /**
     * Carries the delayed retry load and the 1001/1002 refresh messages.
     */
    private Handler handler = new WeakActivityHandler(this);

    private LinearLayout loadingContainer;
    private LinearLayout noNetContainer;
    private ImageView noConnectionIcon;
    private ColorAppBarLayout appBarLayout;
    private View toolbarDown;

    /**
     * Last title state applied by updateTitleBar, so repeated calls with the same state skip the
     * background and visibility work.
     */
    private boolean titleVisible;
    private TextView titleView;
    private ImageView addView;
    private ImageView menuView;
    private ImageView switchIcon;

    /**
     * Config value from the latest launch intent, or -1 when absent; it is static, so it is shared
     * across instances and readable by other classes.
     */
    public static int pendingConfig;
    /**
     * -1 means no pending jump; handleLaunchIntent sets it to 102, and the next refreshPages then
     * moves to the last page.
     */
    private int pendingPage = -1;
    /**
     * Set while the user is logged out, so that the first resume after login runs a full load and
     * sends the login-end broadcast.
     */
    private boolean isReset;
    /**
     * True between onResume and onPause; callbacks use it to choose between fetching now and
     * deferring.
     */
    private boolean isFront;

    /**
     * Must exist before initViews, which reads its follower list; it is released in onPause when
     * the activity is finishing.
     */
    private DataManager presenter;

    private LoginDialog loginDialog;

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(logTag, "onCreate().");
        // The saved page is read before initViews, because initViews ends in refreshPages, which
        // moves the pager to currentPage.
        loadLastStayPage();
        setContentView(R.layout.main_activity_layout);
        presenter = new DataManagerImpl(this);
        presenter.attachView(this);
        presenter.loadLocalData();
        initToolbar();
        initViews();
        // Runs after the views exist, since it may call showState.
        handleLaunchIntent(getIntent());
        showIntentMessage(getIntent());
        // checkUpdate runs last, and any exception from it is only logged, so startup still
        // completes.
        try {
            checkUpdate();
        } catch (Exception e) {
            Logger2.error(logTag, "check update failed, err=" + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance only shows the new intent's alert; the launch config is not read again
        // here.
        Logger2.info(logTag, "onNewIntent()");
        showIntentMessage(intent);
        super.onNewIntent(intent);
    }

    /**
     * Shows a non-cancelable alert when the intent carries a title or a message. Nothing is shown
     * when both are empty, when the activity is not alive, or while an earlier alert is still
     * showing.
     */
    private void showIntentMessage(Intent intent) {
        if (intent == null) {
            return;
        }

        String mTitle = IntentExtraUtil.getStringExtra(intent, "intent_title");
        String mContent = IntentExtraUtil.getStringExtra(intent, "intent_message");
        if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mContent)) {
            Logger2.debug(logTag, "mTitle= " + mTitle + ",mContent=" + mContent);
            if (NetworkUtils.isActivityAlive(this)) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                // The positive button's handler is empty, so the button only closes the dialog.
                alertDialog = new AlertDialog.Builder(this,
                        R.style.Theme_ColorSupport_Dialog_Alert).setTitle(mTitle)
                        .setMessage(mContent)
                        .setPositiveButton(
                                getResources().getString(R.string.get_it),
                                (dialog, which) -> {
                                }
                        )
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        }
    }
    @Override
    protected void onResume() {
        Logger2.debug(logTag, "onResume().");
        super.onResume();
        // A bind that finished while this screen was hidden is picked up here; the shared flag is
        // consumed once and triggers a full fetch.
        if (ModifyFollowContentActivity.bindCompleted) {
            ModifyFollowContentActivity.bindCompleted = false;
            presenter.fetchAllInfo();
        }
        isFront = true;
        // The older push path's poll: while this screen shows, the unhandled instructions are fetched
        // (QueryInstructionService, 20 minutes at most); leaving the screen ends it.
        if (AccountManager.getInstance().isLogin(this) && !QueryInstructionService.isRunning()) {
            startService(new Intent(this, QueryInstructionService.class));
        }

        // Logged out: local data is reloaded and isReset is marked. On the first resume after
        // login, a full load runs and login end is broadcast. Later resumes only sync the client
        // list.
        if (!AccountManager.getInstance().isLogin(this)) {
            presenter.loadLocalData();
            onRefreshData();
            isReset = true;
            Logger2.debug(logTag, "mIsReset set true");
        } else {
            Logger2.debug(logTag, "mIsReset = " + isReset);
            if (isReset) {
                presenter.loadData();
                isReset = false;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.coloros.familyguard.BROADCAST_ACTION_LOGIN_END"));
            } else {
                requestClientSync();
            }
        }
        refreshSwitchIcon();
    }

    @Override
    public void onPause() {
        Logger2.debug(logTag, "onPause().");
        super.onPause();
        isFront = false;
        // Also lets the next onResume start a new service, since that start depends on isRunning.
        QueryInstructionService.setRunning(false);
        // Only when the activity is really closing: the presenter is released, the page is saved
        // for loadLastStayPage on the next launch, the web view cache is cleared and pending API
        // requests are cancelled.
        if (isFinishing()) {
            Logger2.debug(logTag, "onPause() finishing.");
            presenter.release();
            PreferenceHelper.getInstance().put("last_stay_page",
                    currentPage);
            WebViewCache.clear();
            ApiRequest.getInstance().cancelAll();
        }
        // Dismissed on every pause, not only when finishing.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(logTag, "onDestroy().");
        // Cancelled so its observer stops acting on this activity.
        if (delayBindRequest != null) {
            delayBindRequest.cancel();
            delayBindRequest = null;
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Called only from onCreate, which catches any exception thrown here.
     */
    private void checkUpdate() {
        new com.coloros.sauaar.c.d.a(this,
                R.style.Theme_ColorSupport_Dialog_Alert)
                .a(getResources().getColor(R.color.color_alert_dialog_content_text_color))
                .a()
                .a();
    }

    /**
     * Restores the page saved in onPause; the stored value is read as an Integer, and a negative
     * value is clamped to 0.
     */
    private void loadLastStayPage() {
        currentPage = Math.max((Integer)
                PreferenceHelper.getInstance().get("last_stay_page", 0), 0);
    }

    /**
     * The platform action bar is hidden, and the layout's own title views are used instead.
     */
    private void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleView = findViewById(R.id.title_use_name);
        toolbarDown = findViewById(R.id.toolbarDown);
    }

    /**
     * Alpha reaches the three icons on every call, but the background, title text and visibility
     * change only when titleVisible flips; for example, repeated scroll calls with titleVisible
     * true set the title once. The add icon changes only when addVisible is true; otherwise it
     * keeps its current visibility.
     */
    public void updateTitleBar(boolean addVisible, boolean titleVisible, String title,
                               float alpha) {
        menuView.setAlpha(alpha);
        addView.setAlpha(alpha);
        switchIcon.setAlpha(alpha);
        if (this.titleVisible == titleVisible) {
            return;
        }
        this.titleVisible = titleVisible;
        if (titleVisible) {
            appBarLayout.setBackgroundColor(Color.WHITE);
            titleView.setText(title);
            toolbarDown.setVisibility(View.VISIBLE);
            if (addVisible) {
                addView.setVisibility(View.VISIBLE);
            }
        } else {
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            titleView.setText("");
            toolbarDown.setVisibility(View.INVISIBLE);
            if (addVisible) {
                addView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Last requested tint, kept so that onConfigurationChanged can apply it again after a
     * night-mode change.
     */
    private boolean darkIcons;
    public void updateIconTint(boolean dark) {
        darkIcons = dark;
        boolean isNight = ColorDarkModeUtil.isNightMode(this);
        // Black when dark matches the night-mode state, white otherwise: day mode with dark false
        // gives black, and night mode with dark false gives white.
        int color = (isNight ? darkIcons : !darkIcons) ? Color.BLACK : Color.WHITE;
        menuView.setImageTintList(ColorStateList.valueOf(color));
        addView.setImageTintList(ColorStateList.valueOf(color));
        switchIcon.setImageTintList(ColorStateList.valueOf(color));
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.abl);
        // Top padding equal to the status bar height keeps the bar's content below the status bar,
        // and bringToFront draws it above the pager.
        appBarLayout.setPadding(0, NetworkUtils.getStatusBarHeight(this), 0, 0);
        appBarLayout.bringToFront();
        pagePointView = findViewById(R.id.main_view_page_point);
        addView = findViewById(R.id.iv_add);
        menuView = findViewById(R.id.iv_menu);
        loadingContainer = findViewById(R.id.ll_loading_container);
        noNetContainer = findViewById(R.id.ll_no_net_container);
        noConnectionIcon = findViewById(R.id.iv_no_connection);

        viewPager = findViewById(R.id.main_view_pager);
        // Keeps up to three pages on each side of the current one alive, so swiping back does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        pageAdapter =
                new PageAdapter(this, R.layout.main_page_item_layout,
                        R.id.main_view_pull_refresh,
                        R.id.main_view_recycler_view);
        pageAdapter.bindViews(pagePointView, viewPager,
                findViewById(R.id.client_avatar_bg_holder), addView,
                appBarLayout);
        pageAdapter.setRefreshListener(this);
        // The first data is whatever the presenter holds at this point, loaded by loadLocalData in
        // onCreate.
        pageAdapter.setData(presenter.getFollowerList());
        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger2.debug(logTag, "onPageSelected() - " + position);
                // Keeps currentPage in step with the pager; onPause saves it and
                // refreshCurrentPage refreshes that page.
                currentPage = position;
                syncPagePoint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(logTag, "openPageAddFollower() mAddView click");
                DecryptConfigHelper.openAddFollowerPage(MainInfoActivity.this);
                StatisticsUtil.onEvent(MainInfoActivity.this, "id_click_add_follower");
            }
        });

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog = new LoginDialog(MainInfoActivity.this);
                loginDialog.show(v);
            }
        });

        noNetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the no-network panel shows the loading panel at once and starts the
                // load 500 ms later through the handler.
                showState(1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData();
                    }
                }, 500);
            }
        });

        switchIcon = findViewById(R.id.iv_switch);
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated rapid taps are ignored.
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                GuardedNavigator.openSwitchPage(MainInfoActivity.this);
            }
        });

        // Puts the pager on the restored page and sets the point indicator.
        refreshPages();
    }

    /**
     * Reads the launch config and sets up the matching follow-up; every branch ends with
     * presenter.loadData(). The 101 and 103 branches leave the panels as they are instead of
     * showing the loading panel.
     */
    private void handleLaunchIntent(Intent intent) {
        pendingConfig = IntentExtraUtil.getIntExtra(intent,
                "extra_to_main_config", -1);
        if (pendingConfig == 103) {
            long alarmTime = IntentExtraUtil.getLongExtra(intent,
                    "extra_to_main_delay_bind", -1L);
            if (alarmTime != -1) {
                delayBindRequest = new DelayBindRequest(getApplicationContext());
                delayBindRequest.request(alarmTime, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // In front, the fetch runs now; otherwise the shared flag defers it to the
                        // next onResume.
                        if (isFront) {
                            if (presenter != null) {
                                presenter.fetchAllInfo();
                            }
                        } else {
                            ModifyFollowContentActivity.bindCompleted = true;
                        }
                    }
                });
            }
        } else if (pendingConfig == 101) {
            final LocalBroadcastManager broadcastManager =
                    LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(loginReceiver = new LocalBroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            DecryptConfigHelper.openAddFollowerPage(MainInfoActivity.this);
                            // Unregisters after the first broadcast, so the add-follower page
                            // opens at most once.
                            broadcastManager.unregisterReceiver(this);
                        }
                    },
                    new IntentFilter("com.coloros.familyguard.BROADCAST_START_LOGIN_WITHOUT_CLIENT"));
        } else if (pendingConfig == 102) {
            // pendingPage takes the value 102, which is the value refreshPages checks for.
            pendingPage = pendingConfig;
            showState(1);
        } else {
            showState(1);
        }
        presenter.loadData();
    }

    /**
     * State 1 shows the loading panel, 2 the pager and point indicator, and 3 the no-network panel
     * with its icon animation started; any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 1: {
                loadingContainer.setVisibility(View.VISIBLE);
                noNetContainer.setVisibility(View.GONE);
                pagePointView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
            break;
            case 2: {
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);
                pagePointView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }
            break;

            case 3: {
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.VISIBLE);
                pagePointView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                Drawable drawable = noConnectionIcon.getDrawable();
                // Only an animated vector drawable is started; any other drawable is shown still.
                if (drawable instanceof AnimatedVectorDrawable) {
                    ((AnimatedVectorDrawable) drawable).start();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * A pending jump overrides the restored page: with 3 pages currentPage becomes 2, and with 0
     * pages it becomes 0. The flag is cleared first, so the jump happens once.
     */
    private void refreshPages() {
        int pageCount = presenter.getPageCount();
        if (pendingPage == 102) {
            pendingPage = -1;
            currentPage = pageCount > 0 ? pageCount - 1 : 0;
        }
        updatePointVisibility(pageCount);
        syncPagePoint();
        viewPager.setCurrentItem(currentPage);
    }

    private void syncPagePoint() {
        // Redraws the indicator from the presenter's point count, with currentPage highlighted.
        pagePointView.updatePage(
                presenter.getPointCount(), currentPage);
    }

    private void requestClientSync() {
        ClientModel.getInstance(this).syncClients(-1);
    }

    /**
     * A configuration change starts a refresh and closes both dialogs, telling the login dialog
     * why it closes. It then applies the stored tint again against the possibly changed night mode
     * and widens the icons' touch areas by 20.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onRefresh();
        if (loginDialog != null) {
            loginDialog.setConfigurationChanged(true);
            loginDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        updateIconTint(darkIcons);
        ViewUtil.expandTouchArea(20, addView, switchIcon, menuView);
    }

    /**
     * The two checks are exclusive. In the background the load is marked complete at once, so the
     * pager shows; in front a full fetch starts.
     */
    @Override
    public void onLoadStart() {
        Logger2.debug(logTag, "loadStart() mIsFront = " + isFront);
        if (!isFront) {
            onLoadComplete();
        }
        if (isFront) {
            presenter.fetchAllInfo();
        }
    }

    @Override
    public void onRefreshNoNetwork() {
        // The no-network panel shown next retries through loadData when tapped.
        Toast.makeText(this, R.string.main_toast_refresh_no_network, Toast.LENGTH_SHORT).show();
        showState(3);
    }

    @Override
    public void onRefreshFinished() {
    }

    @Override
    public void onPullStarted() {
    }

    @Override
    public void onLoadComplete() {
        showState(2);
    }

    @Override
    public void onRefreshData() {
        // The content panel is shown only when a network is available; otherwise the current panel
        // stays.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showState(2);
        }
        // Removes the 10-second fallback queued by onRefresh, since data has arrived.
        handler.removeMessages(1001);
        WebViewCache.setNeedRefresh(true);
        ArrayList<FollowerInfo> follower = presenter.getFollowerList();
        pageAdapter.setData(follower);
        pageAdapter.notifyDataSetChanged();
        refreshSwitchIcon();
        // Runs after the adapter has the new list, so a pending jump uses the new page count.
        refreshPages();
    }

    private void refreshSwitchIcon() {
        Logger2.debug(logTag, " refreshSwitchIcon");
        // The icon is visible only when both stored client counts are above 0; the -1 defaults
        // mean a missing count hides it. INVISIBLE keeps its layout space.
        boolean canSwitchClient =
                (Integer) AppPreferences.getInstance()
                        .get(
                                "security_guard_client_count",
                                -1) > 0 &&
                        (Integer) PreferenceHelper.getInstance().get("family_guard_client_count", -1)
                        > 0;
        if (canSwitchClient) {
            switchIcon.setVisibility(View.VISIBLE);
        } else {
            switchIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshCard(int position) {
        Logger2.debug(logTag, "refreshCard: position = " + position);
        if (pageAdapter != null) {
            pageAdapter.refreshCard(position);
        }
    }

    /**
     * Rebinds the follower list and moves to the last indicator point; for example, 4 points
     * select page 3 and 0 points select page 0. Each step is skipped when the object it needs is
     * null.
     */
    @Override
    public void jumpToSamplePage() {
        Logger2.debug(logTag, "jumpToSamplePage: ");
        if (presenter != null) {
            if (pageAdapter != null) {
                ArrayList<FollowerInfo> follower = presenter.getFollowerList();
                pageAdapter.setData(follower);
                pageAdapter.notifyDataSetChanged();
                refreshSwitchIcon();
            }
            if (viewPager != null) {
                currentPage = presenter.getPointCount() > 0 ? presenter.getPointCount() - 1 : 0;
                viewPager.setCurrentItem(currentPage);
                syncPagePoint();
            }
            updatePointVisibility(presenter.getPageCount());
        }
    }

    private void updatePointVisibility(int count) {
        // The indicator is hidden when there is one page or none.
        pagePointView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pager swiping is locked while refreshing. With a network, a full fetch starts and message
     * 1001 is queued as a 10-second fallback that refreshes the current page unless onRefreshData
     * removes it first. Without a network, message 1002 refreshes the current page after 500 ms.
     */
    @Override
    public void onRefresh() {
        viewPager.setNoScroll(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            Logger2.debug(logTag, "onRefreshStart() fetchAllInfo...");
            presenter.fetchAllInfo();
            handler
                    .sendEmptyMessageDelayed(1001, 10000);
        } else {
            Logger2.debug(logTag, "onRefreshStart no network");
            handler.sendEmptyMessageDelayed(1002, 500);
        }
    }

    /**
     * Both handler messages end here, and the page is always refreshed as a no-network refresh.
     */
    private void refreshCurrentPage() {
        pageAdapter.refreshPage(currentPage, RefreshDataFrom.NoNetwork);
    }

    /**
     * Runs on the main looper; the weak reference lets a finished activity be collected, after
     * which queued messages do nothing.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<MainInfoActivity> activityRef;

        private WeakActivityHandler(MainInfoActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainInfoActivity activity =
                    activityRef != null ? activityRef.get() : null;
            if (activity != null) {
                // 1001 and 1002 share one action; other codes are ignored.
                switch (msg.what) {
                    case 1002:
                    case 1001: {
                        activity.refreshCurrentPage();
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
