/*
 * Shows a follower's per-app usage-time settings in a list with a touch search bar, and reloads
 * them each time the screen resumes. onCreate reads the openId extra, and initView looks up the
 * FollowerInfo and wires the views. onResume then queues show-loading and request messages on
 * MessageHandler, which sends the query through ApiRequest. SettingsCallback reports back through
 * a weak reference: on success parseAppSettings refills appUseInfoList and the handler refreshes
 * the adapter and search bar; on failure the error layout is shown. appUseInfoList is one list
 * object shared by the adapter, the parser and followerInfo.
 */
package com.coloros.familyguard.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.ColorRecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.model.AppTimeScheme;
import com.coloros.familyguard.model.AppUsageInfo;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.melrelio.network.mode.bean.AppSetting;
import com.coloros.melrelio.network.mode.bean.AppSettingResult;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.settings.adapter.AppTimeAdapter;
import com.coloros.familyguard.settings.utils.SearchActionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oppo.support.widget.OppoTouchSearchView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用使用时长页面
 */
public class AppTimeUseActivity extends BaseActivity {
    private static final String TAG = "AppTimeUseActivity";

    /**
     * Message codes handled by MessageHandler; requestRefresh sends SHOW_LOADING then
     * REQUEST_SETTINGS, and onSettingsLoaded sends UI_UPDATE then HIDE_LOADING.
     */
    private static final int MSG_HIDE_LOADING = 0;
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_UI_UPDATE = 2;
    private static final int MSG_REQUEST_SETTINGS = 3;

