/*
 * Lets the user choose the days on which the disable period repeats, using a multi-choice list.
 * Each time the shared DisableTimeDataHouse reports a change, the days are reloaded from it and
 * checked in the adapter. The adapter reports the user's changes back through setSelectedDays.
 * Nothing is saved while the screen is open; the latest list is written to the data house in
 * onDestroy, however the screen is left.
 */
package com.coloros.familyguard.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.widget.ColorListView;
import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.callback.DataCallback;
import com.coloros.familyguard.map.ui.DateSelectAdapter;
import com.coloros.melrelio.network.mode.bean.AppLimitSettingWrapper;
import com.coloros.familyguard.settings.data.DisableTimeDataHouse;

import java.util.ArrayList;
import java.util.List;

public class AppDisablePeriodSetRepeatActivity extends BaseActivity {
    private ColorListView listView;
    private DateSelectAdapter repeatAdapter;
    private DisableTimeDataHouse dataHouse;
    private DataCallback settingsListener;
    private List<Integer> selectedDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_disable_period_set_repeat);
        // Views come first because the settings callback writes into repeatAdapter.
        initViews();
        dataHouse = DisableTimeDataHouse.getInstance();
        dataHouse.registerCallback(settingsListener = new DataCallback<AppLimitSettingWrapper>() {
            @Override
            public void onDataChanged(AppLimitSettingWrapper dataObtained) {
                // Each update replaces the local list and the adapter's checks, overriding picks
                // made before it arrived.
                selectedDays = dataHouse.getDaysOfWeekList();
                repeatAdapter.setCheckedDays(selectedDays);
            }
        });
    }

    private void initViews() {
        initToolbar();
        // Empty until the data house or the adapter supplies days; if neither does, this empty
        // list is what onDestroy writes back.
        selectedDays = new ArrayList<>();
        listView = (ColorListView) findViewById(R.id.listView_multi_choice);
        final ColorAppBarLayout appBarLayout = (ColorAppBarLayout) findViewById(R.id.appBarLayout);
        // Keep the list below the app bar once its height is known
        listView.post(new Runnable() {
            @Override
            public void run() {
                int fixHeight = appBarLayout.getMeasuredHeight();
                int offset = getResources().getDimensionPixelOffset(R.dimen.common_list_margin_top);
                // Top padding becomes the bar's measured height plus the list margin; the other
                // paddings are kept.
                listView.setPadding(listView.getPaddingLeft(), fixHeight + offset, listView.getPaddingRight(), listView.getPaddingBottom());
            }
        });
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        repeatAdapter = new DateSelectAdapter(this);
        listView.setAdapter(repeatAdapter);
        repeatAdapter.setOnCheckedDaysChangeListener(this::setSelectedDays);
    }

    private void setSelectedDays(List<Integer> selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.main_info_button_app_repeat_text));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; up navigation is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dataHouse.unregisterCallback(settingsListener);
        // Runs after unregistering, so leaving the screen by any route stores the current days.
        dataHouse.setDaysOfWeekList(selectedDays);
        super.onDestroy();
    }
}
