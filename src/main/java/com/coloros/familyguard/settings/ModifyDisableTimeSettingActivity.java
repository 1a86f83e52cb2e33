/*
 * Shows a card for a request to change disable-time settings, displays the old and new settings,
 * and sends the user's agree or disagree answer through InstructionsHandler. The request arrives
 * as intent extras: an instruction type, an id and a JSON payload, which initViews parses with
 * Gson for display. parseIntent registers a broadcast receiver that sets the cancelled flag when
 * the cancel action arrives. sendUserChoice checks that flag before uploading anything, and
 * onDestroy unregisters the receiver.
 */
package com.coloros.familyguard.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.loader.CommonImageLoader;
import app.logging.Logger2;
import com.coloros.melrelio.common.utils.ScreenUtils;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.push.DisableTimeFormatter;
import com.coloros.familyguard.push.query.InstructionsHandler;
import com.coloros.familyguard.settings.data.DisableTimeClientRequestModify;
import com.google.gson.Gson;

public class ModifyDisableTimeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Applied with Color.parseColor, and only on API 21 and above, as part of the same block that
     * rounds the card.
     */
    private static String statusBarColor = "#EDF2F5";
    /**
     * Delay of 3000 ms before the activity finishes once a cancelled request has shown its
     * timed-out toast.
     */
    private static int delayMillis = 3000;
    /**
     * These defaults stay if the extras lack a key; an empty instructionData makes Gson return
     * null, so initViews ends in its catch block.
     */
    private int instructionType = -1;
    private int instructionId = -1;
    private String instructionData = "";
    /**
     * Written by cancelReceiver and read by sendUserChoice; once true, no answer is uploaded.
     */
    private boolean cancelled = false;
    private BroadcastReceiver cancelReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_modify_disable_time_setting);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Without an intent or extras the activity finishes before the receiver is registered, so
        // cancelReceiver stays null and onDestroy skips unregistering.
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
        Logger2.info("RequestModifyDisableTimeSettingActivity", "getIntent().getExtras() = " + instructionType + ", " + instructionId + ", " + instructionData);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("coloros.familyguard.action.cancel_setting_delay_detail");
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.info("RequestModifyDisableTimeSettingActivity", "onReceive...");
                cancelled = true;
            }
        };
        // Registered before the views are built, so a cancel that arrives while the card is open
        // is caught; it stays registered until onDestroy.
        registerReceiver(cancelReceiver, intentFilter);
        initViews();
    }

    private void initViews() {
        // Outline clipping needs Lollipop; on older releases the card keeps square corners and the
        // status bar keeps its colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
            RelativeLayout rlCard = findViewById(R.id.rlCard);
            rlCard.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dpToPx(ModifyDisableTimeSettingActivity.this, 22.0F));
                }
            });
            // Without clipping the outline only shapes the shadow, and children would still draw
            // past the rounded corners.
            rlCard.setClipToOutline(true);
        }
        setOnClickListeners(
            R.id.tvAgree, R.id.tvDisagree, R.id.tv_cancel
        );
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tvOldRepeat = findViewById(R.id.tvOldRepeat);
        TextView tvOldPeriod = findViewById(R.id.tvOldPeriod);
        TextView tvNewRepeat = findViewById(R.id.tvNewRepeat);
        TextView tvNewPeriod = findViewById(R.id.tvNewPeriod);
        try {
            // Any parse failure or null nested setting throws inside this try, is logged, and
            // leaves the views with their layout text.
            DisableTimeClientRequestModify requestModify = new Gson().fromJson(instructionData, DisableTimeClientRequestModify.class);
            String clientName = "";
            // An unknown follower leaves clientName empty in the title and the avatar view
            // untouched.
            FollowerInfo followerInfo = ClientModel.getInstance(this).getFollowerInfo(requestModify.getClientVaId());
            if (followerInfo != null) {
                clientName = followerInfo.name;
                CommonImageLoader.loadImage3(followerInfo.avatarUrl, (ImageView) findViewById(R.id.iv_avatar));
            }
            int oldMode = requestModify.getOldDisableTimeSetting().getMethod();
            int newMode = requestModify.getDisableTimeSetting().getMethod();
            // Mode 0 counts as off. For example, old 1 and new 0 picks the close text, old 0 and
            // new 2 picks the open text, and both zero or both non-zero picks the question text.
            String titleString = oldMode != 0 && newMode == 0 ? getString(R.string.notify_modify_disable_time_settings_close2,
                clientName)
                : oldMode == 0 && newMode != 0 ? getString(R.string.notify_modify_disable_time_settings_open,
                    clientName)
                    : getString(R.string.notify_modify_disable_time_settings_question,
                        clientName);
            tv_title.setText(titleString);
            // For an off setting only the repeat row changes to the closed text; the period view
            // keeps its layout text.
            if (oldMode == 0) {
                tvOldRepeat.setText(getString(R.string.text_setting_close));
            } else {
                tvOldRepeat.setText(DisableTimeFormatter.formatRepeat(this, requestModify.getOldDisableTimeSetting()));
                tvOldPeriod.setText(DisableTimeFormatter.formatPeriod(this, requestModify.getOldDisableTimeSetting()));
            }
            if (newMode == 0) {
                tvNewRepeat.setText(getString(R.string.text_setting_close));
            } else {
                tvNewRepeat.setText(DisableTimeFormatter.formatRepeat(this, requestModify.getDisableTimeSetting()));
                tvNewPeriod.setText(DisableTimeFormatter.formatPeriod(this, requestModify.getDisableTimeSetting()));
            }
        } catch (Exception e) {
            Logger2.error("RequestModifyDisableTimeSettingActivity", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgree:
                sendUserChoice(true);
                break;
            case R.id.tvDisagree:
                sendUserChoice(false);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void sendUserChoice(boolean choice) {
        // A cancelled request uploads nothing: the user sees the timed-out toast and the activity
        // closes after delayMillis.
        if (cancelled) {
            //toast提示已取消
            Toast.makeText(this, getString(R.string.detail_apply_already_timeout), Toast.LENGTH_SHORT).show();
            // The Handler binds to the main looper, so finish runs on the UI thread after the
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, delayMillis);
            return;
        }
        // Agree is sent as category 6 and disagree as 5, along with the original id and payload.
        int category = choice ? 6 : 5;
        InstructionsHandler.uploadCommand(this, instructionId, instructionData, category);
        // Clears notification 101 after the upload call and before closing.
        InstructionsHandler.cancelNotification3(this, 101);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
    }
}
