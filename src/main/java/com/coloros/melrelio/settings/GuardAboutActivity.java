/*
 * Shows the about screen. It sets up the toolbar with an up button, fills the title and body with
 * strings that embed the app name, and keeps the scrolling content clear of the app bar and the
 * navigation bar. A one-shot global-layout listener sets the ScrollView's top margin once the app
 * bar has been measured. A window-insets listener on the content container sets the ScrollView's
 * bottom padding to the navigation bar height, and mBottomInset caches the last value applied.
 */
package com.coloros.melrelio.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.extension.PermissionKtKt;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class GuardAboutActivity extends BaseActivity {
    private ScrollView scrollView;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_about);
        addTopViewToAppBar((AppBarLayout) findViewById(R.id.appBarLayout));
        setSupportActionBar((COUIToolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        appBarLayout = findViewById(R.id.appBarLayout);
        scrollView = findViewById(R.id.root);
        // Measured heights are zero until layout runs, so the margin is computed in a layout
        // callback rather than here.
        final ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Push the content below the app bar once its height has been measured
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the margin is set on the first layout pass
                // only; otherwise it would run again on every layout, and setLayoutParams requests
                // another one.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView
                        .getLayoutParams();
                // The top margin is the app bar height plus the top view's height; a 168 px app
                // bar with a 40 px top view gives 208 px.
                lp.topMargin = appBarLayout.getMeasuredHeight() + createTopView()
                        .getMeasuredHeight();
                scrollView.setLayoutParams(lp);
            }
        });

        TextView titleTv = findViewById(R.id.tv_content_title);
        titleTv.setText(PermissionKtKt.getStringWithAppName(this, R.string.app_name_about_app));

        TextView contentTv = findViewById(R.id.tv_about_family_app_content);
        contentTv.setText(PermissionKtKt.getStringWithAppName(this, R.string.app_name_about_family_app));

        setWindowTrans(false);
        scrollView.setNestedScrollingEnabled(true);
        ViewGroup content = findViewById(R.id.cl_content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v,
                    WindowInsetsCompat insets) {
                int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // The ScrollView is repadded only when the inset changes, which skips redundant
                // padding updates on repeated insets dispatches.
                if (mBottomInset != bottomInset) {
                    mBottomInset = bottomInset;
                    scrollView.setPaddingRelative(scrollView.getPaddingStart(),
                            scrollView.getPaddingTop(),
                            scrollView.getPaddingEnd(),
                            mBottomInset);
                }
                // The insets are returned unconsumed, so other views can still receive them.
                return insets;
            }
        });
    }

    /**
     * Last navigation-bar bottom inset applied as padding; because it starts at 0, a first
     * dispatch with a zero inset leaves the padding untouched.
     */
    private int mBottomInset = 0;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button acts like back; the super call still runs and its result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
