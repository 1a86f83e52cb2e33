/*
 * Shows the per-app limit settings that the DisableTimeDataHouse singleton delivers through a
 * registered callback. onCreate builds the views first, then finishes if the data house has no
 * open id. Otherwise it registers a callback that fills the adapter, or shows an error layout with
 * an animated image when the list is empty. The searchTouched flag is shared by the touch
 * listeners and the menu handler and decides when searchView.a() is called. onDestroy stops the
 * animation, unregisters the callback and releases the adapter.
 */
package com.coloros.familyguard.settings;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.ColorRecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.callback.DataCallback;
import app.logging.Logger2;
import com.coloros.melrelio.network.mode.bean.AppLimitSetting;
import com.coloros.melrelio.network.mode.bean.AppLimitSettingWrapper;
import com.coloros.familyguard.settings.adapter.AppLimitAdapter;
import com.coloros.familyguard.settings.data.DisableTimeDataHouse;
import com.oppo.support.widget.OppoTouchSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:可用的app列表（跟时间管理挂钩）
 */
public class AppAllowUseActivity extends BaseActivity {

    private DisableTimeDataHouse dataHouse;
    private DataCallback dataCallback;
    private ImageView errorImage;
    /**
     * Set only when an empty list arrives and errorImage exists; otherwise it stays null, which
     * onDestroy checks.
     */
    private AnimatedVectorDrawable loadingDrawable;
    private ColorRecyclerView recyclerView;
    private AppLimitAdapter adapter;
    private OppoTouchSearchView searchView;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the search bar; while it is true,
     * list touches and menu selections skip searchView.a().
     */
    private boolean searchTouched;
    private LinearLayout errorLayout;
    /**
     * Refilled in place on each non-empty update, so the adapter is always handed this same list
     * instance.
     */
    private List<AppLimitSetting> appLimitList = new ArrayList<>();
    private ColorAppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_allow_use);
        // initView must run before the callback is registered, because the callback uses adapter
        // and errorLayout.
        initView();
        dataHouse = DisableTimeDataHouse.getInstance();
        // A null or empty open id ends the activity before any callback is registered.
        if (TextUtils.isEmpty(dataHouse.getOpenId())) {
            Logger2.info("AppAllowUseActivity", "mDisableTimeDataHouse.getOpenId() null finish");
            finish();
            return;
        }
        // The callback is stored in dataCallback so that onDestroy can unregister the same
        // instance.
        dataHouse.registerCallback(dataCallback = new DataCallback<AppLimitSettingWrapper>() {
            @Override
            public void onDataChanged(AppLimitSettingWrapper appLimitSettingWrapper) {
                List<AppLimitSetting> list = appLimitSettingWrapper.getAppLimitSettingList();
                // A non-empty update replaces the old content: an update with 5 settings after one
                // with 8 leaves exactly 5. An empty update keeps the previous items and only shows
                // the error layout.
                if (list.size() > 0) {
                    appLimitList.clear();
                    appLimitList.addAll(list);
                    adapter.setData(appLimitList);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    if (errorImage != null) {
                        // Requires the image's drawable to be an AnimatedVectorDrawable; any other
                        // type makes this cast throw ClassCastException.
                        loadingDrawable = (AnimatedVectorDrawable) errorImage.getDrawable();
                        loadingDrawable.start();
                    }
                }
            }
        });
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.main_info_button_app_limit_des_text));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        errorLayout = findViewById(R.id.ll_load_error);
        errorImage = findViewById(R.id.iv_load_error);
        // 设置recyclerView
        recyclerView = findViewById(R.id.rc_list);
        searchView = findViewById(R.id.touch_search_bar);
        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView.setNestedScrollingEnabled(true);
        ColorLinearLayoutManager layoutManager = new ColorLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppLimitAdapter(this, recyclerView, searchView, layoutManager);
        recyclerView.setAdapter(adapter);

        // Posted so it runs after layout, when appBarLayout has a measured height; run earlier, it
        // would read 0. For example, a 200 px app bar gives a 200 px top margin, so the list
        // starts below the bar.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int paddingTop = appBarLayout.getMeasuredHeight();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(params.leftMargin, paddingTop, params.rightMargin, params.bottomMargin);
                recyclerView.setLayoutParams(params);
                int bottom = getResources().getDimensionPixelOffset(R.dimen.common_list_margin_top);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), bottom, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            }
        });
        // Returning false lets the RecyclerView still receive the touch and scroll normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchView != null && !searchTouched) {
                    searchView.a();
                }
                return false;
            }
        });
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        searchTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL is handled like ACTION_UP, so an interrupted gesture does not
                    // leave searchTouched stuck at true.
                    case MotionEvent.ACTION_CANCEL:
                        searchTouched = false;
                        searchView.a();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so the activity adds no items of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Applies the same rule as a list touch before the home action is handled.
        if (searchView != null && !searchTouched) {
            searchView.a();
        }
        if (item.getItemId() == android.R.id.home) {
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // stop() is called only if the animation was actually started and is still running.
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
        // Unregistering the callback keeps the data house from calling back into this destroyed
        // activity.
        dataHouse.unregisterCallback(dataCallback);
        adapter.release();
        super.onDestroy();
    }
}
