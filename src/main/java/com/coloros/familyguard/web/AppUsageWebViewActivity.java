/*
 * Shows an app-usage web page inside a WebViewWrapper placed under the app bar. onCreate reads
 * ids, an event name and the URL from intent extras, then builds the toolbar and the web view.
 * Loading waits for a posted runnable that runs after layout, so the app bar height is known. On
 * the very first visit, recorded in a preference, the page is reloaded once after it finishes
 * loading. The page gets openId, teeId and the account id through fetchUsageInfo. The time between
 * onResume and onPause is recorded in whole seconds.
 */
package com.coloros.familyguard.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.familyguard.R;
import com.coloros.familyguard.common.account.AccountManager;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.preference.PreferenceHelper;
import com.coloros.familyguard.web.js.UsageInfoProvider;

public class AppUsageWebViewActivity extends BaseActivity implements UsageInfoProvider {
    private static final String TAG = "AppUsageWebViewActivity";
    /**
     * openId and teeId come straight from intent extras and may be null; they are handed to the
     * page in fetchUsageInfo.
     */
    private String openId;
    private String teeId;
    private String eventName;
    private Toolbar toolbar;
    private String usageUrl;
    /**
     * Loaded from the preference in onCreate and cleared after the one forced reload.
     */
    private boolean firstEnter = false;
    private ColorAppBarLayout appBarLayout;
    private RelativeLayout rootLayout;
    private WebViewWrapper webViewWrapper;
    private FullScreenHelper fullScreenHelper;
    /**
     * Kept so onDestroy can cancel the posted layout work if it has not run yet.
     */
    private Runnable layoutRunnable;
    /**
     * A value of 0 means no resume is being timed.
     */
    private long resumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_app_usage_activity_layout);
        openId = getIntent().getStringExtra("extra_secure_event_openid");
        teeId = getIntent().getStringExtra("extra_secure_event_tee_id");
        eventName = getIntent().getStringExtra("extra_secure_event_name");
        usageUrl = getIntent().getStringExtra("extra_app_usage_url");
        // Only the presence of the URL is logged, not its value.
        if (TextUtils.isEmpty(usageUrl)) {
            Logger2.log(TAG, "mUsageDetailU is null");
        } else {
            Logger2.log(TAG, "mUsageDetailU is not null");
        }
        // The preference defaults to true, so a first launch reads true until onPageFinished
        // writes false.
        firstEnter = (Boolean) PreferenceHelper.getInstance().getBoolean("appusage_webview_first_enter", true);
        initToolbar();
        initWebView();
    }

    @Override
    protected void onResume() {
        Logger2.log(TAG, "onResume().");
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        Logger2.log(TAG, "onPause().");
        super.onPause();
        // The wrapper is destroyed only when the activity is finishing. A pause caused by another
        // screen keeps the page alive.
        if (isFinishing()) {
            Logger2.log(TAG, "onPause() finishing.");
            if (webViewWrapper != null) {
                webViewWrapper.destroy();
            }
        }
        // Resetting to 0 stops a second onPause without a resume from counting twice. Example:
        // resumed at 10000 ms and paused at 73500 ms gives 63500 ms, which integer division
        // records as 63 seconds.
        if (resumeTime > 0) {
            long duration = System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
            if (duration > 0) {
                StatisticsUtil.recordDuration(this, "id_power_test_app_use_web_stay_time",
                        (int) (duration / 1000));
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger2.log(TAG, "onDestroy().");
        // rootLayout is set in onCreate, so it is non-null here; this drops the runnable if
        // destruction comes before layout.
        rootLayout.removeCallbacks(layoutRunnable);
        super.onDestroy();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        setTitle(getString(R.string.main_card_frame_app_usage_setting));
        ActionBar actionBar = c();
        if (actionBar != null) {
            actionBar.b(true);
            actionBar.d(true);
            actionBar.c(true);
        }
    }

    private void initWebView() {
        appBarLayout = findViewById(R.id.appBarLayout);
        webViewWrapper = new WebViewWrapper(this, this);
        rootLayout = findViewById(R.id.root);
        // Posting defers this work until after layout, when appBarLayout has a measured height.
        // Before then the height would read 0 and the page would sit under the app bar.
        rootLayout.post(layoutRunnable = new Runnable() {
            @Override
            public void run() {
                int appBarLayoutHeight = appBarLayout.getMeasuredHeight();
                rootLayout.setPadding(rootLayout.getPaddingLeft(), appBarLayoutHeight, rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
                // With an empty URL or no wrapper, nothing is loaded or added and the root stays
                // empty.
                if (!TextUtils.isEmpty(usageUrl) && (null != webViewWrapper)) {
                    webViewWrapper.loadUrl(usageUrl);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (null != webViewWrapper.getView()) {
                        rootLayout.addView(webViewWrapper.getView(), layoutParams);
                    }
                }
            }
        });
        webViewWrapper.setPageLoadListener(new WebViewWrapper.PageLoadListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                // Reload once on the very first visit
                if (firstEnter) {
                    webViewWrapper.reload();
                    // The flag is written to the preference and also cleared in memory. Without
                    // the in-memory clear, the reload's own onPageFinished would trigger another
                    // reload.
                    PreferenceHelper.getInstance().putBoolean("appusage_webview_first_enter", false);
                    firstEnter = false;
                }
            }

            @Override
            public void onPageError() {
            }
        });
        fullScreenHelper = new FullScreenHelper(this, getWindow().getDecorView());
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadProgress(int progress) {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void setFullScreen(boolean b) {
        // Requests from the page before initWebView has built the helper are ignored.
        if (null != fullScreenHelper) {
            if (b) {
                fullScreenHelper.enterFullScreen();
            } else {
                fullScreenHelper.exitFullScreen();
            }
        }
    }

    @Override
    public void fetchUsageInfo(UsageInfoCallback callBack) {
        if (null != callBack) {
            // The account id is read when the page asks, not cached. A null callback gets nothing.
            callBack.onFetched(openId, teeId, AccountManager.getInstance().getAccountId(this));
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger2.log(TAG, "onOptionsItemSelected: ");
        switch (item.getItemId()) {
            case android.R.id.home:
                Logger2.log(TAG, "onOptionsItemSelected: action back");
                // After going back, the call still falls through to super, whose result is
                // returned.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
