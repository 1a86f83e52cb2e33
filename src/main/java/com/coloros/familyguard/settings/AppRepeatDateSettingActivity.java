/*
 * Lets the user pick which weekdays a repeat applies to, and returns the choice as an int bitmask.
 * The incoming "extra_date_values" is unpacked into day indexes before the views are built. The
 * adapter shows those days checked and replaces the stored list on every change. When the user
 * leaves through back or the home arrow, the list is packed into the same bit layout and returned
 * with RESULT_OK. Bit 0 of the mask is never read or written.
 */
package com.coloros.familyguard.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.familyguard.map.ui.DateSelectAdapter;
import com.coloros.familyguard.map.ui.TouchSelectListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用重复日期设置界面
 */
public class AppRepeatDateSettingActivity extends BaseActivity {
    private static final String TAG = "AppRepeatDateSettingActivity";

    private Toolbar toolbar;
    private ColorAppBarLayout appBarLayout;
    private TouchSelectListView listView;
    private DateSelectAdapter adapter;
    /**
     * Holds day indexes 0 to 6. readIntentDates fills it before setupViews hands it to the
     * adapter, and the adapter's change listener later replaces it wholesale.
     */
    private List<Integer> selectedDays = new ArrayList<>();

    private int dateValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_repeat_date_setting);

        readIntentDates();
        setupViews();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(R.string.settings_app_repeat_date);//设置标题名
        appBarLayout = (ColorAppBarLayout) findViewById(R.id.appBarLayout);
        listView = (TouchSelectListView) findViewById(R.id.list_view);
        listView.setNestedScrollingEnabled(true);
        // Posted so it runs after layout, when the app bar has a measured height; the top padding
        // becomes that height plus the common top margin, so the first row starts below the bar.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int appbarHeight = appBarLayout.getMeasuredHeight();
                int margin = getResources().getDimensionPixelOffset(R.dimen.common_list_margin_top);
                listView.setPadding(listView.getPaddingLeft(), appbarHeight + margin, listView.getPaddingRight(), listView.getPaddingBottom());
            }
        });

        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackground(null);
        adapter = new DateSelectAdapter(this);
        listView.setAdapter(adapter);
        adapter.setCheckedDays(selectedDays);
        // The adapter passes its whole current selection, and returnResult packs whatever list was
        // stored last.
        adapter.setOnCheckedDaysChangeListener(selectDays->{
           setSelectedDays(selectDays);
        });
    }

    private void setSelectedDays(List<Integer> selectedDays) {
        this.selectedDays = selectedDays;
    }

    private void readIntentDates() {
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing extra gives 0, so no day starts checked.
        dateValues = intent.getIntExtra("extra_date_values", 0);
        // 第 i 天对应第 (i + 1) 位
        for (int i = 0; i < 7; ++i) {
            // Example: mask 6 (0b110) matches 0b10 for i = 0 and 0b100 for i = 1, so days 0 and 1
            // are selected.
            int bit = (0b10 << i);
            if ((dateValues & bit) == bit) {
                selectedDays.add(i);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Must come before super.onBackPressed, which finishes the activity, so the result is set
        // before finishing.
        returnResult();
        super.onBackPressed();
    }

    private void returnResult() {
        int result = 0;
        // Inverse of readIntentDates: days 0 and 1 give 0b10 | 0b100 = 6. An empty selection
        // returns 0.
        for (Integer day : selectedDays) {
            result |= (0b10 << day);
        }
        Logger2.debug(TAG, "crs handleResult selectedDays = " + result);

        Intent intent = new Intent();
        intent.putExtra("extra_date_values", result);
        setResult(Activity.RESULT_OK, intent);
    }
}
