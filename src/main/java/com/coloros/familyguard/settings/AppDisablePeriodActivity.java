/*
 * Edits a daily period during which apps are disabled: an on/off switch, begin and end times on
 * 24-hour pickers with 5-minute steps, repeat days and an allowed-apps count, all shown in the
 * single row of a list. The settings live in the shared DisableTimeDataHouse. The first snapshot
 * its callback delivers is cloned as a baseline, and each later state is compared with that
 * baseline to decide whether the Complete menu item is enabled. Every edit on this screen is
 * written straight into the data house. Complete asks the data house to commit, showing a spinner
 * with a 60-second countdown until the request returns.
 */
package com.coloros.familyguard.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import color.support.v7.widget.Toolbar;

import com.calvofen.support.dialog.app.ColorRotatingSpinnerDialog;
import com.calvofen.support.widget.ColorListView;
import com.calvofen.support.widget.ColorNumberPicker;
import com.calvofen.support.widget.OppoTimePicker;
import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.callback.DataCallback;
import app.logging.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.ActivityUtil;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.melrelio.network.mode.bean.AppLimitSettingWrapper;
import com.coloros.melrelio.network.mode.bean.DisabledTimeSettings;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.settings.data.DisableTimeDataHouse;
import com.coloros.familyguard.settings.utils.ToastUtils;
import com.coloros.familyguard.widget.NoTouchColorSwitch;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AppDisablePeriodActivity extends BaseActivity {
    private static final String TAG = "AppDisablePeriodActivity";
    /**
     * Bundle key for the Complete item's enabled state, saved so a recreated activity can restore
     * it when its menu is built.
     */
    private static final String MENU_COMPLETE_STATUS = "MENU_COMPLETE_STATUS";
    private String mClientName = "";
    private MenuItem mComplete;
    private ColorRotatingSpinnerDialog mLoadingDialog;
    /**
     * True from a Complete tap until the request returns or the activity is destroyed; while true,
     * further Complete taps are ignored.
     */
    private boolean mSubmiting;
    private OppoTimePicker mBeginTimePicker;
    private OppoTimePicker mEndTimePicker;
    private TextView mBeginTimeTv;
    private TextView mEndTimeTv;
    private NoTouchColorSwitch mNoTouchColorSwitch;
    private LinearLayout mMainLayout;
    private TextView mRepeatTv;
    private TextView mCanUseTv;
    private View mLineDivider;
    /**
     * Next-day label, put before the end time whenever the end is not after the begin.
     */
    private String mTargetText;
    private DisableTimeDataHouse mDisableTimeDataHouse;
    /**
     * Set once the first settings have been applied, so later callbacks update times and texts but
     * leave the switch and panel visibility as the user set them.
     */
    private boolean isSettingsGotten;
    /**
     * Switch state as shown on this screen, compared with the baseline's method (non-zero means
     * on) when deciding whether anything changed.
     */
    private boolean mOpenStateInPage;
    /**
     * Baseline, a clone of the first settings received from the data house. Null until then; every
     * change check compares against it.
     */
    private AppLimitSettingWrapper mSourceSetting;
    private CountDownTimer mHandlingProgressTimer;
    /**
     * Complete's enabled state from the saved bundle, applied when the menu is created; false on a
     * fresh launch.
     */
    private boolean mPreCompleteStatus;
    private DataCallback mSettingsListener;
    /**
     * The list's only row, inflated once by the adapter and then reused; it is non-null only after
     * bindViews has run.
     */
    private View itemView = null;

    // Shows the minute picker's values in 5-minute steps
    private ColorNumberPicker.Formatter mOffMinuteFormatter = new ColorNumberPicker.Formatter() {
        // Builder, formatter and argument array are reused for every value rather than allocated
        // per call.
        final StringBuilder mBuilder = new StringBuilder();
        final Formatter mFmt = new Formatter(mBuilder, Locale.US);
        final Object[] mArgs = new Object[1];
        @Override
        public String format(int value) {
            mArgs[0] = value * 5;
            // Clearing the shared builder leaves only this value in the Formatter's output; 1
            // gives "05" and 11 gives "55".
            mBuilder.delete(0, mBuilder.length());
            mFmt.format("%02d", mArgs);
            return mFmt.toString();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_disable_period);
        initData();
        // Read here because initMenu applies this value once the options menu is created.
        if (savedInstanceState != null) {
            mPreCompleteStatus = savedInstanceState.getBoolean(MENU_COMPLETE_STATUS, false);
        }
        final ColorListView listView = (ColorListView) findViewById(R.id.color_list_view);
        listView.setAdapter(new DisablePeriodAdapter());

        // Registration is posted to the list after it has its adapter; applySettings dereferences
        // views that bindViews sets only when the adapter builds the row.
        listView.post(new Runnable() {
            @Override
            public void run() {
                mDisableTimeDataHouse = DisableTimeDataHouse.getInstance();
                mDisableTimeDataHouse.registerCallback(mSettingsListener = new DataCallback<AppLimitSettingWrapper>() {
                    @Override
                    public void onDataChanged(AppLimitSettingWrapper dataObtained) {
                        // Only the first snapshot becomes the baseline; later ones are compared
                        // with it.
                        if (mSourceSetting == null) {
                            mSourceSetting = dataObtained.clone();
                        }
                        applySettings(dataObtained);
                    }
                });
                // A null or empty open id in the data house closes the screen right after the
                // callback is registered.
                if (TextUtils.isEmpty(mDisableTimeDataHouse.getOpenId())) {
                    Logger2.debug(TAG, "mDisableTimeDataHouse.getOpenId() null finish");
                    finish();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores Complete's current enabled state so onCreate can hand it to initMenu after
        // recreation.
        outState.putBoolean(MENU_COMPLETE_STATUS, mComplete.isEnabled());
    }

    /**
     * Shows a settings snapshot. The switch and panel are set on the first call only; times, the
     * next-day prefix, repeat text and the allowed-app count are set on every call. Last,
     * Complete's enabled state comes from a comparison with the baseline.
     */
    private void applySettings(AppLimitSettingWrapper dataObtained) {
        DisabledTimeSettings setting = dataObtained.getDisableTimeSetting();
        if (!isSettingsGotten) {
            // A method of 0 means the period is off. INVISIBLE keeps the panel's space in the
            // layout, so a later slide-in does not move the rows around it.
            if (setting.getMethod() == 0) {
                mOpenStateInPage = false;
                mNoTouchColorSwitch.setChecked(false);
                mMainLayout.setVisibility(View.INVISIBLE);
            } else {
                mOpenStateInPage = true;
                mNoTouchColorSwitch.setChecked(true);
                mMainLayout.setVisibility(View.VISIBLE);
            }
            isSettingsGotten = true;
        }
        updateTimeText(setting.getTimeStartOfDay(), mBeginTimePicker, mBeginTimeTv);
        updateTimeText(setting.getTimeEndOfDay(), mEndTimePicker, mEndTimeTv);
        // An end at or before the start means the period ends on the next day. The contains check
        // stops the prefix being added twice.
        if (setting.getTimeEndOfDay() <= setting.getTimeStartOfDay()) {
            String endText = mEndTimeTv.getText().toString();
            if (!endText.contains(mTargetText)) {
                mEndTimeTv.setText(mTargetText + " " + endText);
            }
        }
        mRepeatTv.setText(mDisableTimeDataHouse.getRepeatText(this));
        // The allowed-app count fills the placeholder of the default description string.
        int allowDownloadCount = mDisableTimeDataHouse.getAllowUseAppCount();
        String downloadLabel = getResources().getString(R.string.main_info_button_app_limit_des_default_text, String.valueOf(allowDownloadCount));
        mCanUseTv.setText(downloadLabel);

        // isCompleteStatusChanged is true when days, times, app list and switch all match the
        // baseline. Complete is enabled in every other case.
        boolean mOpenStateInCache = mSourceSetting.getDisableTimeSetting().getMethod() != 0;
        boolean isCompleteStatusChanged = isSameExceptSwitch(dataObtained)
                        && (mOpenStateInPage == mOpenStateInCache);
        setCompleteEnabled(!isCompleteStatusChanged);
    }

    /**
     * True when days, start, end and the app list equal the baseline. The method (the switch) is
     * not compared, so callers check it separately. mSourceSetting must already be set.
     */
    private boolean isSameExceptSwitch(AppLimitSettingWrapper wrapper) {
        DisabledTimeSettings current = wrapper.getDisableTimeSetting();
        DisabledTimeSettings source = mSourceSetting.getDisableTimeSetting();
        return current.getDaysOfWeek() == source.getDaysOfWeek()
                && current.getTimeStartOfDay() == source.getTimeStartOfDay()
                && current.getTimeEndOfDay() == source.getTimeEndOfDay()
                && !mSourceSetting.isAppListChange(wrapper.getAppLimitSettingList());
    }

    /**
     * Slides the panel in from one own-height above (isFadeIn true), or out to that position, over
     * 400 ms. The switch is disabled while the slide runs so a second toggle cannot start a
     * competing animation. The panel is made visible before a slide-in and hidden after a
     * slide-out.
     */
    private void animatePanel(final boolean isFadeIn) {
        TranslateAnimation animation;
        if (isFadeIn) {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,  TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        }

        animation.setDuration(400);
        // fillAfter holds the final position until onAnimationEnd sets visibility and clears the
        // animation.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                mNoTouchColorSwitch.setIsEable(false);
                if (mMainLayout.getVisibility() != View.VISIBLE) {
                    mMainLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                mNoTouchColorSwitch.setIsEable(true);
                if (!isFadeIn) {
                    mMainLayout.setVisibility(View.INVISIBLE);
                }
                // Clearing drops the held transform, so a shown panel draws at its laid-out place
                // and a hidden one is ready for the next slide.
                mMainLayout.clearAnimation();
            }
        });
        mMainLayout.startAnimation(animation);
    }

    /**
     * timeMillis is an offset from midnight. 27,000,000 gives hour 7, minute 30, wheel index 6 and
     * "07:30". A value of 0 is midnight, "00:00".
     */
    private void updateTimeText(long timeMillis, OppoTimePicker picker, TextView textView) {
        int hourOfDay = (int) (timeMillis / DateUtils.HOUR_IN_MILLIS);
        int minute = (int) (timeMillis % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS);
        picker.setCurrentHour(hourOfDay);
        // The wheel holds 5-minute indexes. A minute of 32 sets index 6, which displays as 30,
        // while the label below still reads 32.
        picker.setCurrentMinute(minute/5);
        String text = String.format(Locale.US,"%02d", hourOfDay) + ":" + String.format(Locale.US,"%02d", minute);
        textView.setText(text);
    }

    private void initData() {
        initToolbar();
        mClientName = getIntent().getStringExtra("client_name");
        mTargetText = getString(R.string.the_day_after_today);
    }

    /**
     * Rebuilds the end label from both pickers, adding the next-day prefix when the end is at or
     * before the begin. Begin 22:00 and end 07:00 give the prefix plus "07:00"; equal times also
     * get the prefix.
     */
    private void updateEndTimeText() {
        long beginPickMillis = getPickerMillis(this.mBeginTimePicker);
        long endPickMillis = getPickerMillis(this.mEndTimePicker);
        String endTimeText;
        if (endPickMillis <= beginPickMillis) {
            endTimeText = mTargetText + " " + formatPickerTime(this.mEndTimePicker);
        } else {
            endTimeText = formatPickerTime(this.mEndTimePicker);
        }
        mEndTimeTv.setText(endTimeText);
    }

    /**
     * Millis from midnight for the picker's time, reading the minute wheel as an index. Hour 7 and
     * index 6 give 7 × 3,600,000 + 30 × 60,000 = 27,000,000, the inverse of updateTimeText.
     */
    public long getPickerMillis(OppoTimePicker picker) {
        return picker.getCurrentHour() * DateUtils.HOUR_IN_MILLIS + picker.getCurrentMinute() * 5 * DateUtils.MINUTE_IN_MILLIS;
    }

    /**
     * Formats the hour and index × 5 as HH:mm; hour 23 with index 11 gives "23:55".
     */
    private String formatPickerTime(OppoTimePicker picker) {
        int hour = picker.getCurrentHour();
        int minute = picker.getCurrentMinute() * 5;
        return String.format(Locale.US,"%02d", hour) + ":" + String.format(Locale.US,"%02d", minute);
    }

    // Turns the picker's minute wheel into 5-minute steps (0..11)
    private void configurePicker(OppoTimePicker picker) {
        // Walks the picker's descendant views and spots the minute wheel by its maximum of 59, so
        // the hour wheel (0..23) is left unchanged. From then on getCurrentMinute returns an index
        // that getPickerMillis and formatPickerTime multiply by 5.
        List<View> pickerInner = ActivityUtil.getAllChildViews(picker);
        for (View view : pickerInner) {
            if (view instanceof ColorNumberPicker) {
                ColorNumberPicker np = (ColorNumberPicker) view;
                if (np.getMaxValue() == 59) {
                    np.setMinValue(0);
                    np.setMaxValue(11);
                    np.setFormatter(mOffMinuteFormatter);
                }
            }
        }
    }

    private void refreshCompleteState() {
        // This replaces whatever applySettings or the switch set. Only method, start, end and days
        // are compared.
        boolean hasChanged = !isSameSetting(DisableTimeDataHouse.getInstance().getCurrentSetting(), mSourceSetting);
        setCompleteEnabled(hasChanged);
    }

    /**
     * True only when method, start, end and days all match. Any exception, such as from a null
     * wrapper or setting, counts as different.
     */
    private boolean isSameSetting(AppLimitSettingWrapper sourceWrapper, AppLimitSettingWrapper targetWrapper) {
        try {
            if (sourceWrapper.getDisableTimeSetting().getMethod() != targetWrapper.getDisableTimeSetting().getMethod()) {
                return false;
            }
            if (sourceWrapper.getDisableTimeSetting().getTimeStartOfDay() != targetWrapper.getDisableTimeSetting().getTimeStartOfDay()) {
                return false;
            }
            if (sourceWrapper.getDisableTimeSetting().getTimeEndOfDay() != targetWrapper.getDisableTimeSetting().getTimeEndOfDay()) {
                return false;
            }
            if (sourceWrapper.getDisableTimeSetting().getDaysOfWeek() != targetWrapper.getDisableTimeSetting().getDaysOfWeek()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * VISIBLE becomes GONE; GONE or INVISIBLE becomes VISIBLE.
     */
    private void toggleVisibility(View view) {
        int visibility = view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);
    }

    /**
     * Uses the layout's toolbar as the action bar with a centered title and an up arrow, with the
     * home icon itself hidden.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setIsTitleCenterStyle(true);
        setTitle(getResources().getString(R.string.main_info_button_app_deactivated_time_text));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_action_cancel_complete_menu, menu);
        initMenu(menu);
        return true;
    }

    /**
     * If the settings callback ran before the menu existed, its setCompleteEnabled call was
     * dropped, and the saved state applies here instead.
     */
    private void initMenu(Menu menu) {
        this.mComplete = menu.findItem(R.id.settings_action_complete);
        setCompleteEnabled(mPreCompleteStatus);
    }

    private void setCompleteEnabled(boolean isEnabled) {
        // Null until the menu is created; calls made before then have no effect.
        if (this.mComplete != null) {
            this.mComplete.setEnabled(isEnabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings_action_cancel:
                onBackPressed();
                break;
            case R.id.settings_action_complete:
                // The tap is ignored while the data house is still unset (the posted registration
                // has not run) or while a commit is pending.
                if (mDisableTimeDataHouse != null && !mSubmiting) {
                    mSubmiting = true;
                    showLoadingDialog(this);
                    mDisableTimeDataHouse.commitSettings(getApplicationContext(), new RequestCallback<QueryCommandResult>() {
                        @Override
                        public void onSuccess(QueryCommandResult result) {
                            // Both callbacks first clear the pending flag, stop the timer and
                            // dismiss the dialog.
                            resetSubmitState();
                            if (result != null) {
                                ToastUtils.showStatusMessage(AppDisablePeriodActivity.this, result.getStatus(), 6, mClientName, false);
                                // The screen closes only for status 6, the same value handed to
                                // showStatusMessage; any other status leaves it open after the
                                // toast.
                                if (result.getStatus() == 6) {
                                    onBackPressed();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            resetSubmitState();
                            ToastUtils.showRequestError(AppDisablePeriodActivity.this, errorCode);
                            // Besides the toast, the error goes to the shared ClientModel along
                            // with a label naming this request.
                            ClientModel.getInstance(AppDisablePeriodActivity.this).handleRequestError(errorCode, errorMessage, " requestCommandResult ->");
                        }
                    });

                }
                break;
            default:
                // no-op
        }
        // Every item, cancel and complete included, is also passed on to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The divider is null until the row is bound. Once bound, it is recolored to match the
        // current night mode.
        if (mLineDivider != null) {
            int drawableId = CompatOsUtil.isNightMode(this) ? R.color.settings_divider_line_night : R.color.settings_divider_line;
            mLineDivider.setBackgroundResource(drawableId);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops listening to the shared data house, then stops any countdown and dismisses a
        // showing dialog so nothing updates a destroyed screen.
        mDisableTimeDataHouse.unregisterCallback(mSettingsListener);
        if (mHandlingProgressTimer != null) {
            mHandlingProgressTimer.cancel();
        }
        resetSubmitState();
        super.onDestroy();
    }

    private void showLoadingDialog(Activity activity) {
        // A new dialog is made for each commit; startCountdown then replaces its title each
        // second.
        mLoadingDialog = new ColorRotatingSpinnerDialog(activity);
        mLoadingDialog.setTitle(activity.getResources().getString(R.string.common_tip_on_handling));
        mLoadingDialog.show();
        startCountdown();
    }

    private void startCountdown() {
        // Cancelling first ensures only one timer runs at a time.
        cancelCountdown();
        // Counts 60 seconds in 1-second ticks. On each tick it sets the dialog title to the
        // remaining seconds, but only while the dialog is showing and the activity is not
        // finishing. onFinish does nothing, so the dialog stays until resetSubmitState runs.
        mHandlingProgressTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if(mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
                    mLoadingDialog.setTitle(String.format(getString(R.string.setting_send_limit_request_modify), seconds));
                }
            }

            @Override
            public void onFinish() {
            }
        };
        mHandlingProgressTimer.start();
    }

    private void cancelCountdown() {
        if(mHandlingProgressTimer != null) {
            mHandlingProgressTimer.cancel();
            // Nulling the field makes later calls, from either callback or onDestroy, do nothing.
            mHandlingProgressTimer = null;
        }
    }

    private void resetSubmitState() {
        mSubmiting = false;
        cancelCountdown();
        // Only a showing dialog is dismissed; the field keeps the dialog object.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Finds the row's views and wires the switch, the two time pickers with their rows, and the
     * repeat and allowed-apps rows. Each edit is written to the data house before the Complete
     * state is recomputed.
     */
    private void bindViews(View rootView) {
        mBeginTimeTv = (TextView) rootView.findViewById(R.id.tv_begin_time);
        mEndTimeTv = (TextView) rootView.findViewById(R.id.tv_end_time);
        mNoTouchColorSwitch = (NoTouchColorSwitch) rootView.findViewById(R.id.ntc_switch);
        mMainLayout = (LinearLayout) rootView.findViewById(R.id.ll_panel);
        mRepeatTv = (TextView) rootView.findViewById(R.id.tv_repeat);
        mCanUseTv = (TextView) rootView.findViewById(R.id.tv_can_use);
        mLineDivider = rootView.findViewById(R.id.lineDevider);
        mNoTouchColorSwitch.setOnCheckedStateChangeListener(new NoTouchColorSwitch.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedStateChanged(boolean isChecked) {
                // The slide starts first; the new switch value is stored locally and in the data
                // house straight away.
                animatePanel(isChecked);
                mOpenStateInPage = isChecked;
                mDisableTimeDataHouse.setDisableSwitch(isChecked);
                // Before a baseline exists there is nothing to compare, so Complete keeps its
                // current state.
                if (mSourceSetting != null) {
                    boolean mOpenStateInCache = mSourceSetting.getDisableTimeSetting().getMethod() != 0;
                    // The switch, days, times and app list are compared with the baseline here,
                    // replacing the earlier enabled state.
                    boolean isCompleteStatusChanged = (mOpenStateInCache == isChecked)
                            && isSameExceptSwitch(mDisableTimeDataHouse.getCurrentSetting());
                    setCompleteEnabled(!isCompleteStatusChanged);
                }
                // Only turning the switch on is counted in statistics.
                if (isChecked) {
                    StatisticsUtil.onEvent(AppDisablePeriodActivity.this, "id_disable_period_click_switch_open");
                }
            }
        });
        mBeginTimePicker = (OppoTimePicker) rootView.findViewById(R.id.begin_time_picker);
        mBeginTimePicker.setIs24HourView(true);
        mBeginTimePicker.setTextVisibility(false);
        // 07:00 and 17:00 stay shown until settings arrive.
        mBeginTimePicker.setCurrentHour(7);
        mBeginTimePicker.setCurrentMinute(0);
        // A new begin time can add or drop the next-day prefix on the end label, so both labels
        // are rebuilt before the time is stored.
        mBeginTimePicker.setOnTimeChangedListener(new OppoTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(OppoTimePicker picker, int hourOfDay, int minute) {
                mBeginTimeTv.setText(formatPickerTime(picker));
                updateEndTimeText();
                mDisableTimeDataHouse.setStartTime(picker);
                refreshCompleteState();
            }
        });
        // Runs after the default time is set; index 0 still reads as 00 minutes.
        configurePicker(mBeginTimePicker);

        mEndTimePicker = (OppoTimePicker) rootView.findViewById(R.id.end_time_picker);
        mEndTimePicker.setIs24HourView(true);
        mEndTimePicker.setTextVisibility(false);
        mEndTimePicker.setCurrentHour(17);
        mEndTimePicker.setCurrentMinute(0);
        mEndTimePicker.setOnTimeChangedListener(new OppoTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(OppoTimePicker picker, int hourOfDay, int minute) {
                // An end-time change touches only the end label.
                updateEndTimeText();
                mDisableTimeDataHouse.setEndTime(picker);
                refreshCompleteState();
            }
        });
        configurePicker(mEndTimePicker);

        rootView.findViewById(R.id.rl_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one picker is open: toggling this one always hides the other.
                toggleVisibility(mBeginTimePicker);
                mEndTimePicker.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.rl_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVisibility(mEndTimePicker);
                mBeginTimePicker.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.rl_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers collapse when the repeat screen opens.
                Intent intent = new Intent(AppDisablePeriodActivity.this, AppDisablePeriodSetRepeatActivity.class);
                startActivity(intent);
                mEndTimePicker.setVisibility(View.GONE);
                mBeginTimePicker.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.rl_can_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(AppDisablePeriodActivity.this, AppAllowUseActivity.class);
                    // SINGLE_TOP reuses that activity if it is already at the top of the task
                    // instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    // A failed start is only printed; the pickers still collapse and the event is
                    // still counted.
                    e.printStackTrace();
                }
                mEndTimePicker.setVisibility(View.GONE);
                mBeginTimePicker.setVisibility(View.GONE);
                StatisticsUtil.onEvent(AppDisablePeriodActivity.this, "id_disable_period_click_always_can_use");
            }
        });
    }

    /**
     * Supplies exactly one row. The view is cached in itemView, so convertView is ignored and
     * bindViews runs once.
     */
    private class DisablePeriodAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position ;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (itemView == null) {
                // Inflated with a null parent, so the list does not supply layout params for the
                // row's root.
                itemView = LayoutInflater.from(AppDisablePeriodActivity.this).inflate(R.layout.settings_activity_disable_period_item, null);
                bindViews(itemView);
            }

            return itemView;
        }
    }
}
