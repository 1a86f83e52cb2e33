/*
 * Lets the user pick which content categories to follow, shown as two checkboxes for app usage
 * (bit 1) and events (bit 2). The same screen runs in two modes chosen by the qrbind extra. In
 * QR-binding mode it sends a bind request that can include the admin flag; otherwise it queries
 * and then updates the categories of an existing follower. The boolean fields are the shared
 * state: checkbox listeners write them, and getContentCategory folds them into the bitmask sent to
 * the server. After either request, the returned instruction id is polled through
 * ToastUtils.fetchCommandResult, and the status decides whether to go back, open MainInfoActivity
 * or stay. The finish override adds a follow-up launch when a bind returned status 4.
 */
package com.coloros.familyguard.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import color.support.v7.widget.Toolbar;

import com.calvofen.support.dialog.app.ColorRotatingSpinnerDialog;
import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.familyguard.common.utils.ActivityUtils;
import com.coloros.melrelio.common.utils.SystemPropertyUtils;
import com.coloros.familyguard.common.utils.CallHelper;
import com.coloros.familyguard.common.utils.CipherUtils;
import com.coloros.familyguard.common.utils.FontHelper;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.melrelio.network.mode.bean.Category;
import com.coloros.melrelio.network.mode.bean.InstructionId;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.settings.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ModifyFollowContentActivity extends BaseActivity {

    /**
     * Set only in the edit path, where it keys the follower lookup and the category query.
     */
    private String openId;
    private FollowerInfo followerInfo;
    /**
     * Chosen once in initData from the qrbind extra; it selects bind versus set-category when the
     * complete action is pressed.
     */
    private boolean isQrBinding = false;
    /**
     * Holds the activity itself, so callbacks that use it keep the activity referenced while
     * requests are pending.
     */
    private Context appContext;

    private TextView appUsageExplainView;
    private TextView securityExplainView;
    private TextView guarderExplainView;
    private RelativeLayout appUsageLayout;
    private RelativeLayout eventLayout;
    private RelativeLayout adminLayout;
    private CheckBox appUsageCheckBox;
    private CheckBox eventCheckBox;
    private RadioButton adminRadio;

    /**
     * Bitmask of the follower's current subscription: bit 1 is app usage and bit 2 is events.
     */
    private int subscribedCategory;
    /**
     * Bitmask with the same bits, saying which category rows may be shown; it comes from the
     * intent in QR mode and from queryCategory otherwise.
     */
    private int availableCategory;
    private boolean enableAdmin;
    private boolean appUsageAvailable;
    private boolean eventAvailable;
    /**
     * Start true so that in QR mode, where no subscribed mask is parsed, both boxes begin checked.
     */
    private boolean appUsageSubscribed = true;
    private boolean eventSubscribed = true;
    private boolean adminChecked;

    /**
     * Set true only after a bind reports status 6; volatile so a read from another thread sees the
     * write.
     */
    public static volatile boolean bindCompleted = false;
    private ColorRotatingSpinnerDialog loadingDialog;
    /**
     * -1 means no follow-up; a bind with status 4 stores its instruction id here for finish to
     * pass on.
     */
    private long delayBindInstructionId = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_modify_follow_content);
        appContext = this;
        initData(appContext);
        initToolbar();
        initViews();
    }

    public void initToolbar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mToolBar.setIsTitleCenterStyle(true);
        // updateTitleFromSource may replace this title when the screen was opened from settings.
        setTitle(getResources().getString(R.string.settings_modify_follow_info_title));

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_action_cancel_complete_menu, menu);
        // Menu inflation runs after onCreate, so the settings-origin title is applied again here.
        updateTitleFromSource();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.settings_action_cancel:
                ModifyFollowContentActivity.this.onBackPressed();
                break;
            case R.id.settings_action_complete:
                // The complete action binds a new client in QR mode and otherwise saves the
                // changed categories.
                if (isQrBinding) {
                    bindClient();
                } else {
                    requestSetCategory();
                }
                break;
            default:
                break;
        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void initData(Context context) {
        isQrBinding = getIntent().getBooleanExtra("qrbind", false);
        if (isQrBinding) {
            // Both values default to off, so a missing extra hides the app-usage row and offers no
            // admin option.
            availableCategory = getIntent().getIntExtra("availableContentCategory", 0);
            enableAdmin = getIntent().getBooleanExtra("isAdmin", false);
        } else {
            openId = getIntent().getStringExtra("openId");
            // A follower not found in ClientModel closes the screen, because the edit path needs
            // its teeDeviceId and openId.
            followerInfo = ClientModel.getInstance(context).getFollowerInfo(openId);
            if (null != followerInfo) {
                subscribedCategory = followerInfo.subscribedCategory;
            } else {
                Logger2.error("ModifyFollowContent", "mFollowerInfo null, finish.");
                finish();
                return;
            }
        }
        Logger2.info("ModifyFollowContent", "mOpenId = " + openId + "; mIsQrBinding = " + isQrBinding
                + "; mAvailableCategory = " + availableCategory + "; mEnableAdmin = " + enableAdmin);
        // In edit mode the available mask is still 0 at this point, so the first initViews hides
        // both rows until queryCategory succeeds.
        if (isQrBinding) {
            parseAvailableCategory(availableCategory);
        } else {
            parseSubscribedCategory(subscribedCategory);
            queryCategory();
        }
    }

    private void initViews() {
        appUsageExplainView = findViewById(R.id.tv_app_usage_explain);
        securityExplainView = findViewById(R.id.tv_security_guard_explain);
        guarderExplainView = findViewById(R.id.tv_guarder_explain);
        String title = getString(R.string.settings_be_admin_subtitle);

        if (!TextUtils.isEmpty(title)) {
            // Shows the admin subtitle string without its last character; the isEmpty check keeps
            // substring from failing on an empty string.
            guarderExplainView.setText(title.substring(0, title.length() - 1));
        }

        FontHelper.applyTextStyle(this, appUsageExplainView, 3);
        FontHelper.applyTextStyle(this, securityExplainView, 3);
        FontHelper.applyTextStyle(this, guarderExplainView, 3);

        appUsageLayout = findViewById(R.id.rl_app_use);
        eventLayout = findViewById(R.id.rl_event);
        appUsageCheckBox = findViewById(R.id.cb_app_use);
        eventCheckBox = findViewById(R.id.cb_event);
        adminRadio = findViewById(R.id.rb_admin);
        adminLayout = findViewById(R.id.rl_admin);
        // A missing app-usage row collapses with GONE, while a missing event row only turns
        // INVISIBLE and keeps its space.
        appUsageLayout.setVisibility(appUsageAvailable ? View.VISIBLE : View.GONE);
        eventLayout.setVisibility(eventAvailable ? View.VISIBLE : View.INVISIBLE);

        // Tapping the whole row toggles the box, which fires the box's change listener and updates
        // appUsageSubscribed.
        appUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUsageCheckBox.setChecked(!appUsageCheckBox.isChecked());
            }
        });

        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventCheckBox.setChecked(!eventCheckBox.isChecked());
            }
        });

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminRadio.setChecked(!adminRadio.isChecked());
                // Mirrors the radio state into adminChecked, which bindClient sends as isAdmin.
                adminChecked = adminRadio.isChecked();
            }
        });

        // The admin row is made visible, and preselected, only when binding and the intent allowed
        // admin.
        if (isQrBinding && enableAdmin) {
            adminLayout.setVisibility(View.VISIBLE);
            adminChecked = true;
            adminRadio.setChecked(true);
            // A radio button can't uncheck itself when tapped, so this listener flips adminChecked
            // and applies it, letting a second tap clear it.
            adminRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adminChecked = !adminChecked;
                    adminRadio.setChecked(adminChecked);
                    if (!adminChecked) {
                        StatisticsUtil.onEvent(ModifyFollowContentActivity.this, "id_modify_page_cancel_admin");
                    }
                }
            });
        }

        if (null != appUsageCheckBox) {
            // The state is set before this call's listener is attached, so the initial value
            // doesn't log a cancel event.
            appUsageCheckBox.setChecked(appUsageSubscribed);
            appUsageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    appUsageSubscribed = isChecked;
                    if (!isChecked) {
                        StatisticsUtil.onEvent(ModifyFollowContentActivity.this, "id_modify_page_cancel_app_usage");
                    }
                }
            });
        }

        if (null != eventCheckBox) {
            eventCheckBox.setChecked(eventSubscribed);
            eventCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    eventSubscribed = isChecked;
                    if (!isChecked) {
                        StatisticsUtil.onEvent(ModifyFollowContentActivity.this, "id_modify_page_cancel_event");
                    }
                }
            });
        }

        // Reapplies the settings-origin title; initViews runs twice in edit mode, so this is cheap
        // to repeat.
        updateTitleFromSource();
    }

    private void updateTitleFromSource() {
        String fromSettings = getIntent().getStringExtra("from_where");
        if ("setting".equals(fromSettings)) {
            setTitle(getResources().getString(R.string.settings_modify_follow_info));
        }
    }

    private void showLoadingDialog(Activity activity, String title) {
        //hide old dialog first
        hideLoadingDialog();
        loadingDialog = new ColorRotatingSpinnerDialog(activity);
        loadingDialog.setTitle(title);
        // Not cancelable, so the user waits for the request result and can't press the buttons
        // again.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestSetCategory() {
        showLoadingDialog(this, getResources().getString(R.string.common_tip_on_handling));
        Map<String, Object> params = new HashMap<>();
        // Uses followerInfo, which only the edit path sets; the menu routes here only when
        // isQrBinding is false.
        params.put("clientVaId", followerInfo.openId);
        params.put("teeDeviceId", followerInfo.teeDeviceId);
        params.put("contentCategory", getContentCategory());
        ApiRequest.getInstance().setContentCategory(params, new RequestCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                Logger2.info("ModifyFollowContent", "requestSetCategory onSuccess: data = " + data);
                // A positive value is an instruction id that is polled for its status; any other
                // value counts as done at once, showing the status-6 message and saving.
                if (data > 0) {
                    ToastUtils.fetchCommandResult(appContext, data, new RequestCallback<QueryCommandResult>() {
                        @Override
                        public void onSuccess(QueryCommandResult commandResult) {
                            Logger2.info("ModifyFollowContent", "requestSetCategory getCommandResult onSuccess: data = " + commandResult);
                            hideLoadingDialog();
                            if (commandResult != null) {
                                ToastUtils.showStatusMessage(ModifyFollowContentActivity.this, commandResult.getStatus(), 8, "", true);
                                // Status 6 saves the new categories locally and leaves; any other
                                // live status just goes back without saving; a non-live status
                                // keeps the screen open with the dialog hidden.
                                if (commandResult.getStatus() == 6) {
                                    finishWithCategory();
                                } else if (commandResult.isAlive()) {
                                    // 非终止状态，返回上一页
                                    onBackPressed();
                                } else if (!commandResult.isAlive()) {

                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            Logger2.info("ModifyFollowContent", "requestSetCategory getCommandResult onFailed: errorMsg = " + errorMsg);
                            showErrorMessage(errorMsg, errorCode);
                        }
                    });
                } else {
                    hideLoadingDialog();
                    ToastUtils.showStatusMessage(ModifyFollowContentActivity.this, 6, 8, "", true);
                    finishWithCategory();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showErrorMessage(errorMsg, errorCode);
                // Besides the toast, the error goes to ClientModel's shared error handling with a
                // caller tag.
                ClientModel.getInstance(appContext).handleRequestError(errorCode, errorMsg, "ModifyFollowContent requestSetCategory ->");
            }
        });

        // Logged right after the request is sent, whatever its outcome; the mask is recomputed
        // from the current boxes.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key_modify_category", "" + getContentCategory());
        StatisticsUtil.onEventWithParams(ModifyFollowContentActivity.this, "2018201", "id_start_modify_category", paramsMap);
    }

    private void showErrorMessage(String errorMsg, int errorCode) {
        hideLoadingDialog();
        CallHelper.showError(this, errorMsg);
    }

    /**
     * Copies the chosen mask and flags into the cached FollowerInfo so other screens reading it
     * see the change without a reload.
     */
    private void finishWithCategory() {
        if (followerInfo != null) {
            followerInfo.subscribedCategory = getContentCategory();
            followerInfo.appUsageSubscribed = appUsageSubscribed;
            followerInfo.eventSubscribed = eventSubscribed;
        }
        ModifyFollowContentActivity.this.onBackPressed();
    }

    private void bindClient() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is sent and no dialog is shown.
        if (bundle == null) {
            return;
        }

        // Reads the device market name system property to send as deviceMarketName.
        final String marketName = SystemPropertyUtils.getProperty("ro.oppo.market.name");
        Logger2.info("ModifyFollowContent",
                "id = " + bundle.getString("qrCodeId", "")
                        + ", MARKET_NAME = " + marketName
                        + ", CONTENT_CATEGORY=" + getContentCategory()
                        + ", CLIENT_NAME=" + bundle.getString("clientName", "")
                        + ", CLIENT_PHONE=" + bundle.getString("clientPhone", ""));

        showLoadingDialog(this, getResources().getString(R.string.common_tip_on_binding));
        final String clientPhone = bundle.getString("clientPhone", "");
        final Map<String, Object> params = new HashMap<>();

        params.put("qrCodeId", bundle.getString("qrCodeId", ""));
        params.put("deviceMarketName", marketName);
        params.put("contentCategory", getContentCategory());
        params.put("isAdmin", adminChecked);
        params.put("clientName", bundle.getString("clientName", ""));
        params.put("clientAvatar", bundle.getString("clientAvatar", ""));

        // The request is sent only from inside the key callback, after the phone number is
        // encrypted into params; if the callback never fires, nothing is sent.
        ClientModel.getKey(new CipherUtils.KeyCallback() {
            @Override
            public void onGetKey(String key) {
                params.put("observerPhoneNumberV2", CipherUtils.encrypt(clientPhone));
                requestBindClient(params);
            }
        });

        // These statistics fire as soon as the bind starts, before the server answers.
        StatisticsUtil.onEvent(appContext, "id_start_bind");
        StatisticsUtil.onEventWithValue(appContext, "id_subscribe_category", getContentCategory());
        StatisticsUtil.onEventWithFlag(appContext, "id_bind_select_manager", adminChecked);
    }

    private void requestBindClient(Map<String, Object> params) {
        ApiRequest.getInstance().bindClient(params, new RequestCallback<InstructionId>() {
                    @Override
                    public void onSuccess(InstructionId data) {
                        Logger2.info("ModifyFollowContent", "requestBindClient() onSuccess: data = " + data);
                        StatisticsUtil.onEvent(appContext, "id_bind_success");
                        // A null reply only hides the dialog; the user sees no message and stays
                        // on the screen.
                        if (data == null) {
                            hideLoadingDialog();
                            return;
                        }
                        final long commandId = data.getInstructionId();
                        ToastUtils.fetchCommandResult(getBaseContext(), commandId,
                                new RequestCallback<QueryCommandResult>() {
                                    @Override
                                    public void onSuccess(QueryCommandResult commandResult) {
                                        Logger2.info("ModifyFollowContent", "requestBindClient() getCommandResult onSuccess: data = " + commandResult);
                                        hideLoadingDialog();
                                        if (commandResult != null) {
                                            // Status 4 keeps the id so that finish later opens
                                            // MainInfoActivity with it.
                                            if (commandResult.getStatus() == 4) {
                                                delayBindInstructionId = commandId;
                                            }
                                            ToastUtils.showStatusMessage(ModifyFollowContentActivity.this, commandResult.getStatus(), 9, "", true);
                                            // Status 6 opens MainInfoActivity above the existing
                                            // stack (CLEAR_TOP) with config 102; a failure to
                                            // start is ignored so the flag and finish still run.
                                            if (commandResult.getStatus() == 6) {
                                                try {
                                                    Intent intent = new Intent(ModifyFollowContentActivity.this, MainInfoActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.putExtra("extra_to_main_config", 102);
                                                    startActivity(intent);
                                                } catch (Exception ignored) {
                                                }
                                                bindCompleted = true;
                                                ModifyFollowContentActivity.this.finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        Logger2.info("ModifyFollowContent", "requestBindClient() getCommandResult onFailed: code = " + errorCode + "; errorMsg = " + errorMsg);
                                        showErrorMessage(errorMsg, errorCode);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger2.info("ModifyFollowContent", "requestBindClient() failed: code = " + errorCode + ", errorMsg=" + errorMsg);
                        ClientModel.getInstance(appContext).handleRequestError(errorCode, errorMsg, "ModifyFollowContent requestBindClient ->");
                        showErrorMessage(errorMsg, errorCode);
                        StatisticsUtil.onEventWithValue(appContext, "id_bind_fail", errorCode);
                    }
                });
    }

    /**
     * For example, mask 3 makes both rows available, and mask 2 makes only the event row
     * available.
     */
    private void parseAvailableCategory(int availableCategory) {
        Logger2.info("ModifyFollowContent", "parseAvailableCategory: availableContentCategory = " + availableCategory);
        appUsageAvailable = (availableCategory & 1) > 0;
        eventAvailable = (availableCategory & 2) > 0;
    }

    /**
     * Same bit layout as parseAvailableCategory: mask 1 checks only app usage, mask 0 leaves both
     * boxes unchecked.
     */
    private void parseSubscribedCategory(int category) {
        Logger2.info("ModifyFollowContent", "parseSubscribedContentCategory: subscribedCategory = " + category);
        appUsageSubscribed = (category & 1) > 0;
        eventSubscribed = (category & 2) > 0;
    }

    /**
     * Reverse of parseSubscribedCategory: app usage on and events off gives 1, and both on gives
     * 3.
     */
    private int getContentCategory() {
        int contentCategory = 0;
        if (appUsageSubscribed) {
            contentCategory |= 1;
        }
        if (eventSubscribed) {
            contentCategory |= 2;
        }
        return contentCategory;
    }

    private void queryCategory() {
        Map<String, Object> params = new HashMap<>();
        params.put("clientVaId", openId);
        params.put("teeDeviceId", followerInfo.teeDeviceId);
        // The callback holds the activity only weakly, so a slow query doesn't keep a closed
        // screen alive and a late reply is dropped.
        ApiRequest.getInstance().queryCategory(params, new QueryCategoryCallback(this));
    }

    /**
     * A null category keeps the availability from before, but the views are rebuilt either way.
     */
    private void onCategoryLoaded(Category category) {
        if (category != null) {
            parseAvailableCategory(category.getCategory());
        }
        // Runs initViews a second time so row visibility follows the queried mask; findViewById
        // returns the same views and the listeners are replaced.
        initViews();
    }

    private void onCategoryQueryFailed(int errorCode, String errorMsg) {
        ToastUtils.showToast(getBaseContext(), errorMsg);
    }

    /**
     * Static so it holds no implicit outer reference, only the weak one below.
     */
    private static class QueryCategoryCallback implements RequestCallback<Category> {
        private final WeakReference<ModifyFollowContentActivity> activityRef;

        public QueryCategoryCallback(ModifyFollowContentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Category data) {
            Logger2.info("ModifyFollowContent", "queryCategory onSuccess: data = " + data);
            ModifyFollowContentActivity activity = activityRef.get();
            if (activity != null) {
                activity.onCategoryLoaded(data);
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Logger2.info("ModifyFollowContent", "queryCategory onFailed: code = " + errorCode + "; errorMsg = " + errorMsg);
            ModifyFollowContentActivity activity = activityRef.get();
            if (activity != null) {
                activity.onCategoryQueryFailed(errorCode, errorMsg);
            }
        }
    }

    @Override
    public void finish() {
        // Any call to finish passes through here; after a status-4 bind it first opens
        // MainInfoActivity with config 103 and the stored instruction id.
        if (delayBindInstructionId!=-1) {
            Intent intent = new Intent(this, MainInfoActivity.class);
            // NEW_TASK with CLEAR_TASK starts a fresh task, so MainInfoActivity replaces the whole
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_to_main_config", 103);
            intent.putExtra("extra_to_main_delay_bind", delayBindInstructionId);
            startActivity(intent);
        }
        super.finish();
        // The close animation is applied right after the superclass finish.
        ActivityUtils.closeWithAnimation(this);
    }
}
