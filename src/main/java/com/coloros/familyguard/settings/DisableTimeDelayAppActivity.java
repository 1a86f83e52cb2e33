/*
 * Presents a request about one app's time setting for a follower and sends the user's answer back.
 * initFromIntent reads the instruction type, id and JSON data from the extras and registers a
 * receiver for the cancel-detail broadcast; bindView then fills the card from the JSON. onClick
 * routes agree and disagree to submitResult. submitResult either reports the answer through
 * InstructionsHandler or, after a cancel broadcast, only shows a timeout toast and closes later.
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
import com.coloros.familyguard.push.query.InstructionsHandler;
import com.coloros.familyguard.settings.data.DisableTimeDelayApp;
import com.google.gson.Gson;

public class DisableTimeDelayAppActivity extends BaseActivity implements View.OnClickListener {

    /**
     * -1 and the empty string are the defaults kept when the extras lack a key.
     */
    private int instructionType = -1;
    private int instructionId = -1;
    private String instructionData = "";
    private BroadcastReceiver receiver;
    private static String statusBarColor = "#EDF2F5";
    /**
     * Set by the cancel-detail broadcast; once it is true, submitResult no longer uploads an
     * answer.
     */
    private boolean detailCanceled = false;
    /**
     * 3 * 1000 = 3000 ms between the timeout toast and closing.
     */
    private static final int FINISH_DELAY_MILLIS = 3 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_time_delay_app);
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // A missing intent or missing extras finish before the receiver is registered, so receiver
        // stays null and onDestroy skips unregistering.
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }

        instructionType = extras.getInt("extra_instruction_type", -1);
        instructionId = extras.getInt("extra_instruction_id", -1);
        instructionData = extras.getString("extra_instruction_data", "");
        Logger2.debug("DisableTimeDelayAppActivity", "getIntent().getExtras() = "
                + instructionType + ", " + instructionId + ", " + instructionData);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("coloros.familyguard.action.cancel_setting_delay_detail");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.debug("DisableTimeDelayAppActivity", "onReceive...");
                detailCanceled = true;
            }
        };
        // Stays registered for the activity's lifetime and is unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);

        bindView();
    }

    private void bindView() {
        // The status bar colour and the card's 22 dp rounded clip apply only from Lollipop on;
        // below that, the card keeps its plain outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
            RelativeLayout relativeLayout = findViewById(R.id.rlCard);
            relativeLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            ScreenUtils.dpToPx(DisableTimeDelayAppActivity.this,
                                    22.0F));
                }
            });
            relativeLayout.setClipToOutline(true);
        }
        setOnClickListeners(R.id.tvAgree, R.id.tvDisagree, R.id.tv_cancel);
        TextView tvQuestion = findViewById(R.id.tv_title);
        ImageView ivImage = findViewById(R.id.iv_image);
        ImageView ivAvatar = findViewById(R.id.iv_avatar);

        // Any failure here, such as malformed JSON or a null parse result reaching getClientVaId,
        // is logged and leaves the views as laid out. The buttons were wired before this block, so
        // answering still works.
        try {
            Gson gson = new Gson();
            DisableTimeDelayApp disableTimeDelayApp = gson.fromJson(instructionData,
                    DisableTimeDelayApp.class);
            FollowerInfo followerInfo = ClientModel.getInstance(this)
                    .getFollowerInfo(disableTimeDelayApp.getClientVaId());
            String childName = "";
            String childAvatar = "";
            // An unknown follower gives an empty name and avatar URL rather than aborting.
            if (followerInfo != null) {
                childName = followerInfo.name;
                childAvatar = followerInfo.avatarUrl;
            }
            CommonImageLoader.loadImageWithType(childAvatar, ivAvatar, CommonImageLoader.ImageType.AVATAR);
            String question = getString(
                    R.string.notify_modify_disable_single_app_time_question,
                    childName, disableTimeDelayApp.getAppName());
            tvQuestion.setText(question);

            // The icon URL is the icon path appended to a fixed host prefix.
            CommonImageLoader.loadImage3("https://files.melrelio.example/"
                    + disableTimeDelayApp.getAppIcon(), ivImage);
        } catch (Exception e) {
            Logger2.error("DisableTimeDelayAppActivity", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgree:
                submitResult(true);
                break;
            case R.id.tvDisagree:
                submitResult(false);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * After a cancel broadcast, a tap shows the timeout toast and finishes after
     * FINISH_DELAY_MILLIS without uploading. Otherwise agree maps to event type 6 and disagree to
     * 5, the command is uploaded with the original id and data, notification 101 is cancelled, and
     * the activity closes at once.
     */
    private void submitResult(boolean isAgree) {
        if (detailCanceled) {
            Toast.makeText(this, getString(R.string.detail_apply_already_timeout),
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, FINISH_DELAY_MILLIS);
            return;
        }
        int eventType = isAgree ? 6 : 5;
        InstructionsHandler.uploadCommand(this, instructionId, instructionData, eventType);
        InstructionsHandler.cancelNotification3(this, 101);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
