/*
 * Shows a web page under a toolbar, using the page URL and a user id taken from the launching
 * intent. onCreate sets up the layout and toolbar, then handleIntent reads the extras and initView
 * builds a fresh WebViewWrapper, passing this activity as its WebJsHost. The WebView is attached
 * and the URL loaded only after the first layout pass, once the app bar height is known. A
 * window-insets listener keeps the container clear of the navigation bar. Calls from the page come
 * back through the WebJsHost methods, and getUid gives the same user id to UserIdProvider callers.
 */
package com.coloros.melrelio.member.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.member.UserIdProvider;
import com.coloros.melrelio.common.openid.OpenIdManager;
import com.coloros.melrelio.common.widget.CancelPrevToast;
import com.coloros.melrelio.member.MemberLayoutIds;
import com.coloros.melrelio.member.MemberStrings;
import com.coloros.melrelio.member.MemberViewIds;
import com.coloros.melrelio.member.web.js.WebJsHost;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import app.webview.LoadingDialogController;
import app.webview.WebViewWrapper;

public class SecureEventWebViewActivity extends BaseActivity implements WebJsHost, UserIdProvider {
    private static final String TAG = "SecureEventWebView";

    private String mUserId;

    private String mUrl;
    private COUIToolbar mToolbar;
    private WebViewWrapper mBridge;
    private AppBarLayout mAppBar;
    private RelativeLayout mWebContainer;

    private LoadingDialogController mLoadingHelper;

    /**
     * Last navigation-bar bottom inset applied as the container's bottom padding, in pixels;
     * starting at 0 means the first nonzero inset always updates the padding.
     */
    private int mBottomInset = 0;

    private void initToolbar() {
        mToolbar = findViewById(MemberViewIds.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        mAppBar = findViewById(MemberViewIds.appBarLayout);
        // mAppBar has to be assigned here, before handleIntent runs, because initView's layout
        // listener reads its measured height.
        addTopViewToAppBar(mAppBar);
    }

    /**
     * Runs from onCreate and again from onNewIntent; each call overwrites the user id and URL and
     * rebuilds the web view, so a new intent replaces the current page.
     */
    private void handleIntent(Intent intent) {
        mUserId = intent.getStringExtra("extra_secure_event_userid");
        mUrl = intent.getStringExtra("extra_secure_event_url");

        setTitle(getString(MemberStrings.secureEventTitle));
        initView();
    }

    private void initView() {
        // The previous wrapper is released before being replaced when onNewIntent reaches here a
        // second time.
        if (mBridge != null) {
            mBridge.recycle();
        }
        mBridge = new WebViewWrapper(this, this);

        mWebContainer = findViewById(MemberViewIds.webContainer);
        mWebContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Removing the listener first makes it one-shot, so later layouts, including the
                // one caused by the margin change below, do not re-add the WebView or reload the
                // URL.
                mWebContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebContainer.getLayoutParams();
                // Pushes the web content below the app bar and the view from createTopView(); for
                // example, a 168 px app bar plus a 0 px top view gives a 168 px top margin.
                lp.topMargin = mAppBar.getMeasuredHeight() + createTopView().getMeasuredHeight();
                mWebContainer.setLayoutParams(lp);

                // With no URL extra the container stays empty and nothing is loaded.
                if (!TextUtils.isEmpty(mUrl)) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    WebView webView = mBridge.getWebView();
                    if (webView != null) {
                        ViewParent par = webView.getParent();
                        // A view can have only one parent, so the WebView is detached from any
                        // earlier parent before addView, which would otherwise throw.
                        if (par instanceof ViewGroup) {
                            ((ViewGroup) par).removeView(webView);
                        }
                        mWebContainer.addView(webView, params);
                        mBridge.loadUrl(mUrl);
                    }
                }
            }
        });

        ViewGroup contentLayout = findViewById(MemberViewIds.contentLayout);
        ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Comparing with the stored value skips redundant padding calls when unchanged
                // insets are dispatched again; a 126 px navigation bar sets the bottom padding to
                // 126 once.
                if (mBottomInset != barInsets.bottom) {
                    mBottomInset = barInsets.bottom;
                    mWebContainer.setPadding(
                            mWebContainer.getPaddingStart(),
                            mWebContainer.getPaddingTop(),
                            mWebContainer.getPaddingEnd(),
                            mBottomInset
                    );
                }
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });

        // setLoadingVisible does nothing until this controller exists.
        mLoadingHelper = new LoadingDialogController(this, getWindow().getDecorView());
    }

    /**
     * Answers synchronously with the intent's user id, the current value of the shared user token
     * and the VAID from OpenIdManager; a null callback gets nothing. JSCommandMethod reaches this
     * through the wrapper's getCallback().
     */
    @Override
    public void fetchH5Parms(H5ParamsCallback callback) {
        if (callback != null) {
            String userId = mUserId;
            String ctrlToken = SingletonRepository.Companion.getInstance().getUserToken().getValue();
            String deviceId = OpenIdManager.INSTANCE.getVaid(false);
            callback.onFetched(userId, ctrlToken, deviceId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MemberLayoutIds.activitySecureEventWebView);
        AppLog.d(TAG, "onCreate().");

        initToolbar();
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        AppLog.d(TAG, "onDestroy().");
        if (mBridge != null) {
            mBridge.recycle();
            mBridge = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.d(TAG, "onNewIntent().");

        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLog.d(TAG, "onOptionsItemSelected: ");
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                AppLog.d(TAG, "onOptionsItemSelected: action back");
                onBackPressed();
                break;

            default:
                break;
        }
        // Home triggers onBackPressed, and the return value is still left to the superclass for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        AppLog.d(TAG, "onPause().");
        super.onPause();
        // When the activity is finishing, the web view is released at pause; onDestroy releases it
        // again and then clears the reference.
        if (isFinishing()) {
            AppLog.d(TAG, "onPause() finishing.");
            if (mBridge != null) {
                mBridge.recycle();
            }
        }
    }

    @Override
    protected void onResume() {
        AppLog.d(TAG, "onResume().");
        super.onResume();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (mLoadingHelper != null) {
            if (visible) {
                mLoadingHelper.show();
            } else {
                mLoadingHelper.hide();
            }
        }
    }

    @Override
    public void onSafeEventClick() {
    }

    @Override public void onDataCircleClick() {
    }

    @Override
    public void showToast(String s) {
        CancelPrevToast.INSTANCE.showToastText(this, s, Toast.LENGTH_SHORT);
    }

    @Override
    public void reportStatistics(int type) {
    }

    @NonNull
    @Override
    public String getUid() {
        // Keeps the @NonNull contract: a missing user id extra yields "" instead of null.
        return mUserId != null ? mUserId : "";
    }
}
