/*
 * Shows one family member's card: avatar, name, step count, battery level and a row of call,
 * app-usage and guard-setting buttons. bind() is the entry point. It either fills the card from a
 * FollowerInfo and stores its phone number, openId and teeId, or turns the card into a sample
 * placeholder with a drawn avatar and no buttons. The button listeners are registered once in
 * initView and read those stored fields when clicked, so each new bind changes what the buttons
 * act on without re-registering them. The dialogs it opens are kept in fields so that visibility
 * and night-mode changes can dismiss them, and updateTint reapplies the theme tint after binds and
 * configuration changes.
 */
package com.coloros.familyguard.widget.card;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.coloros.familyguard.R;
import com.coloros.familyguard.common.permission.PermissionUtil;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.loader.ImageLoader;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.utils.ActivityUtil;
import com.coloros.familyguard.common.utils.CallHelper;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.common.utils.DensityUtil;
import com.coloros.familyguard.common.utils.FontHelper;
import com.coloros.familyguard.common.utils.ThemeColorUtil;
import com.coloros.familyguard.common.utils.ViewUtil;
import com.coloros.familyguard.decrypt.config.DecryptConfigHelper;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.widget.PageAdapter;
import com.coloros.familyguard.widget.refresh.RefreshDataFrom;

import java.util.ArrayList;
import java.util.List;

public class CardFollowerInfoView extends RelativeLayout {
    /**
     * Used by the listeners and dialogs long after construction. The permission-denied path casts
     * it to Activity, so that path expects the view to have been inflated with an Activity
     * context.
     */
    private final Context context;

    /**
     * Starts empty, so the call button offers the input-phone dialog until bind supplies a number.
     * A null stored through setPhoneNo counts as empty too, because TextUtils.isEmpty accepts
     * null.
     */
    private String phoneNo = "";

    /**
     * While this is empty or null, the app-usage and guard-setting buttons do nothing when tapped.
     */
    private String openId = "";

    private String teeId = "";

    private String title = "";

    private String photoUrl = "";

    /**
     * Set by every non-null bind. It decides whether a tap on the avatar opens the add-follower
     * screen.
     */
    private boolean isSample;

    /**
     * Last known night state. onConfigurationChanged compares against it so that dialogs are
     * dismissed only on an actual light/dark switch, not on every configuration change.
     */
    private boolean isDarkMode;

    private ImageView photoView;

    private TextView nameView;

    /**
     * Placeholder avatar, drawn once after the photo view has a size and then reused by later
     * sample binds.
     */
    private Bitmap samplePhoto;

    private MainInfoNoneTextView stepView;

    private MainInfoNoneTextView powerView;

    private TextView stepTipView;

    private TextView powerTipView;

    /**
     * Original tip colors, captured from the inflated layout. A sample bind overwrites the tip
     * colors, and a later real bind restores them from these.
     */
    private ColorStateList stepTipColors;

    private ColorStateList powerTipColors;

    private LinearLayout buttonLayout;

    private TextView callButton;

    private TextView appUsageButton;

    private TextView guardSettingButton;

    private TextView offlineView;

    /**
     * Dialogs are kept in fields so that configuration and visibility changes can find and dismiss
     * them.
     */
    private AlertDialog callDialog;

    private AlertDialog permissionDialog;

    private AlertDialog inputPhoneDialog;

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Static, so all cards share it. Every constructor recomputes it as 22dp for its own context,
     * and the outline provider reads it each time it builds the rounded rect.
     */
    public static int cornerRadius;

    private static final String TAG = "CardFollowerInfoView";

    public CardFollowerInfoView(Context context) {
        this(context, null);
    }

