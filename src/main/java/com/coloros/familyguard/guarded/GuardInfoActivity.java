/*
 * Shows the guardians of this device as a pager of cards, and switches to the QR-code generation
 * page when the list turns out empty. The list comes from the "extra_data" intent extra, which is
 * shown on the first resume, or from GuardInfoManager queries whose answers reach onObservers,
 * which replaces guarderList and calls refreshPager. A query needs a network connection and a
 * connected remote service: when the service is not yet connected, needQueryClient defers the
 * query until onRemoteServiceConnection. A local unbind broadcast triggers a new query while
 * resumed, and SOS events, live or pending, open a notice dialog. onCreate registers the observer,
 * SOS listener and receiver, and onDestroy releases them.
 */
package com.coloros.familyguard.guarded;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.ColorLoadingView;
import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.SecurityUtil;
import com.coloros.familyguard.common.utils.ThemeColorUtil;
import com.coloros.familyguard.common.utils.IntentExtraUtil;
import com.coloros.familyguard.common.utils.ViewUtil;
import com.coloros.melrelio.common.utils.ScreenUtils;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.familyguard.common.utils.prefs.PreferenceHelper;
import com.coloros.familyguard.guarded.client.GuardInfoManager;
import com.coloros.familyguard.guarded.client.GuardInfoObserver;
import com.coloros.familyguard.login.LoginDialog;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.guarded.utils.GuardInfoCache;
import com.coloros.familyguard.guarded.utils.PageIndicatorView;
import com.coloros.familyguard.guarded.utils.ViewPagerUtils;
import com.coloros.familyguard.module.sos.EventInfo;
import com.coloros.familyguard.module.sos.SosActionHandler;
import com.coloros.familyguard.module.sos.SosEventListener;
import com.coloros.familyguard.module.sos.SosEventManager;
import com.coloros.melrelio.widget.pager.ScrollByViewpager;

import java.util.ArrayList;

/**
 * 本地受守管理列表
 */
public class GuardInfoActivity extends BaseActivity {

    private static final String TAG = "GuardInfoActivity";

    /**
     * The same list instance is handed to GuardInfoPagerAdapter in initViews, so it is changed in
     * place and refreshPager tells the adapter to redraw.
     */
    private ArrayList<GuardInfo> guarderList = new ArrayList<>();
    /**
     * Kept so onResume can dismiss it once a lock-screen password has been set.
     */
    private AlertDialog lockScreenDialog;
    private ScrollByViewpager viewPager;
    private TextView guardNameText;
    private ColorLoadingView loadingView;
    private ImageView guardInfoImage;
    private TextView noNetworkText;
    private TextView loadingText;
    private ImageView switchView;
    private ImageView menuView;
    private View guardInfoView;
    private View noNetworkView;
    private GuardInfoPagerAdapter pagerAdapter;
    /**
     * Selected pager index, updated by onPageSelected and clamped by refreshPager when the list
     * shrinks; for example, index 3 with a new list of 2 becomes 1.
     */
    private int currentPage;
    /**
     * Dismissed on configuration change and in onPause so the popup does not outlive the screen
     * state it was anchored to.
     */
    private LoginDialog menuPopup;

    /**
     * Set when a query was needed but the remote service was not connected;
     * onRemoteServiceConnection runs the query and resets it.
     */
    private boolean needQueryClient = false;
    private PageIndicatorView pageIndicator;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * True from onResume until onStop; the unbind receiver queries only while it is set.
     */
    private boolean resumed = false;
    private boolean hasResumed;
    /**
     * Guards against registering or unregistering the unbind receiver twice.
     */
    private boolean receiverRegistered;

    /**
     * List passed in the intent; onResume shows it once instead of querying, then sets this to
     * null so later resumes query normally.
     */
    private ArrayList<GuardInfo> pendingGuardInfos;

