/*
 * Shows a web page in a WebViewWrapper, with the user id and URL taken from intent extras. Both
 * onCreate and onNewIntent run handleIntent, which replaces any previous wrapper. After the next
 * layout pass it places the root below the app bar, inserts the WebView and loads the URL. As the
 * wrapper's H5ViewController, the activity supplies the page's parameters, shows toasts and
 * switches night mode. The wrapper is recycled when the activity pauses while finishing and again
 * on destroy.
 */
package com.coloros.familyguard.web;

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

import androidx.appcompat.app.ActionBar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.openid.OpenIdHelper;
import com.coloros.familyguard.common.repository.account.AccountRepository;
import com.coloros.familyguard.common.utils.ToastUtils;
import com.coloros.familyguard.web.js.H5ViewController;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class SecureEventWebViewActivity extends BaseActivity implements H5ViewController {
    private static final String TAG = "SecureEventWebView";

    private WebViewWrapper webViewWrapper;
    /**
     * It is created at the end of loadWebView, so setNightMode calls made before then are ignored.
     */
    private LoadingManager nightModeController;

    private RelativeLayout rootLayout;
    private AppBarLayout appBarLayout;
    private COUIToolbar toolbar;

    private String userId;
    private String url;
    /**
     * This is the last navigation-bar inset applied as bottom padding, and it is used to skip
     * repeated updates.
     */
    private int bottomInset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_secure_event_web);

        AppLog.info(TAG, "onCreate().");

        initViews();
        // initViews must run first because loadWebView reads appBarLayout and the root views it
        // sets up.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLog.info(TAG, "onNewIntent().");

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Missing extras give null. A null or empty URL still builds a wrapper but adds no WebView
        // to the screen.
        userId = intent.getStringExtra("extra_secure_event_userid");
        url = intent.getStringExtra("extra_secure_event_url");

        setTitle(getString(R.string.main_card_frame_secure_event));

        loadWebView();
    }

    @Override
    protected void onResume() {
        AppLog.info(TAG, "onResume().");

        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.info(TAG, "onPause().");

        super.onPause();

        // Cleanup happens here only when finishing. onDestroy calls recycle2 again, which returns
        // at once because the WebView is already null.
        if (this.isFinishing()) {
            AppLog.info(TAG, "onPause() finishing.");

            if (webViewWrapper != null) {
                webViewWrapper.recycle2();
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.info(TAG, "onDestroy().");
        if (webViewWrapper != null) {
            webViewWrapper.recycle2();
        }

        super.onDestroy();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        appBarLayout = findViewById(R.id.appBarLayout);
        setupAppBar(appBarLayout);
    }

    private void loadWebView() {
        // The previous wrapper is torn down first, so a new intent does not leave the old WebView
        // attached or loading.
        if (webViewWrapper != null) {
            webViewWrapper.recycle2();
        }

        webViewWrapper = new WebViewWrapper(this, this);

        rootLayout = findViewById(R.id.root);
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        // Measured heights are zero before layout, so the margin and WebView insertion wait for
        // the first global layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the block runs once per loadWebView call.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.MarginLayoutParams rootlp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
                // The top margin is the app bar height plus the height of the view returned by
                // initViewsHeight(). For example, 168 + 96 gives 264 px.
                int ly = appBarLayout.getMeasuredHeight() + initViewsHeight().getMeasuredHeight();
                rootlp.topMargin = ly;
                rootLayout.setLayoutParams(rootlp);

                if (!TextUtils.isEmpty(url)) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    WebView webView = webViewWrapper.getWebView();
                    // The wrapper's WebView is null if creating it failed, and then nothing is
                    // added or loaded.
                    if (webView != null) {
                        ViewParent parent = webView.getParent();
                        // A view that already has a parent cannot be added elsewhere, so the
                        // WebView is detached from any earlier parent first.
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(webView);
                        }
                        rootLayout.addView(webView, params);
                        // loadUrl3 appends the lang query parameter before loading.
                        webViewWrapper.loadUrl3(url);
                    }
                }
            }
        });

        ViewGroup root = findViewById(R.id.rl_content);
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The local value shadows the field, which is why the field is reached through the
                // outer-class qualifier.
                int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // Padding changes only when the inset changes; for example, going from 0 to 48
                // sets 48 px of bottom padding on the root. The insets are returned unconsumed, so
                // child views still receive them.
                if (SecureEventWebViewActivity.this.bottomInset != bottomInset) {
                    SecureEventWebViewActivity.this.bottomInset = bottomInset;
                    rootLayout.setPaddingRelative(rootLayout.getPaddingStart(), rootLayout.getPaddingTop(), rootLayout.getPaddingEnd(), SecureEventWebViewActivity.this.bottomInset);
                }
                return insets;
            }
        });

        nightModeController = new LoadingManager(this, getWindow().getDecorView());
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        if (nightModeController != null) {
            if (isNightMode) {
                nightModeController.enableNightMode();
            } else {
                nightModeController.disableNightMode();
            }
        }
    }

    /**
     * Progress and page lifecycle callbacks have no effect in this activity.
     */
    @Override
    public void onProgressChanged(int process) {

    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onPageDone() {

    }

    @Override
    public void fetchH5Parms(FetchCallback callback) {
        if (callback != null) {
            // The callback receives the intent's user id, the account id LiveData's current value,
            // which is null if nothing has been posted yet, and the open id from getOpenId(false).
            callback.onFetched(userId, AccountRepository.instance.get().getAccountIdLiveData().getValue(), OpenIdHelper.instance.getOpenId(false));
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.instance.show(this, toast, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLog.info(TAG, "onOptionsItemSelected: ");

        // The toolbar's home button acts as back, and the item is still passed to the superclass
        // afterward.
        if (item.getItemId() == android.R.id.home) {
            AppLog.info(TAG, "onOptionsItemSelected: action back");
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