    public CardFollowerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFollowerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initView, because initView installs the outline provider that uses this
        // value.
        cornerRadius = DensityUtil.dp2px(context, 22.0f);
        this.context = context;
        boolean isNightMode = CompatOsUtil.isNightMode(context);
        isDarkMode = isNightMode;
        initView(this.context);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger2.debug(TAG, "onVisibilityChanged() vis = " + visibility);
        // Dismiss permission dialog
        if (visibility != View.VISIBLE && permissionDialog != null
                && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void initView(Context context) {
        // Inflates the layout into this view itself. Every findViewById below depends on this
        // call.
        LayoutInflater.from(context).inflate(R.layout.main_card_follower_info_layout, this);
        photoView = findViewById(R.id.main_card_title_follower_photo);
        nameView = findViewById(R.id.main_card_title_follower_name);
        offlineView = findViewById(R.id.tv_offline);
        LinearLayout infoLayout = findViewById(R.id.main_card_info);
        // The top padding is taken from PageAdapter.cardInfoPaddingTop as it stands at
        // construction. Changing that value later does not affect cards that already exist.
        infoLayout.setPadding(infoLayout.getLeft(), PageAdapter.cardInfoPaddingTop, infoLayout.getRight(), infoLayout.getBottom());
        setOutline(infoLayout);

        stepView = findViewById(R.id.main_info_step);
        powerView = findViewById(R.id.main_info_power);
        // Both value views start as the dash placeholder until bind supplies numbers.
        stepView.showEmpty();
        powerView.showEmpty();
        stepTipView = findViewById(R.id.main_info_step_tip);
        powerTipView = findViewById(R.id.main_info_power_tip);
        // Captured before any bind can overwrite the colors with the sample color.
        stepTipColors = stepTipView.getTextColors();
        powerTipColors = powerTipView.getTextColors();
        buttonLayout = findViewById(R.id.main_info_button_layout);
        callButton = findViewById(R.id.main_info_button_call);
        appUsageButton = findViewById(R.id.main_info_button_app_usage);
        guardSettingButton = findViewById(R.id.main_info_button_guard_setting);
        // Asks for CALL_PHONE on each tap. The result then picks between a confirm-call dialog, an
        // input-number dialog, or a dialog pointing to the permission settings.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CALL_PHONE);
                PermissionUtil.requestPermissions(context, permissions,
                    new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // phoneNo is read when the permission result arrives, so it reflects
                            // the most recent bind.
                            if(!TextUtils.isEmpty(phoneNo)) {
                                callDialog = new AlertDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
                                        .setTitle(phoneNo)
                                        .setPositiveButton(R.string.setting_make_call, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The call is placed only from the positive button,
                                                // and the statistics event is logged after it.
                                                CallHelper.call(context, phoneNo);
                                                StatisticsUtil.onEvent(context, "id_entry_dial");
                                            }
                                        })
                                        .setNegativeButton(R.string.setting_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                callDialog.show();
                            } else {
                                Logger2.debug(TAG, "phoneNumber is empty");
                                //无电话号码
                                inputPhoneDialog = new AlertDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
                                        .setTitle(R.string.settings_no_phone_number_message)
                                        .setPositiveButton(R.string.guardian_card_to_input, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DecryptConfigHelper.openInputPhoneNumber(context, openId);
                                            }
                                        })
                                        .setNegativeButton(R.string.settings_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                inputPhoneDialog.show();
                            }
                        }