    /**
     * Forwarded to the QR-code page when this screen redirects there.
     */
    private String instruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "onCreate");
        setContentView(R.layout.setting_guard_info_activity);
        initViews();

        // Runs before the first onResume so that a "resume_need_refresh" extra has already set the
        // cache flag read by loadGuardInfo.
        handleResumeRefresh();

        instruction = IntentExtraUtil.getStringExtra(getIntent(), "extra_instruction");

        registerUnbindReceiver();

        guardObserver = new GuardInfoObserver() {
            @Override
            public void onObservers(ArrayList<GuardInfo> list) {
                Logger2.debug(TAG, "onObservers() list = " + list);
                guarderList.clear();
                // A null or empty list leaves guarderList empty; the pager still refreshes, then
                // the screen redirects, e.g. null gives hasGuards false and startQrCodePage
                // finishes this activity.
                boolean hasGuards = null != list && list.size() > 0;
                if (hasGuards) {
                    guarderList.addAll(list);
                }
                refreshPager();
                updateSwitchVisibility();

                if (!hasGuards) {
                    startQrCodePage();
                }
            }

            @Override
            public void onRemoteServiceConnection() {
                Logger2.debug(TAG, "onRemoteServiceConnection mNeedQueryClient:" + needQueryClient);
                // Runs the query that loadGuardInfo deferred while the service was disconnected,
                // once only.
                if (needQueryClient) {
                    GuardInfoManager.getInstance().queryClients();
                    needQueryClient = false;
                }
            }
        };
        GuardInfoManager.getInstance().registerObserver(guardObserver);

        //增加观察者所有页面次数统计
        StatisticsUtil.onEvent(this, "id_entry_page_all_observer");

        // Shows events that arrive while this activity is alive; events raised earlier are picked
        // up by checkPendingSosEvent on resume.
        sosListener = new SosEventListener() {
            @Override
            public void onEvent(EventInfo eventInfo) {
                showSosDialog(eventInfo);
            }
        };
        SosEventManager.getInstance().setListener(sosListener);

        refreshTint();

    }

    /**
     * 处理界面刷新
     */
    private void handleResumeRefresh() {
        // An exception while reading the intent extra is logged, and the refresh flag is left
        // unchanged.
        try {
            Intent intent = getIntent();
            boolean needRefreshResume = intent.getBooleanExtra("resume_need_refresh", false);
            if (needRefreshResume) {
                GuardInfoCache.setNeedRefresh(true);
            }
        } catch (Exception exception) {
            Logger2.error(TAG, "initData error:" + exception);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != menuPopup) {
            menuPopup.dismiss();
        }
        refreshTint();
    }

    /**
     * Tints both toolbar icons with the current theme colour and widens their touch area; it is
     * called again on configuration change so the tint follows theme changes.
     */
    private void refreshTint() {
        int themeColor = ThemeColorUtil.getThemeColor(this);

        if (null != switchView) {
            switchView.setImageTintList(ColorStateList.valueOf(themeColor));
        }
        if (null != menuView) {
            menuView.setImageTintList(ColorStateList.valueOf(themeColor));
        }

        ViewUtil.expandTouchArea(22, menuView, switchView);

    }

    private UnbindReceiver unbindReceiver;

    private GuardInfoObserver guardObserver;

    private SosEventListener sosListener;

    /**
     * Asks for a new client list when an unbind action arrives, but only while resumed; a
     * broadcast received while stopped causes no query.
     */
    private class UnbindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && TextUtils.equals(intent.getAction(), "oplus.intent.action.unBind")) {
                // 收到通知了再查询
                if (resumed) {
                    GuardInfoManager.getInstance().queryClients();
                }
            }
        }
    }

    private void registerUnbindReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            if (null == unbindReceiver) {
                unbindReceiver = new UnbindReceiver();
            }
            // LocalBroadcastManager delivers only in-process broadcasts, so the unbind action must
            // be sent through the same manager to reach this receiver.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.registerReceiver(unbindReceiver, new IntentFilter("oplus.intent.action.unBind"));
        }
    }

    private void unregisterUnbindReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            if (null != unbindReceiver) {
                localBroadcastManager.unregisterReceiver(unbindReceiver);
            }
        }
    }

    /**
     * The switch is visible only when the list is non-empty and the stored client count is above
     * zero; the default -1 hides it, as does a count of 0 with two guards, and INVISIBLE keeps its
     * layout space.
     */
    private void updateSwitchVisibility() {
        int clientCount = (int) PreferenceHelper.getInstance().get(
                "family_guard_client_count", -1);
        boolean hasClients = clientCount > 0;
        if (guarderList.size() > 0 && hasClients) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            switchView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed so GuardInfoManager stops calling back into this destroyed
        // activity.
        if (null != guardObserver) {
            GuardInfoManager.getInstance().unregisterObserver(guardObserver);
        }

        SosEventManager.getInstance().removeListener();

        unregisterUnbindReceiver();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!hasResumed) {
            hasResumed = true;
        }

        resumed = true;

        updateSwitchVisibility();

        // Dismisses the lock-screen prompt if the user set a password while this screen was in the
        // background.
        dismissLockScreenDialog();

        // Intent data takes priority over a query on the first resume; since the field is then
        // null, later resumes go through loadGuardInfo.
        if (null != pendingGuardInfos && pendingGuardInfos.size() > 0) {
            // 优先显示启动时传入的列表
            guarderList.clear();
            guarderList.addAll(pendingGuardInfos);
            pendingGuardInfos = null;
            refreshPager();
            updateSwitchVisibility();
        } else {
            // Queries again only when GuardInfoCache reports that a refresh is needed; otherwise
            // the current list stays.
            loadGuardInfo(GuardInfoCache.needRefresh());
        }

        checkPendingSosEvent();
    }

    private void checkPendingSosEvent() {
        // A pending event is shown and then cleared, so it appears once.
        EventInfo eventInfo = SosEventManager.getInstance().getPendingEvent();
        if (null != eventInfo) {
            showSosDialog(eventInfo);
            SosEventManager.getInstance().clearPendingEvent();
        }
    }

    /**
     * Maps event type and result to a message and buttons: type 101 with result 0 or type 102 with
     * result 4 gives the add-emergency-contact text, 101 with 3 gives the permission text with
     * open and cancel buttons, and 102 with 0 gives the sync-modified text. Every other
     * combination sets positiveResId to -1 and returns without a dialog. The positive button
     * always opens the SOS page, and the negative button only closes the dialog.
     */
    private void showSosDialog(EventInfo eventInfo) {
        int type = eventInfo.getType();
        int result = eventInfo.getResult();
        String userName = eventInfo.getUserName();

        int negativeResId = R.string.common_tip_get_it;
        int positiveResId = R.string.common_tip_check;
        String message;

        if (type == 101) {
            if (result == 0) {
                message = getString(R.string.common_client_add_emergency_contact, userName);
            } else if (result == 3) {
                message = getString(R.string.common_client_open_sos_permission, userName);
                positiveResId = R.string.common_tip_to_open;
                negativeResId = R.string.setting_cancel;
            } else {
                message = "";
                negativeResId = -1;
                positiveResId = -1;
            }
        } else if (type == 102) {
            if (result == 0) {
                message = getString(R.string.common_client_modify_sync_contact, userName);
            } else if (result == 4) {
                message = getString(R.string.common_client_add_emergency_contact, userName);
            } else {
                message = "";
                negativeResId = -1;
                positiveResId = -1;
            }
        } else {
            message = "";
            negativeResId = -1;
            positiveResId = -1;
        }

        if (positiveResId == -1) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(R.string.common_tip_title_sos)
                .setMessage(message);
        builder.setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SosActionHandler.openSosPage();
            }
        });
        builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        //SOS通知弹框点击外部不取消
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug(TAG, "onStop()");
        resumed = false;

        // Releases adapter resources whenever the screen is stopped.
        if (null != pagerAdapter) {
            pagerAdapter.release();
        }
    }

    private void startQrCodePage() {
        // The instruction extra is passed on, REORDER_TO_FRONT brings an existing instance of the
        // QR page forward instead of stacking another, and this screen finishes without a
        // transition animation.
        Intent intent = new Intent(GuardInfoActivity.this, QRCodeGeneratePageActivity.class);
        if (!TextUtils.isEmpty(instruction)) {
            intent.putExtra("extra_instruction", instruction);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * With a network connection, the content view is shown; a disconnected service defers the
     * query through needQueryClient, and a connected one queries only when isRefresh is true, so
     * connected with false changes nothing. Without a connection, the no-network view is shown
     * and, after 1000 ms, the loading spinner gives way to the image and retry text.
     */
    private void loadGuardInfo(boolean isRefresh) {
        boolean hasNetworkConnected = NetworkUtils.isNetworkConnected(this);
        if (hasNetworkConnected) {
            // 有网
            guardInfoView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            if (!GuardInfoManager.getInstance().isServiceConnected()) {
                if (null != guardObserver) {
                    // Deferral happens only once the observer exists, since
                    // onRemoteServiceConnection is the only place that consumes the flag.
                    needQueryClient = true;
                }
            } else if (isRefresh) {
                // The cache flag is cleared before querying so the next resume does not query
                // again unless something sets it.
                GuardInfoCache.setNeedRefresh(false);
                GuardInfoManager.getInstance().queryClients();
            }
        } else {
            guardInfoView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    guardInfoImage.setVisibility(View.VISIBLE);
                    noNetworkText.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                    Drawable drawable = guardInfoImage.getDrawable();
                    // Starts the image animation only when the drawable is an
                    // AnimatedVectorDrawable; other drawables are shown static.
                    if (drawable instanceof AnimatedVectorDrawable) {
                        ((AnimatedVectorDrawable) drawable).start();
                    }

                }
            }, 1000);
        }
    }

    private void initViews() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.rl_root).setPadding(0, NetworkUtils.getStatusBarHeight(this), 0, 0);

        pendingGuardInfos = IntentExtraUtil.getListExtra(getIntent(), "extra_data");

        noNetworkView = findViewById(R.id.setting_guard_info_no_network);
        guardInfoView = findViewById(R.id.setting_guard_info);
        guardInfoImage = findViewById(R.id.setting_guard_info_img);
        noNetworkText = findViewById(R.id.setting_guard_no_network);
        loadingText = findViewById(R.id.setting_guard_loading_text);
        loadingView = findViewById(R.id.setting_guard_loading);

        guardNameText = findViewById(R.id.tv_guard_name);
        switchView = findViewById(R.id.iv_guard_switch);
        menuView = findViewById(R.id.iv_guard_menu);

        pageIndicator = findViewById(R.id.page_indicator_view);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new GuardInfoPagerAdapter(guarderList, this);
        viewPager.setAdapter(pagerAdapter);
        // Posted so the 19 dp side padding is converted to pixels and applied after the pager is
        // attached.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int px = ScreenUtils.dpToPx(GuardInfoActivity.this, 19.0F);
                //左右分别间隔px的距离
                viewPager.setPadding(px, 0, px, 0);
            }
        });
        viewPager.setOffscreenPageLimit(3);//预加载viewpager两侧各3个页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title, indicator and pager height in step with the selected page; the
                // pager takes the measured height of the child at this index.
                currentPage = position;
                String pageName = getResources().getString(R.string.guard_info_title_text,
                        guarderList.get(position).getObserverName());
                guardNameText.setText(pageName);
                pageIndicator.setCurrentPageIndex(position);
                //解决观察者viewpager需要根据图片大小动态调整自身高度bug
                View view = viewPager.getChildAt(position);
                if (view != null) {
                    int height=view.getMeasuredHeight();
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                    params.height = height;
                    viewPager.setLayoutParams(params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPagerUtils.ViewPagerHelper.setup(viewPager);

        // Click handling is registered for these five ids, and onClick below branches on the same
        // ids.
        int[] ids = new int[]{
                R.id.setting_guard_more_item, R.id.setting_guard_info_no_network,
                R.id.setting_guard_info, R.id.iv_guard_switch, R.id.iv_guard_menu
        };
        setOnClickListeners(ids);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_guard_info_no_network:
                // 没网重试按钮
                guardInfoImage.setVisibility(View.GONE);
                noNetworkText.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadGuardInfo(true);
                break;
            case R.id.iv_guard_switch:
                // Ignores rapid repeated taps so the switch page opens once.
                if (NetworkUtils.isFastClick()) {
                    break;
                }
                GuardedNavigator.startSwitchPage(this);
                break;
            case R.id.iv_guard_menu:
                showMenu();
                break;
            case R.id.setting_guard_more_item:
                // Opening the QR page requires a lock-screen password; without one, a prompt to
                // set it is shown instead.
                if (SecurityUtil.hasLockScreenPassword(this)) {
                    QRCodeGeneratePageActivity.start(this);
                } else {
                    showLockScreenDialog(this);
                }
                break;
            default:
                break;
        }
    }

    private void showMenu() {
        menuPopup = new LoginDialog(this);
        menuPopup.show(findViewById(R.id.iv_guard_menu));
    }

    private void dismissLockScreenDialog() {
        // The prompt is closed only when a password now exists, for example after returning from
        // the settings page.
        if (lockScreenDialog != null && lockScreenDialog.isShowing() && SecurityUtil.hasLockScreenPassword(this)) {
            lockScreenDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug(TAG, "onActivityResult " + resultCode + ", " + requestCode + ", " + data);
        // RESULT_OK with request 1 opens the QR page, and RESULT_OK with 1020 reloads with
        // refresh. Result code 1 (RESULT_FIRST_USER) with request 112, the password-settings
        // request, also opens the QR page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                QRCodeGeneratePageActivity.start(this);
            } else if (requestCode == 1020) {
                loadGuardInfo(true);
                Logger2.debug(TAG, "mCurrentSelectPage = " + currentPage);
                Logger2.debug(TAG, "mGuarderList = " + guarderList);
            }
        } else if (resultCode == 1) {
            if (requestCode == 112) {
                QRCodeGeneratePageActivity.start(this);
            }
        }
    }

    private void refreshPager() {
        // The adapter is notified first so an emptied list clears the pager; the early return then
        // keeps an empty list out of the indexing below.
        pagerAdapter.notifyDataSetChanged();
        Logger2.debug(TAG, "notifyDataSetChanged() mGuarderList = " + guarderList);
        if (guarderList.size() == 0) {
            return;
        }

        // Clamps the index to the last item so the get below stays in range after the list
        // shrinks.
        if (currentPage > guarderList.size() - 1) {
            currentPage = guarderList.size() - 1;
        }

        viewPager.setCurrentItem(currentPage);
        pageIndicator.setTotalPageNum(guarderList.size());
        pageIndicator.setCurrentPageIndex(currentPage);
        String pageName = getResources().getString(R.string.guard_info_title_text,
                guarderList.get(currentPage).getObserverName());
        guardNameText.setText(pageName);
    }

    /**
     * The negative button only closes the dialog and the positive one opens password settings.
     * Dismissing with the back key or by touching outside counts as a cancel and finishes the
     * given activity.
     */
    public void showLockScreenDialog(final Activity activity) {
        String title = activity.getString(R.string.app_usage_setting_set_lock_screen_pwd);
        lockScreenDialog =
                new AlertDialog.Builder(activity).setTitle(title)
                        .setNegativeButton(R.string.setting_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int paramAnonymousInt) {
                                    }
                                })
                        .setPositiveButton(R.string.app_usage_setting_start_set,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int paramAnonymousInt) {
                                        openSetPasswordSettings();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        activity.finish();
                    }
                }).create();

        lockScreenDialog.show();
    }


    private void openSetPasswordSettings() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        // Targets the system settings package; request code 112 pairs with the result-code-1
        // branch in onActivityResult.
        intent.setPackage("com.android.settings");
        startActivityForResult(intent, 112);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the menu popup whenever the screen loses focus.
        if (null != menuPopup) {
            menuPopup.dismiss();
        }
    }

}