    private Toolbar toolbar;
    private FrameLayout contentFrame;
    private ColorRecyclerView recyclerView;
    private ColorLinearLayoutManager layoutManager;
    private AppTimeAdapter adapter;
    /**
     * The same instance is passed to the adapter's constructor, to adapter.setData and to
     * followerInfo, and it is only cleared and refilled, never replaced.
     */
    private final ArrayList<AppUsageInfo> appUseInfoList = new ArrayList<>();
    private String openId;
    private FollowerInfo followerInfo;
    /**
     * True when the follower is not an admin; passed to the adapter.
     */
    private boolean readOnly;
    private ColorAppBarLayout appBarLayout;
    private RelativeLayout loadingLayout;
    private OppoTouchSearchView searchBar;
    private LinearLayout loadErrorLayout;
    private ImageView loadErrorImage;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the search bar; while it is set,
     * the searchBar.a() calls elsewhere are skipped.
     */
    private boolean searchTouched;
    private MessageHandler handler;
    /**
     * Holds the callback of the latest request; requestAppSettings sets it and onDestroy clears
     * it.
     */
    private SettingsCallback callback;
    /**
     * Taken from the error image when the error layout is shown, and stopped in onDestroy if it is
     * still running.
     */
    private AnimatedVectorDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity_app_time_use);

        Intent intent = getIntent();
        if (intent != null) {
            openId = intent.getStringExtra("openId");
        }

        Logger2.debug(TAG, "onCreate: mOpenId = " + openId);
        // finish() does not return from onCreate, so the toolbar and initView still run with an
        // empty openId, and getFollowerInfo receives that empty id.
        if (TextUtils.isEmpty(openId)) {
            Logger2.error(TAG, "mOpenId empty, finish.");
            finish();
        }

        setupToolbar(this, R.string.settings_phone_time_usage_title);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning to the screen
        // shows the loading state again and reloads the settings; it relies on the handler created
        // in initView.
        requestRefresh();
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy...");
        // Dropping the callback and clearing queued messages means a late onSettingsLoaded finds
        // handler null and posts nothing, while a late onRequestFailed still reaches
        // handleRequestError and showLoadError.
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        super.onDestroy();
    }

    /**
     * Both messages go to the same handler and are handled in order, so the loading view appears
     * before requestAppSettings runs.
     */
    private void requestRefresh() {
        handler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
        handler.obtainMessage(MSG_REQUEST_SETTINGS).sendToTarget();
    }

    private void initView() {
        Logger2.debug(TAG, "initView: ");
        // Created before the follower check, so requestRefresh in onResume has a handler even when
        // the follower lookup failed and the activity is finishing.
        handler = new MessageHandler();
        followerInfo = ClientModel.getInstance(this).getFollowerInfo(openId);
        if (followerInfo != null) {
            readOnly = !followerInfo.isAdmin;
            contentFrame = findViewById(android.R.id.content);
            loadingLayout = findViewById(R.id.rl_loading);
            loadErrorLayout = findViewById(R.id.ll_load_error);
            loadErrorImage = findViewById(R.id.iv_load_error);
            recyclerView = findViewById(R.id.rc_list);
            layoutManager = new ColorLinearLayoutManager(this);
            adapter = new AppTimeAdapter(this, appUseInfoList, readOnly, openId);

            appBarLayout = findViewById(R.id.appBarLayout);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Deferred with post so the app bar has been measured; the list's top margin is then
            // set to that height so the first row starts below the app bar, e.g. an app bar
            // measured at 168 px gives a 168 px top margin.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int offset = appBarLayout.getMeasuredHeight();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                            recyclerView.getLayoutParams();
                    params.setMargins(params.leftMargin,
                            offset, params.rightMargin, params.bottomMargin);
                    recyclerView.setLayoutParams(params);
                }
            });
            // Any touch on the list calls searchBar.a() unless the search bar itself is being
            // touched; returning false leaves the event to the list's own scrolling.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != searchBar && !searchTouched) {
                        searchBar.a();
                    }
                    return false;
                }
            });

            searchBar = findViewById(R.id.touch_search_bar);
            // Only records in searchTouched whether a finger is down on the search bar; returning
            // false lets the search view handle the event itself.
            searchBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            searchTouched = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            searchTouched = false;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            Logger2.error(TAG, "mFollowerInfo null, finish.");
            finish();
        }
    }

    /**
     * Sets the toolbar as the support action bar, takes its title from the given string resource,
     * and enables the home/up button that onOptionsItemSelected handles.
     */
    public Toolbar setupToolbar(Activity activity, int title) {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.setTitle(activity.getResources().getString(title));
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
        }
        return this.toolbar;
    }

    /**
     * Called on each UI update to build a fresh SearchActionListener from the adapter's current
     * index keys and positions. With an empty list it returns early, so the list and search bar
     * stay hidden from showLoading.
     */
    private void updateSearchBar() {
        if (appUseInfoList.size() == 0) {
            return;
        }

        if (null == recyclerView || null == searchBar || null == adapter) {
            return;
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (searchBar.getVisibility() != View.VISIBLE) {
            searchBar.setVisibility(View.VISIBLE);
        }

        SearchActionListener listener = new SearchActionListener(recyclerView,
                adapter.getIndexKeys(), adapter.getIndexPositions(), layoutManager);
        searchBar.setTouchSearchActionListener(listener);
        if (!searchTouched) {
            searchBar.a();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger2.debug(TAG, "onCreateOptionsMenu: ");
        // Returns true without adding any items, so the options menu is displayed but has no
        // entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger2.debug(TAG, "onOptionsItemSelected: ");
        // Every menu item, home included, first gets the same searchBar.a() call as a list touch;
        // home then triggers onBackPressed, and the item is still passed to super.
        if (null != searchBar && !searchTouched) {
            searchBar.a();
        }
        if (item.getItemId() == android.R.id.home) {
            Logger2.debug(TAG, "onOptionsItemSelected: action back");
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the list, search bar and error view for the duration of loading, so a retry after a
     * failure starts from the loading view alone; updateSearchBar or showLoadError bring views
     * back.
     */
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
        if (loadErrorLayout != null) {
            loadErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the loading view; what appears afterwards depends on updateSearchBar or
     * showLoadError.
     */
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void requestAppSettings() {
        // The query is posted to the handler rather than run inline. followerInfo's openId and
        // teeDeviceId are sent as clientVaId and teeDeviceId, and the map stays empty when
        // followerInfo is null. Each request gets a new SettingsCallback, which is stored in
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> queryMap = new HashMap<>();
                if (followerInfo != null) {
                    queryMap.put("clientVaId", followerInfo.openId);
                    queryMap.put("teeDeviceId", followerInfo.teeDeviceId);
                }
                ApiRequest.getInstance().queryAppSettings(queryMap,
                        callback = new SettingsCallback(AppTimeUseActivity.this));
            }
        });
    }

    /**
     * Parsing finishes before any message is sent, so MSG_UI_UPDATE sees the refilled list;
     * UI_UPDATE is queued ahead of HIDE_LOADING.
     */
    private void onSettingsLoaded(AppSettingResult response) {
        parseAppSettings(response);
        if (handler != null) {
            handler.obtainMessage(MSG_UI_UPDATE).sendToTarget();
            handler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
        }
    }

    /**
     * Hides loading, passes the error to ClientModel.handleRequestError with a context label, then
     * shows the error layout and its animation.
     */
    private void onRequestFailed(int errCode, String errorMsg) {
        if (handler != null) {
            handler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
        }
        ClientModel.getInstance(this).handleRequestError(errCode, errorMsg,
                "AppTimeUseActivity requestAppSettings ->");
        showLoadError();
    }

    private void showLoadError() {
        if (loadErrorLayout != null) {
            loadErrorLayout.setVisibility(View.VISIBLE);
            // 加载动画
            if (loadErrorImage != null) {
                // The cast requires the error image's drawable to be an AnimatedVectorDrawable;
                // the reference is kept so that onDestroy can stop it.
                loadingAnimation = ((AnimatedVectorDrawable) loadErrorImage.getDrawable());
                loadingAnimation.start();
            }
        }
    }

    /**
     * Rebuilds appUseInfoList from the response. A null response or a null settings list returns
     * before clear(), so the previous rows remain. Entries with an empty package, or a package in
     * CompatOsUtil's white list, are skipped; a missing name falls back to the package, and a
     * missing icon becomes the marker "app_icon_empty".
     */
    private void parseAppSettings(AppSettingResult response) {
        if (response != null) {
            String fileServerHost = response.getFileServerHost();
            List<AppSetting> appSettingList = response.getAppSettings();
            List<String> whiteList = CompatOsUtil.getWhiteList(this);
            if (appSettingList != null) {
                Logger2.debug(TAG, "parseData: START appSettings.size() = " + appSettingList.size());
                appUseInfoList.clear();
                for (AppSetting appSetting : appSettingList) {
                    if (TextUtils.isEmpty(appSetting.getAppPackage())) {
                        Logger2.warn(TAG, "parseData: skip one empty pkg!");
                        continue;
                    }
                    if (null != whiteList && whiteList.contains(appSetting.getAppPackage())) {
                        Logger2.debug(TAG, "parseData: skip one white.");
                        continue;
                    }

                    AppUsageInfo info = new AppUsageInfo();
                    info.setAppPackage(appSetting.getAppPackage());
                    if (!TextUtils.isEmpty(appSetting.getAppName())) {
                        info.setAppName(appSetting.getAppName());
                    } else {
                        info.setAppName(appSetting.getAppPackage());
                        Logger2.warn(TAG, "parseData: [" + appSetting.getAppPackage() + "] " +
                                "getAppName empty, use getAppPackage!");
                    }

                    if (!TextUtils.isEmpty(appSetting.getAppIcon())) {
                        // For example, host "h" and icon "i.png" give "h/i.png" on Android, where
                        // File.separator is "/".
                        info.setAppIcon(fileServerHost + File.separator + appSetting.getAppIcon());
                    } else {
                        info.setAppIcon("app_icon_empty");
                        Logger2.warn(TAG, "parseData: [" + appSetting.getAppPackage() + "] " +
                                "getAppIcon empty, use default!");
                    }

                    info.setSettingType(appSetting.getSettingType());
                    info.setSupportRound(appSetting.isSupportRound());
                    info.setTriggerPromptType(appSetting.getTriggerPromptType());

                    String settingData = appSetting.getSettingData();
                    Logger2.debug(TAG, "parseData: settingData = " + settingData);
                    Gson gson = new Gson();
                    // Type 1 keeps only summaries. The days of schemes with any non-zero value are
                    // combined with bitwise OR, and the largest settingValue or settingValue2
                    // across all schemes becomes the maximum. E.g. schemes (day 3, 30, 0), (day 4,
                    // 0, 45) and (day 8, 0, 0) give days 3|4 = 7 and a maximum of 45; day 8 is
                    // left out.
                    if (info.getSettingType() == 1) {
                        if (!TextUtils.isEmpty(settingData)) {
                            List<AppTimeScheme> schemes;
                            // settingData may be a JSON array or a single object. If parsing it as
                            // a list throws, it is parsed again as one scheme and wrapped in a
                            // one-element list; an exception from that second parse propagates.
                            try {
                                schemes = gson.fromJson(settingData,
                                        new TypeToken<List<AppTimeScheme>>() {
                                        }.getType());
                            } catch (Exception e) {
                                AppTimeScheme scheme = gson.fromJson(settingData,
                                        new TypeToken<AppTimeScheme>() {
                                        }.getType());
                                schemes = new ArrayList<>();
                                schemes.add(scheme);
                            }
                            if (schemes != null && schemes.size() > 0) {
                                int maxValue = 0;
                                int day = 0;
                                for (int index = 0; index < schemes.size(); index++) {
                                    AppTimeScheme scheme = schemes.get(index);
                                    // Only schemes with a non-zero value count toward the days
                                    if (scheme.getSettingValue() != 0
                                            || scheme.getSettingValue2() != 0) {
                                        day = day | scheme.getSettingDay();
                                    }
                                    if (scheme.getSettingValue() > maxValue) {
                                        maxValue = scheme.getSettingValue();
                                    }
                                    if (scheme.getSettingValue2() > maxValue) {
                                        maxValue = scheme.getSettingValue2();
                                    }
                                }
                                info.setMaxSettingValue(maxValue);
                                info.setSettingDays(day);
                            }
                        }
                    } else if (info.getSettingType() == 2) {
                        if (!TextUtils.isEmpty(settingData)) {
                            ArrayList<AppTimeScheme> schemes;
                            try {
                                schemes = gson.fromJson(settingData,
                                        new TypeToken<List<AppTimeScheme>>() {
                                        }.getType());
                            } catch (Exception e) {
                                AppTimeScheme scheme = gson.fromJson(settingData,
                                        new TypeToken<AppTimeScheme>() {
                                        }.getType());
                                schemes = new ArrayList<>();
                                schemes.add(scheme);
                            }

                            if (schemes != null) {
                                info.setSchemes(schemes);
                            }
                            Logger2.debug(TAG, "parseData: schemes = " + schemes);
                        }
                    }

                    Logger2.debug(TAG, "parseData: AppUsageInfo = " + info);

                    appUseInfoList.add(info);
                }
                Logger2.debug(TAG, "parseData: END mAppUseInfoList.size() = " + appUseInfoList.size());
                // Assigns the same list object, so the follower model also sees later clear()
                // calls and refills.
                followerInfo.appUsageInfoList = appUseInfoList;
            }
        }
    }

    /**
     * Created with the no-argument constructor in initView, so it runs on the Looper of the thread
     * that called onCreate. MSG_REQUEST_SETTINGS leads to requestAppSettings, which posts to this
     * handler again.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(TAG, "handleMessage: msg = " + msg.what + "; thread = "
                    + Thread.currentThread().getName());
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    hideLoading();
                    break;
                case MSG_SHOW_LOADING:
                    showLoading();
                    break;
                case MSG_REQUEST_SETTINGS:
                    requestAppSettings();
                    break;
                case MSG_UI_UPDATE:
                    // The adapter is null when initView found no follower, and the update is then
                    // skipped.
                    if (null != adapter) {
                        // setData runs before updateSearchBar, so the search listener is built
                        // after the adapter has received the list; scrolling to position 0 shows
                        // the top after each load.
                        adapter.setData(appUseInfoList);
                        updateSearchBar();
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending request does not keep the activity
     * alive; once the activity is collected, results are dropped.
     */
    private static class SettingsCallback implements RequestCallback<AppSettingResult> {
        private WeakReference<AppTimeUseActivity> activityRef;

        SettingsCallback(AppTimeUseActivity ctx) {
            Logger2.debug(TAG, "IResultCallback create...");
            activityRef = new WeakReference<>(ctx);
        }

        @Override
        public void onSuccess(AppSettingResult result) {
            Logger2.debug(TAG, "requestAppUsageData onSuccess: data = " + result);
            if (activityRef != null) {
                AppTimeUseActivity act = activityRef.get();
                if (act != null) {
                    act.onSettingsLoaded(result);
                }
            }
        }

        @Override
        public void onFailed(int errCode, String errorMsg) {
            Logger2.debug(TAG, "requestAppUsageData onFailed: code = " + errCode + ", "
                    + "errorMsg = " + errorMsg);
            if (activityRef != null) {
                AppTimeUseActivity act = activityRef.get();
                if (act != null) {
                    act.onRequestFailed(errCode, errorMsg);
                }
            }
        }
    }
}