                        @Override
                        public void onDenied(final List<String> deniedPermissions) {
                            // The callback returns early unless a permission from the requested
                            // list is still denied when checked again here.
                            if (!PermissionUtil.hasDeniedPermissions(context, permissions)) {
                                return;
                            }
                            // Skips showing the dialog when the activity is no longer valid. The
                            // cast throws ClassCastException if the context is not an Activity.
                            if (!ActivityUtil.isActivityValid((Activity) context)) {
                                return;
                            }
                            final String title = getResources().getString(R.string.permission_call_title);
                            final String permissionContent = getResources().getString(R.string.permission_call_content);
                            permissionDialog = new AlertDialog.Builder(context,
                                    R.style.Theme_ColorSupport_Dialog_Alert).setTitle(title).
                                    setMessage(permissionContent).
                                    setPositiveButton(context.getResources().getString(R.string.permission_to_open),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PermissionUtil.openPermissionSettings(context);
                                        }
                                    }).
                                    setNegativeButton(context.getResources().getString(R.string.permission_to_exit),
                                    null).
                                    setCancelable(false).create();
                            permissionDialog.show();
                        }
                    });
            }
        });
        appUsageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(openId)) {
                    // Passes the name currently displayed, which for a real bind is the text set
                    // by setTitle.
                    DecryptConfigHelper.openAppUsage(context, openId, teeId, nameView.getText().toString());
                    StatisticsUtil.onEvent(context, "id_entry_app_usage");
                }
            }
        });
        FontHelper.setFontWeight(context, appUsageButton, 3);
        guardSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(openId)) {
                    DecryptConfigHelper.openGuardSetting(context, openId);
                    StatisticsUtil.onEvent(context, "id_entry_guard_setting");
                }
            }
        });
        FontHelper.setFontWeight(context, guardSettingButton, 3);
        // Only sample cards react to a tap on the avatar, by opening the add-follower screen.
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSample) {
                    Logger2.debug(TAG, "openPageAddFollower() CardFrameView sample click");
                    DecryptConfigHelper.openAddFollower(context);
                } else if (!TextUtils.isEmpty(openId)) {
                }
            }
        });
    }

    /**
     * Rounds only the top corners. The outline starts at the card outline top and ends at twice
     * the view's height. For example, with a height of 300 the rect ends at 600, so its bottom
     * rounded corners fall outside the view, and clipping leaves the bottom edge square.
     */
    private void setOutline(View view) {
        if (view == null) {
            return;
        }

        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, ActivityUtil.getCardOutlineTop(context),
                        view.getWidth(), view.getHeight() * 2, cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * A null item only reapplies the tint. Any other item fully replaces either the real-card
     * state or the sample state.
     */
    public void bind(FollowerInfo item) {
        if (item != null) {
            if (!item.isSample) {
                isSample = false;
                setTitle(item.name);
                setPhoto(item.photoUrl);
                setPhoneNo(item.phoneNo);
                setOpenId(item.openId);
                setTeeId(item.teeId);
                // The button row is restored here because a sample bind hides it.
                buttonLayout.setVisibility(VISIBLE);
                stepTipView.setTextColor(stepTipColors);
                powerTipView.setTextColor(powerTipColors);
                appUsageButton.setVisibility(item.showAppUsage ? View.VISIBLE : View.GONE);

                RefreshDataFrom updateRefreshDataFrom = item.refreshDataFrom;
                Logger2.info(TAG, "updateRefreshDataFrom =" + updateRefreshDataFrom);
                // Success hides the offline label and falls through to update steps and power.
                // OffLine shows the label and returns, leaving the previous values in place.
                // Uninitialized returns without touching the label or the values. Any other value,
                // including null, updates the values and leaves the label as it was. Both early
                // returns also skip the updateTint call at the end.
                if(updateRefreshDataFrom == RefreshDataFrom.Success){
                    offlineView.setVisibility(View.INVISIBLE);
                } else if(updateRefreshDataFrom == RefreshDataFrom.OffLine){
                    offlineView.setVisibility(View.VISIBLE);
                    return;
                } else if(updateRefreshDataFrom == RefreshDataFrom.Uninitialized){
                    return;
                }
                setStep(item.steps);
                setPower(item.power);
            } else {
                isSample = true;
                // The stored phone number and ids from an earlier bind are kept, but they cannot
                // be reached while the button row is hidden.
                nameView.setText(com.coloros.familyguard.R.string.main_empty_press_add_text);
                loadSamplePhoto();
                stepView.showEmpty();
                powerView.showEmpty();
                stepTipView.setTextColor(getResources().getColor(com.coloros.familyguard.R.color.main_sample_btn_text_color));
                powerTipView.setTextColor(getResources().getColor(com.coloros.familyguard.R.color.main_sample_btn_text_color));
                buttonLayout.setVisibility(GONE);
            }
        }
        updateTint();
    }

    private void loadSamplePhoto() {
        // The cached bitmap from an earlier sample bind is reused, so drawing happens at most once
        // per view.
        if (samplePhoto != null) {
            photoView.setImageBitmap(samplePhoto);
            photoView.setBackgroundResource(com.coloros.familyguard.R.color.avatar_background_sample_color);
        } else {
            // Drawing is deferred with post so that it runs after the pending layout gives
            // photoView a width and height. Bitmap.createBitmap rejects a zero width or height.
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    int background_color = getResources().getColor(com.coloros.familyguard.R.color.simple_avatar_background_color, null);
                    int circle_color = getResources().getColor(com.coloros.familyguard.R.color.simple_avatar_circle_color, null);
                    int radius = DensityUtil.dp2px(context, 45.0f);
                    int name_height = (int) context.getResources().getDimension(com.coloros.familyguard.R.dimen.main_info_name_height_in_display);
                    int lineWidth = DensityUtil.dp2px(context, 1.33f);
                    int size = DensityUtil.dp2px(context, 11.0f);
                    samplePhoto = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(samplePhoto);
                    Paint paint = new Paint();
                    paint.setDither(true);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(circle_color);
                    // The circle is centred horizontally. Its vertical centre is half the name
                    // height plus 15dp. For example, with a width of 200px and a name height of
                    // 40px, the centre is at x 100 and y 20px + 15dp.
                    int centerX = photoView.getWidth() >> 1;
                    int centerY = (name_height >> 1) + DensityUtil.dp2px(context, 15.0f);
                    canvas.drawCircle(centerX, centerY, radius, paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(lineWidth);
                    // Two white strokes of length 2 × 11dp cross at the circle centre to form a
                    // plus sign.
                    canvas.drawLine(centerX - size, centerY, centerX + size, centerY, paint);
                    canvas.drawLine(centerX, centerY - size, centerX, centerY + size, paint);
                    photoView.setImageBitmap(samplePhoto);
                    photoView.setBackgroundColor(background_color);
                }
            });
        }
    }

    public void setTitle(String title) {
        this.title = title;
        nameView.setText(title);
    }

    /**
     * Reloads only when the URL differs from the last one loaded. A null URL always reloads,
     * because null never passes the equality check.
     */
    public void setPhoto(String photoUrl) {
        if (photoUrl == null || !photoUrl.equals(this.photoUrl)) {
            ImageLoader.loadPhoto(photoUrl, photoView);
            this.photoUrl = photoUrl;
        }
    }

    /**
     * Zero is shown as "0". Any negative value, for example -1, shows the dash placeholder
     * instead.
     */
    public void setStep(int steps) {
        if (steps >= 0) {
            stepView.setInfo(String.valueOf(steps));
        } else {
            stepView.showEmpty();
        }
    }

    /**
     * Unlike the step count, zero also shows the placeholder. For example, 85 is shown as "85%",
     * while 0 or -1 shows dashes.
     */
    public void setPower(int power) {
        if (power > 0) {
            powerView.setInfo(String.valueOf(power) + "%");
        } else {
            powerView.showEmpty();
        }
    }

    /**
     * Only stored here. It is read when the call permission is granted.
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTeeId(String teeId) {
        this.teeId = teeId;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads night mode from the new configuration's uiMode bits rather than through
        // CompatOsUtil.
        boolean isNewDarkMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        if (isNewDarkMode != isDarkMode) {
            // On an actual light/dark switch, the call and input-phone dialogs are dismissed. The
            // permission dialog is left alone here.
            if (callDialog != null) {
                callDialog.dismiss();
            }
            if (inputPhoneDialog != null && inputPhoneDialog.isShowing()) {
                inputPhoneDialog.dismiss();
            }
            isDarkMode = isNewDarkMode;
        }
        // Runs on every configuration change, whether or not night mode flipped, so the buttons
        // follow the current theme color.
        updateTint();
    }

    private void updateTint() {
        // Any exception is printed and swallowed, so a failure leaves whatever tint the buttons
        // had before.
        try {
            int color = ThemeColorUtil.getThemeColor(context);
            callButton.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            appUsageButton.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            guardSettingButton.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            ViewUtil.applyUiType(25,
                    callButton, appUsageButton, guardSettingButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
