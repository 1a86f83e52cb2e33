/*
 * Shows one incoming request for review and sends the reviewer's agree or disagree answer back.
 * The intent extras supply an instruction type, an id and a data string. For type 11, the data is
 * read as a JSON object into a DelayInfo and shown as usage totals plus the requested plan. For
 * type 12, Gson reads it into an AppSettingDelayBean, shown as the old setting beside the new one.
 * A broadcast can mark the request timed out, after which a button press only shows a toast and
 * closes the screen.
 */
package com.coloros.familyguard.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.loader.CommonImageLoader;
import app.logging.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.push.query.InstructionsHandler;
import com.coloros.familyguard.settings.data.AppSettingDelayBean;
import com.coloros.familyguard.settings.data.DelayInfo;
import com.coloros.familyguard.settings.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppSettingDelayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AppSettingDelayActivity";
    public LayoutInflater inflater;
    /**
     * Stays -1 when the extras are missing, so neither binding branch in initViews runs.
     */
    private int instructionType = -1;
    private int instructionId = -1;
    private String instructionData = "";
    private LinearLayout descValueOneContainer, descValueTwoContainer;
    private TextView applyTitle, appName, descKeyOne, descKeyTwo, agreeButton, disagreeButton;
    private ImageView appIcon;
    private AppSettingDelayBean settingBean;
    private DelayInfo delayInfo;
    private Handler handler;
    private BroadcastReceiver cancelReceiver;
    /**
     * Set only by the cancel broadcast and checked in submitResult.
     */
    private boolean timedOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting_delay);
        // Extras must be read first because the statistics report and view binding both branch on
        // instructionType.
        readIntentExtras();
        reportEntry();
        initViews();
        registerCancelReceiver();
    }

    private void registerCancelReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver does not close the screen itself; it only changes what the next button
        // press does. It stays registered until onDestroy.
        intentFilter.addAction("coloros.familyguard.action.cancel_setting_delay_detail");
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.debug(TAG, "onReceive...");
                timedOut = true;
            }
        };
        registerReceiver(cancelReceiver, intentFilter);
    }

    private void reportEntry() {
        if (instructionType == 11) {
            StatisticsUtil.reportDelayDetailEntry(this);
        }
    }

    private void initViews() {
        // Created here and used by submitResult's delayed finish and by the cleanup in onDestroy.
        handler = new Handler();
        inflater = LayoutInflater.from(this);
        applyTitle = findViewById(R.id.tv_apply_title);
        appIcon = findViewById(R.id.iv_apply_app_avatar);
        appName = findViewById(R.id.tv_apply_app_name);
        descKeyOne = findViewById(R.id.tv_apply_desc_key_one);
        descKeyTwo = findViewById(R.id.tv_apply_desc_key_two);
        descValueOneContainer = findViewById(R.id.ll_apply_desc_value_one_container);
        descValueTwoContainer = findViewById(R.id.ll_apply_desc_value_two_container);

        disagreeButton = findViewById(R.id.tv_disagree);
        agreeButton = findViewById(R.id.tv_agree);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        if (instructionType == 12) {
            // Gson maps the whole data string onto the bean; the nested setting lists are parsed
            // later in bindSettingBean.
            settingBean = new Gson().fromJson(instructionData, AppSettingDelayBean.class);
            Logger2.debug(TAG, " SettingDelayBean.getOldSetting().getSettingData() = " + settingBean.getOldSetting().getSettingData()
                    + "\nmSettingDelayBean.getAppName = " + settingBean.getAppName());
            bindSettingBean();
        }
        if (instructionType == 11) {
            parseDelayData();
            bindDelayInfo();
        }
    }

    private void bindDelayInfo() {
        // The title names the follower found by clientVaId, or an empty name when none matches.
        applyTitle.setText(getString(R.string.detail_delay_apply_title, getAppName(delayInfo.getClientVaId())));
        if (!TextUtils.isEmpty(delayInfo.getAppIcon())) {
            // The icon value is a relative path joined to a fixed base URL; an empty path falls
            // back to the platform's default app icon.
            String appIconUrl = "https://files.example/" + delayInfo.getAppIcon();
            CommonImageLoader.loadImage3(appIconUrl, appIcon);
        } else {
            appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        appName.setText(delayInfo.getAppName());
        descKeyOne.setText(getString(R.string.detail_use_desc_key));
        descKeyTwo.setText(getString(R.string.detail_delay_time_plan));

        DetailRow detailRowOne = new DetailRow(this, descValueOneContainer);
        detailRowOne.bindDelayInfo(delayInfo);

        String useTotalDesc;
        int useTotalDescVisibility;
        // Types 3 and 4 count game applications and rounds. Every other type counts applications
        // and total delay minutes, e.g. 2 applications and 135 minutes, formatted by
        // formatDuration.
        if (delayInfo.getType() == 3 || delayInfo.getType() == 4) {
            useTotalDesc = getResources().getQuantityString(R.plurals.detail_delay_use_total_desc, delayInfo.getApplicationGameTimes(), delayInfo.getApplicationGameTimes(),
                    getResources().getQuantityString(R.plurals.settings_round_text, delayInfo.getApplicationGameRound(), delayInfo.getApplicationGameRound()));
            // The summary line is hidden only when both of its numbers are zero.
            useTotalDescVisibility = (delayInfo.getApplicationGameTimes() == 0 && delayInfo.getApplicationGameRound() == 0) ? View.GONE : View.VISIBLE;
        } else {
            useTotalDesc = getResources().getQuantityString(R.plurals.detail_delay_use_total_desc, delayInfo.getApplicationTimes(), delayInfo.getApplicationTimes(),
                    formatDuration(delayInfo.getDelayTotalMinute()));
            useTotalDescVisibility = (delayInfo.getApplicationTimes() == 0 && delayInfo.getDelayTotalMinute() == 0) ? View.GONE : View.VISIBLE;
        }

        TextView useTotalDescView = addDetailView(descValueOneContainer, useTotalDesc);
        useTotalDescView.setTextColor(getResources().getColor(R.color.detail_delay_use_desc_color));
        useTotalDescView.setTextSize(14);
        // The cast holds because addDetailView inflates against this LinearLayout container. The
        // 10 dp top margin is converted to pixels for the current display.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) useTotalDescView.getLayoutParams();
        layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0);
        useTotalDescView.setLayoutParams(layoutParams);
        useTotalDescView.setVisibility(useTotalDescVisibility);

        String delayPlanText = null;
        // Type 1 shows data as minutes and type 3 as a count; types 2 and 4 show a fixed limit
        // text. Any other type leaves delayPlanText null, and the row is added with no text.
        if (delayInfo.getType() == 1) {
            delayPlanText = getString(R.string.detail_delay_number_time) + getString(R.string.detail_minutes, String.valueOf(delayInfo.getData()));
        } else if (delayInfo.getType() == 2 || delayInfo.getType() == 4) {
            delayPlanText = getString(R.string.detail_delay_limit_time);
        } else if (delayInfo.getType() == 3) {
            delayPlanText = getString(R.string.detail_delay_number_time) + delayInfo.getData() + getString(R.string.limit_unit_count);
        }
        addDetailView(descValueTwoContainer, delayPlanText);
    }

    private void bindSettingBean() {
        applyTitle.setText(getString(R.string.detail_modify_apply_title, settingBean.getClientName()));

        if (!TextUtils.isEmpty(settingBean.getAppIcon())) {
            Logger2.debug(TAG, "appIcon=" + "https://files.example/" + settingBean.getAppIcon());
            CommonImageLoader.loadImage3("https://files.example/" + settingBean.getAppIcon(), appIcon);
        } else {
            appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        appName.setText(settingBean.getAppName());
        descKeyOne.setText(getString(R.string.detail_original_setting));
        descKeyTwo.setText(getString(R.string.detail_change_to_text));

        Gson gson = new Gson();
        Type type = new TypeToken<List<AppSettingDelayBean.SettingItem>>() {
        }.getType();

        // Turns backslash-quote pairs into plain quotes so the embedded setting data parses as
        // JSON.
        String ordSettingData = settingBean.getOldSetting().getSettingData().replace("\\\"", "\"");
        String settingData = settingBean.getSettingData().replace("\\\"", "\"");
        List<AppSettingDelayBean.SettingItem> oSettingItems;
        List<AppSettingDelayBean.SettingItem> settingItems;

        // Empty text or the literal "null" yields an empty list. Otherwise the text is first read
        // as a JSON array of items; if that throws, it is read again as a single item and wrapped
        // in a one-element list.
        if (!TextUtils.isEmpty(ordSettingData) && !"null".equals(ordSettingData)) {
            try {
                oSettingItems = gson.fromJson(ordSettingData, type);
            } catch (Exception e) {
                AppSettingDelayBean.SettingItem settingItem = gson.fromJson(ordSettingData, new TypeToken<AppSettingDelayBean.SettingItem>() {
                }.getType());
                oSettingItems = new ArrayList<>();
                oSettingItems.add(settingItem);
            }
        } else {
            oSettingItems = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(settingData) && !"null".equals(settingData)) {
            try {
                settingItems = gson.fromJson(settingData, type);
            } catch (Exception e) {
                AppSettingDelayBean.SettingItem settingItem = gson.fromJson(settingData, new TypeToken<AppSettingDelayBean.SettingItem>() {
                }.getType());
                settingItems = new ArrayList<>();
                settingItems.add(settingItem);
            }
        } else {
            settingItems = new ArrayList<>();
        }

        // An empty side shows the unlimited text instead of a detail row.
        if (oSettingItems.size() == 0) {
            addDetailView(descValueOneContainer, getString(R.string.time_setting_unlimit));
        }
        if (settingItems.size() == 0) {
            addDetailView(descValueTwoContainer, getString(R.string.time_setting_unlimit));
        }

        if (oSettingItems.size() > 0) {
            AppSettingDelayBean.SettingItem item;
            // Several items are merged into one row. The days of items with any nonzero value are
            // ORed together, and both values come from the first item. Example: day 0b0010 with
            // value 30, plus day 0b0100 with values 0 and 0, gives day 0b0010 with value 30.
            if (oSettingItems.size() > 1) {
                int day = 0;
                for (int i = 0; i < oSettingItems.size(); i++) {
                    AppSettingDelayBean.SettingItem subItem = oSettingItems.get(i);
                    if (subItem.getSettingValue() != 0 || subItem.getSettingValue2() != 0) {
                        day |= subItem.getSettingDay();
                    }
                }
                item = new AppSettingDelayBean.SettingItem(day, oSettingItems.get(0).getSettingValue(), oSettingItems.get(0).getSettingValue2());
            } else {
                item = oSettingItems.get(0);
            }
            DetailRow detailRowOne = new DetailRow(this, descValueOneContainer);
            // The old side is formatted with the old setting's type, and the new side below uses
            // the bean's own type.
            detailRowOne.bindSettingItem(item, settingBean.getOldSetting().getSettingType());
        }

        if (settingItems.size() > 0) {
            AppSettingDelayBean.SettingItem item;
            // Same merge as for the old items above.
            if (settingItems.size() > 1) {
                int day = 0;
                for (int i = 0; i < settingItems.size(); i++) {
                    AppSettingDelayBean.SettingItem subItem = settingItems.get(i);
                    if (subItem.getSettingValue() != 0 || subItem.getSettingValue2() != 0) {
                        day |= subItem.getSettingDay();
                    }
                }
                item = new AppSettingDelayBean.SettingItem(day, settingItems.get(0).getSettingValue(), settingItems.get(0).getSettingValue2());
            } else {
                item = settingItems.get(0);
            }
            DetailRow detailRowTwo = new DetailRow(this, descValueTwoContainer);
            detailRowTwo.bindSettingItem(item, settingBean.getSettingType());
        }
    }

    private TextView addDetailView(ViewGroup container, String value) {
        // Inflating with the container as parent but attachToRoot false gives the view the
        // container's layout params; the view is then added explicitly.
        TextView detailView = (TextView) inflater.inflate(R.layout.detail_text_view, container, false);
        container.addView(detailView);
        detailView.setText(value);
        return detailView;
    }

    /**
     * Every key is required. The first missing or mistyped key throws, the error is only logged,
     * and delayInfo keeps the fields that were set before it.
     */
    private void parseDelayData() {
        try {
            delayInfo = new DelayInfo();
            JSONObject jsonObject = new JSONObject(instructionData);
            delayInfo.setClientVaId(jsonObject.getString("clientVaId"));
            delayInfo.setAppName(jsonObject.getString("appName"));
            delayInfo.setAppPackage(jsonObject.getString("appPackage"));
            delayInfo.setAppIcon(jsonObject.getString("appIcon"));
            delayInfo.setType(jsonObject.getInt("type"));
            delayInfo.setData(jsonObject.getInt("data"));
            // 已使用时长
            delayInfo.setUsedMinute(jsonObject.getInt("usedMinute"));
            delayInfo.setApplicationTimes(jsonObject.getInt("applicationTimes"));
            delayInfo.setDelayTotalMinute(jsonObject.getInt("delayTotalMinute"));
            delayInfo.setTeeDeviceId(jsonObject.getString("teeDeviceId"));
            // 版本号
            delayInfo.setVersion(jsonObject.getInt("version"));
            delayInfo.setApplicationGameTimes(jsonObject.getInt("applicationGameTimes"));
            delayInfo.setApplicationGameRound(jsonObject.getInt("applicationGameRound"));
            Logger2.info(TAG, "appDelayInfo=" + delayInfo.toString());
        } catch (Exception e) {
            Logger2.info(TAG, "parseDelayData() JSON parse error: " + e);
        }
    }

    private String getAppName(String clientVaId) {
        FollowerInfo info = ClientModel.getInstance(this).getFollowerInfo(clientVaId);
        if (info != null) return info.name;
        // Returns an empty string when no follower matches, so the title is formatted with an
        // empty name.
        return "";
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing intent or missing extras call finish, but onCreate still continues with
        // instructionType at -1.
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        instructionType = bundle.getInt("extra_instruction_type", -1);
        instructionId = bundle.getInt("extra_instruction_id", -1);
        instructionData = bundle.getString("extra_instruction_data", "");
        Logger2.debug(TAG, "getIntent().getExtras() = " + instructionType + ", " + instructionId + ", " + instructionData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                submitResult(true);
                break;
            case R.id.tv_disagree:
                submitResult(false);
                break;
            default:
                break;
        }
    }

    private void submitResult(boolean apply) {
        // After the cancel broadcast nothing is uploaded: a toast is shown and the screen closes
        // after 3000 ms. onDestroy drops that pending close if the activity is destroyed first.
        if (timedOut) {
            Toast.makeText(this, getString(R.string.detail_apply_already_timeout), Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
            return;
        }

        reportClick(apply);
        // Agree uploads status 6 and disagree status 5, together with the original id and data
        // string; notification 101 is cancelled before the screen closes.
        int status = apply ? 6 : 5;
        InstructionsHandler.uploadCommand(this, instructionId, instructionData, status);
        InstructionsHandler.cancelNotification3(this, 101);
        finish();
    }

    private void reportClick(boolean apply) {
        if (instructionType == 11) {
            StatisticsUtil.onEventWithFlag(this, "id_click_btn_by_delay_detail", apply);
        }
    }

    /**
     * Splits minutes into hours and a remainder: 45 gives only the minutes text, 120 only the
     * hours text for 2, and 135 the hours text for 2 followed by the minutes text for 15. Zero
     * gives a minutes text of 0.
     */
    public String formatDuration(long currentMin) {
        //获取小时
        long hours = currentMin / 60;
        //获取分钟
        long minutes = currentMin % 60;
        Logger2.debug(TAG, "hour=" + hours + ", min=" + minutes);

        if (hours == 0) {
            return getString(R.string.detail_minutes, String.valueOf(minutes));
        } else if (minutes == 0) {
            return getString(R.string.detail_hours, String.valueOf(hours));
        } else {
            return getString(R.string.detail_hours, String.valueOf(hours)) + getString(R.string.detail_minutes, String.valueOf(minutes));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate; clearing the handler drops any pending
        // delayed finish.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 格式化时长
     */
    private String formatTimeRange(int hour, int minute) {
        // Hour 0 gives only the minute text and minute 0 only the hour text; otherwise both go
        // into one template, e.g. 1 and 30.
        String timeFrame;
        //只有分钟
        if (hour == 0) {
            timeFrame = this.getString(R.string.settings_minute_text, minute);
        } else if (minute == 0) {
            timeFrame = this.getString(R.string.settings_hour_text, hour);
        } else {
            timeFrame = this.getString(R.string.settings_hour_minute, hour, minute);
        }
        return timeFrame;
    }

    /**
     * Each instance adds one start/end text row to its container as soon as it is constructed, and
     * then one of the bind methods fills it. It uses the outer activity's inflater, strings and
     * formatters.
     */
    class DetailRow {
        Context context;
        TextView startText, endText;

        DetailRow(Context context, ViewGroup container) {
            this.context = context;
            addRowView(container);
        }

        public void addRowView(ViewGroup container) {
            View rowView = inflater.inflate(R.layout.detail_item_text_view, container, false);
            container.addView(rowView);

            startText = rowView.findViewById(R.id.tv_detail_text_start);
            endText = rowView.findViewById(R.id.tv_detail_text_end);
        }

        public void bindSettingItem(AppSettingDelayBean.SettingItem item, int timeType) {
            String start, end;
            // A day mask of 0 or less shows the one-time text instead of repeat days.
            start = item.getSettingDay() > 0 ? ToastUtils.getRepeatDaysText(context, item.getSettingDay(), true) : getString(R.string.settings_only_one);
            // Type 1 reads settingValue as a round count, and type 2 reads settingValue as hours
            // and settingValue2 as minutes. Any other type leaves the end text null.
            if (timeType == 1) {
                end = String.format("%s%s", getString(R.string.detail_usable_text), getResources().getQuantityString(R.plurals.settings_round_text, item.getSettingValue(), item.getSettingValue()));
            } else if (timeType == 2) {
                end = String.format("%s%s", getString(R.string.detail_usable_text), formatTimeRange(item.getSettingValue(), item.getSettingValue2()));
            } else {
                end = null;
            }

            startText.setText(start);
            endText.setText(end);
        }

        public void bindDelayInfo(DelayInfo delayInfo) {
            startText.setText(getString(R.string.detail_use_total_desc));
            // Types 3 and 4 show usedMinute as a count with the count unit; other types show it as
            // a formatted duration.
            endText.setText(delayInfo.getType() == 3 || delayInfo.getType() == 4 ?
                    delayInfo.getUsedMinute() + getString(R.string.limit_unit_count) : formatDuration(delayInfo.getUsedMinute()));
        }
    }
}
