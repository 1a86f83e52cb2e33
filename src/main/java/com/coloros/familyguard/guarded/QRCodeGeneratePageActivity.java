/*
 * Shows a QR code built from a string that GuardInfoManager supplies, and runs the lock-screen
 * confirmation that follows when an instruction arrives. Each refresh asks the manager for a code,
 * and the observer's onQrReply renders the reply into the image view with ZXing; when offline, a
 * delayed runnable swaps in a tap-to-retry layout instead. Instructions come from the launch
 * intent, onNewIntent or a local broadcast, are parsed into the shared instruction field, and open
 * the device-credential screen when a lock-screen password exists. A confirmed credential reports
 * a result, marks the bind state and, after background work, opens ModifyFamilyActivity, whose OK
 * result leads on to GuardInfoActivity. A page without a lock-screen password is held behind a
 * non-cancelable dialog that sends the user to set one or closes the page.
 */
package com.coloros.familyguard.guarded;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import color.support.v7.app.AlertDialog;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.dialog.app.ColorRotatingSpinnerDialog;
import com.calvofen.support.widget.ColorLoadingView;
import com.coloros.familyguard.MelreLioApplication;
import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.familyguard.common.utils.SecurityUtil;
import com.coloros.familyguard.guarded.client.GuardInfoManager;
import com.coloros.familyguard.guarded.client.GuardInfoObserver;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.guarded.utils.GuardInfoCache;
import com.coloros.familyguard.guarded.utils.GuardPasswordUtil;
import com.coloros.familyguard.guarded.utils.HandlerUtil;
import com.coloros.familyguard.guarded.utils.Instruction;
import com.coloros.familyguard.guarded.utils.InstructionUtil;
import com.coloros.melrelio.push.PushManager;
import com.coloros.familyguard.settings.ModifyFamilyActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.heytap.compat.app.KeyguardManagerNative;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that generates and shows a QR code from the string delivered by the client manager.
 */
public class QRCodeGeneratePageActivity extends BaseActivity {
    private static final String TAG = "QRCodeGeneratePageActivity";
    /**
     * Request codes matched in onActivityResult; the set-password screen uses the literal 100
     * instead of a named constant.
     */
    private static final int REQUEST_CONFIRM_PASSWORD = 111;
    private static final int REQUEST_FAMILY_INFO = 1020;
    private static final int REQUEST_CONFIRM_DEVICE_CREDENTIAL = 1021;

    private ImageView qrImageView;
    private Context context;
    private View noShowLayout;
    private TextView noShowTextView;
    private TextView firstStepTextView;
    /**
     * Size in pixels of the QR bitmap, read from dimension resources; the encoder, the pixel
     * buffer and the bitmap all use this same size.
     */
    private int qrWidth;
    private int qrHeight;
    private Runnable verifyPasswordRunnable;
    private AlertDialog lockPwdDialog;
    private Runnable noNetworkRunnable;
    private GuardInfoManager clientManager;
    private GuardInfoObserver messageListener;
    private Instruction instruction;
    /**
     * True from the moment a credential check is scheduled until its result comes back, or until
     * launching it throws; while true, further instructions do not schedule a second check.
     */
    private volatile boolean lockPwdPageShowing;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private ColorRotatingSpinnerDialog bindingDialog;
    /**
     * Keeps registerBindReceiver from registering the local receiver twice and lets
     * unregisterBindReceiver skip the work when nothing is registered.
     */
    private boolean receiverRegistered;
    /**
     * Non-null only while a delayed instruction parse is pending; the parse runnable resets it to
     * null once it has run.
     */
    private Handler handler;
    private Runnable parseInstructionRunnable;
    private ColorRotatingSpinnerDialog progressDialog;
    /**
     * Set while an instruction waits for its delayed parse; during that time onUpdate skips
     * refreshing the QR page.
     */
    private boolean instructionHandling;
    private ColorLoadingView loadingView;
    private Runnable bindRunnable;
    private Runnable dismissRunnable;

    /**
     * Handles the local broadcast registered in registerBindReceiver: a non-empty instruction
     * replaces the stored one at once, without the one-second delay that handleInstruction uses,
     * and may then start the credential check.
     */
    private class LocalReceiver extends BroadcastReceiver {
        LocalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String jsonInstruction = intent.getStringExtra("instruction");
            Logger2.info(TAG, "LocalReceiver onReceive() jsonInstruction: " + jsonInstruction);
            Logger2.info(TAG, "mIsCheckLockPwdPageShow = " + QRCodeGeneratePageActivity.this.lockPwdPageShowing);
            if (!TextUtils.isEmpty(jsonInstruction)) {
                QRCodeGeneratePageActivity.this.instruction = InstructionUtil.parseInstruction(jsonInstruction);
                QRCodeGeneratePageActivity.this.maybeVerifyKeyguard();
            }
        }
    }

    /**
     * initViews must run before handleInstruction and updateQrPage, because those calls and the
     * runnables they post use the view fields it fills. The observer is registered before the
     * first updateQrPage call, which requests a code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate()");
        setContentView(R.layout.setting_qr_generate_page);
        this.context = this;
        this.clientManager = GuardInfoManager.getInstance();
        initViews();
        String instruction = getIntent().getStringExtra("extra_instruction");
        Logger2.info(TAG, "instructionStr:" + instruction);
        registerPushIfNeeded();
        handleInstruction(instruction);
        this.messageListener = new GuardInfoObserver() {
            @Override
            public void onQrReply(String message) {
                // On an empty reply or an encoding failure the image view keeps whatever bitmap it
                // had, and only a warning is logged.
                if (!QRCodeGeneratePageActivity.this.createQrImage(message)) {
                    Logger2.warn(QRCodeGeneratePageActivity.TAG, "mClientMessenger SERVER_MSG_REPLY_QR: create qr code failed !!");
                }
            }

            @Override
            public void onUpdate() {
                // While an instruction is waiting for its delayed parse, updates do not refresh
                // the page or re-run the lock-password check.
                if (!QRCodeGeneratePageActivity.this.instructionHandling) {
                    QRCodeGeneratePageActivity.this.updateQrPage();
                }
            }
        };
        this.clientManager.registerObserver(this.messageListener);
        registerBindReceiver();
        updateQrPage();
    }

    /**
     * Sends the new intent's instruction through the same delayed path as onCreate; a null or
     * empty extra does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.debug(TAG, "onNewIntent()");
        handleInstruction(intent.getStringExtra("extra_instruction"));
        super.onNewIntent(intent);
    }

    /**
     * When the user comes back from the settings screen, the lock-password dialog closes only if a
     * password now exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume()");
        dismissLockPwdDialog();
    }

    /**
     * Shows a spinner, then parses the instruction one second later on this handler and may start
     * the credential check. instructionHandling stays true until that runnable runs.
     */
    private void handleInstruction(String instruction) {
        if (!TextUtils.isEmpty(instruction)) {
            this.instructionHandling = true;
            showSpinner(getString(R.string.common_tip_on_handling));
            // Only one parse is scheduled at a time: while handler is non-null, a further call
            // shows the spinner and sets the flag but schedules nothing new.
            if (this.handler == null) {
                this.handler = new Handler();
                this.parseInstructionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        QRCodeGeneratePageActivity.this.dismissSpinner();
                        QRCodeGeneratePageActivity.this.instructionHandling = false;
                        QRCodeGeneratePageActivity.this.instruction = InstructionUtil.parseInstruction(instruction);
                        QRCodeGeneratePageActivity.this.maybeVerifyKeyguard();
                        // Clearing handler lets the next instruction schedule its own parse, and
                        // it tells onDestroy that nothing is pending any more.
                        QRCodeGeneratePageActivity.this.handler = null;
                    }
                };
                this.handler.postDelayed(this.parseInstructionRunnable, 1000);
            }
        }
    }

    /**
     * Dismisses any earlier spinner first, so only the newest dialog is tracked in progressDialog
     * and shown.
     */
    private void showSpinner(String message) {
        dismissSpinner();
        this.progressDialog = new ColorRotatingSpinnerDialog(this);
        this.progressDialog.setTitle(message);
        this.progressDialog.show();
    }

    private void dismissSpinner() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The dialog is non-cancelable, so it stays up until a lock-screen password exists or the user
     * presses one of its buttons.
     */
    private void dismissLockPwdDialog() {
        if (this.lockPwdDialog != null && this.lockPwdDialog.isShowing() && SecurityUtil.hasLockScreenPassword(this)) {
            this.lockPwdDialog.dismiss();
        }
    }

    /**
     * Wires the views: toolbar navigation closes the page, while a tap on the QR image or on the
     * no-network layout requests a fresh code.
     */
    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeGeneratePageActivity.this.finish();
            }
        });
        this.noShowLayout = findViewById(R.id.setting_qr_no_show_layout);
        // getDimension returns pixels as a float and the cast truncates it, so for example 300.7
        // becomes 300.
        this.qrWidth = (int) getResources().getDimension(R.dimen.setting_qr_image_width);
        this.qrHeight = (int) getResources().getDimension(R.dimen.setting_qr_image_height);
        this.qrImageView = (ImageView) findViewById(R.id.setting_qr_show_iv);
        this.noShowTextView = (TextView) findViewById(R.id.setting_qr_no_show_iv);
        this.firstStepTextView = (TextView) findViewById(R.id.setting_qr_generate_page_first_step_tv);
        // The two string resources are joined with no separator between them.
        String firstStep = getString(R.string.setting_qr_generate_page_first_step);
        String secondStep = getString(R.string.setting_qr_generate_page_first_step_tip);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(firstStep);
        stringBuilder.append(secondStep);
        this.firstStepTextView.setText(stringBuilder);
        this.loadingView = (ColorLoadingView) findViewById(R.id.setting_qr_loading);
        this.qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeGeneratePageActivity.this.updateQrPage();
            }
        });
        this.noShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the retry text for the loading view before retrying; if the device is
                // still offline, the delayed runnable hides the loading view again.
                QRCodeGeneratePageActivity.this.noShowTextView.setVisibility( View.GONE);
                QRCodeGeneratePageActivity.this.loadingView.setVisibility( View.VISIBLE);
                QRCodeGeneratePageActivity.this.updateQrPage();
            }
        });
    }

    /**
     * Online, it shows the image view and asks the manager for a code. Offline, it shows the retry
     * layout after one second. In both cases it then checks for a lock-screen password.
     */
    private void updateQrPage() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.noShowLayout.setVisibility( View.GONE);
            this.qrImageView.setVisibility( View.VISIBLE);
            this.clientManager.requestQrCode();
        } else {
            this.noNetworkRunnable = new Runnable() {
                @Override
                public void run() {
                    QRCodeGeneratePageActivity.this.qrImageView.setVisibility( View.GONE);
                    QRCodeGeneratePageActivity.this.loadingView.setVisibility( View.GONE);
                    QRCodeGeneratePageActivity.this.noShowLayout.setVisibility( View.VISIBLE);
                    QRCodeGeneratePageActivity.this.noShowTextView.setVisibility( View.VISIBLE);
                }
            };
            // Posted on the image view; each offline call stores a new runnable in the field, so
            // onDestroy can remove only the most recent one.
            this.qrImageView.postDelayed(this.noNetworkRunnable, 1000);
        }
        // Runs on every refresh, online or not, so each refresh made without a lock-screen
        // password builds and shows a new dialog.
        checkLockScreenPassword();
    }

    private void registerPushIfNeeded() {
        // Registers for push only when no register id has been stored yet, which covers both null
        // and empty.
        if (TextUtils.isEmpty(PushManager.INSTANCE.getRegisterId())) {
            PushManager.registerPush(this);
        }
    }

    private void checkLockScreenPassword() {
        Logger2.debug(TAG, "checkLockPwd()");
        // With no lock-screen password, the page offers to open the system set-password screen;
        // cancelling closes the page.
        if (!SecurityUtil.hasLockScreenPassword(this)) {
            this.lockPwdDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.app_usage_setting_set_lock_screen_pwd)).setPositiveButton(R.string.app_usage_setting_start_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                    // The same quality value is passed under both extra keys; the intent is pinned
                    // to the settings package.
                    intent.putExtra("lockscreen.password_type", 196610);
                    intent.putExtra("minimum_quality", 196610);
                    intent.setPackage("com.android.settings");
                    // Request 100 is checked in onActivityResult, which closes the page if no
                    // password was set.
                    QRCodeGeneratePageActivity.this.startActivityForResult(intent, 100);
                }
            }).setNegativeButton(R.string.setting_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    QRCodeGeneratePageActivity.this.finish();
                }
            }).create();
            // Back cannot dismiss the dialog, so the user must either set a password or cancel and
            // leave.
            this.lockPwdDialog.setCancelable(false);
            boolean isFinishing = isFinishing();
            Logger2.debug(TAG, "checkLockPwd: isFinishing == " + isFinishing);
            // The dialog is not shown when the activity is already finishing.
            if (!isFinishing) {
                this.lockPwdDialog.show();
            }
        }
    }

    private void registerBindReceiver() {
        Logger2.info(TAG, "registerBindReceiver mReceiverRegistered:" + this.receiverRegistered);
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            if (this.localReceiver == null) {
                this.localReceiver = new LocalReceiver();
            }
            this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Listens only through LocalBroadcastManager, so only broadcasts sent inside this
            // process reach LocalReceiver.
            this.localBroadcastManager.registerReceiver(this.localReceiver, new IntentFilter("com.coloros.securityguard.BROADCAST_START_GUARDMODIFY"));
        }
    }

    private void unregisterBindReceiver() {
        Logger2.info(TAG, "unregisterBindReceiver unregisterBindReceiver:" + this.receiverRegistered);
        // The flag is cleared before unregistering, and any exception from unregisterReceiver is
        // ignored, so a second call does nothing.
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            if (this.localReceiver != null) {
                try {
                    this.localBroadcastManager.unregisterReceiver(this.localReceiver);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs, removes the receiver and the observer, then removes each pending
        // post. Every removal is null-checked because the runnables are created lazily.
        dismissBindingDialog();
        dismissSpinner();
        unregisterBindReceiver();
        if (this.messageListener != null) {
            GuardInfoManager.getInstance().unregisterObserver(this.messageListener);
        }
        if (!(this.qrImageView == null || this.verifyPasswordRunnable == null)) {
            this.qrImageView.removeCallbacks(this.verifyPasswordRunnable);
        }
        if (!(this.qrImageView == null || this.noNetworkRunnable == null)) {
            this.qrImageView.removeCallbacks(this.noNetworkRunnable);
        }
        if (this.bindRunnable != null) {
            // bindRunnable is handed to runInBackground but is removed from the main handler here;
            // dismissRunnable is posted through runOnMain.
            HandlerUtil.getMainHandler().removeCallbacks(this.bindRunnable);
        }
        if (this.dismissRunnable != null) {
            HandlerUtil.getMainHandler().removeCallbacks(this.dismissRunnable);
        }
        if (!(this.handler == null || this.parseInstructionRunnable == null)) {
            this.handler.removeCallbacks(this.parseInstructionRunnable);
        }
        Logger2.info(TAG, "onDestroy--");
        super.onDestroy();
    }

    /**
     * Encodes the content as a UTF-8 QR matrix of qrWidth by qrHeight and paints it black on white
     * into the image view. It returns false for null or empty content, or when the encoder throws.
     */
    private boolean createQrImage(String content) {
        boolean isNull = TextUtils.isEmpty(content);
        if (!isNull) {
            Logger2.debug(TAG, "inflateQRImage---u is not null");
        } else {
            Logger2.debug(TAG, "inflateQRImage---u is null");
        }
        if (content == null || "".equals(content) || content.length() < 1) {
            return false;
        }
        int i;
        int j;
        BitMatrix bitMatrix = null;
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // A WriterException is only printed, which leaves bitMatrix null, so the check below
            // returns false.
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, this.qrWidth, this.qrHeight, hst);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int[] pixels = new int[(this.qrWidth * this.qrHeight)];
        if (bitMatrix == null) {
            return false;
        }
        // Fills the pixel array row by row: index = qrWidth * row + column, so with a width of
        // 300, row 2 and column 5 map to 605.
        for (i = 0; i < this.qrHeight; i++) {
            for (j = 0; j < this.qrWidth; j++) {
                // BitMatrix.get takes x first, so j is the column and i is the row.
                if (bitMatrix.get(j, i)) {
                    pixels[(this.qrWidth * i) + j] = Color.BLACK;
                } else {
                    pixels[(this.qrWidth * i) + j] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(this.qrWidth, this.qrHeight, Bitmap.Config.ARGB_8888);
        // The stride equals qrWidth because the array holds rows back to back with no padding.
        bitmap.setPixels(pixels, 0, this.qrWidth, 0, 0, this.qrWidth, this.qrHeight);
        this.qrImageView.setImageBitmap(bitmap);
        return true;
    }

    private void maybeVerifyKeyguard() {
        // Starts a check only when a lock-screen password exists and no check is already in
        // progress. The flag is set before scheduling, so a second instruction arriving within the
        // one-second delay is ignored.
        if (SecurityUtil.hasLockScreenPassword(this) && !this.lockPwdPageShowing) {
            this.lockPwdPageShowing = true;
            verifyKeyguardPassword();
        }
    }

    /**
     * Builds the runnable once and reuses it; each call posts it again on the image view with a
     * one-second delay.
     */
    private void verifyKeyguardPassword() {
        Logger2.debug(TAG, "verifyKeyguardPasswordActual()");
        if (this.verifyPasswordRunnable == null) {
            this.verifyPasswordRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The password is checked again when the runnable runs, because it may
                        // have been removed during the delay.
                        if (SecurityUtil.hasLockScreenPassword(QRCodeGeneratePageActivity.this)) {
                            String action = KeyguardManagerNative.ACTION_CONFIRM_DEVICE_CREDENTIAL;
                            // Falls back to the platform's action string when the compat constant
                            // is null.
                            if (action == null) {
                                Logger2.debug(QRCodeGeneratePageActivity.TAG, "ACTION_CONFIRM_DEVICE_CREDENTIAL is null");
                                action = "android.app.action.CONFIRM_DEVICE_CREDENTIAL";
                            }
                            Intent intent = new Intent(action);
                            intent.putExtra("confirm_only_password", true);
                            intent.setPackage("com.android.settings");
                            // The result returns to onActivityResult under 1021, where
                            // lockPwdPageShowing is cleared.
                            QRCodeGeneratePageActivity.this.startActivityForResult(intent, REQUEST_CONFIRM_DEVICE_CREDENTIAL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the flag after a failed launch lets a later instruction try the
                        // check again.
                        QRCodeGeneratePageActivity.this.lockPwdPageShowing = false;
                    }
                }
            };
        }
        this.qrImageView.postDelayed(this.verifyPasswordRunnable, 1000);
    }

    /**
     * Built once, not cancelable, and shown only if it is not already showing, so repeated calls
     * never stack dialogs.
     */
    private void showBindingDialog() {
        if (this.bindingDialog == null) {
            this.bindingDialog = new ColorRotatingSpinnerDialog(this);
            this.bindingDialog.setTitle(getString(R.string.app_usage_setting_banding));
            this.bindingDialog.setCancelable(false);
        }
        if (!this.bindingDialog.isShowing()) {
            this.bindingDialog.show();
        }
    }

    private void dismissBindingDialog() {
        if (this.bindingDialog != null && this.bindingDialog.isShowing()) {
            this.bindingDialog.cancel();
        }
    }

    private void startModifyFamilyActivity(GuardInfo info) {
        // SINGLE_TOP together with CLEAR_TOP reuses an existing ModifyFamilyActivity on top of the
        // task. Its result comes back under REQUEST_FAMILY_INFO, and the guard info goes with it
        // as an extra.
        Intent intent = new Intent(this, ModifyFamilyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("guard_info", info);
        intent.putExtra("extra_from_qrcode_bind", true);
        intent.setExtrasClassLoader(getClassLoader());
        startActivityForResult(intent, REQUEST_FAMILY_INFO);
    }

    /**
     * Starts GuardInfoActivity, passing this class's local name as "from", then finishes this
     * page.
     */
    private void openGuardInfo() {
        Intent intent = new Intent(this, GuardInfoActivity.class);
        intent.putExtra("from", getLocalClassName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info(TAG, "onActivityResult() requestCode = " + requestCode + ", resultCode = " + resultCode);
        final Instruction taskInstruction;
        switch (requestCode) {
            case 100:
                // Coming back from the set-password screen, the page closes if there is still no
                // lock-screen password.
                if (!SecurityUtil.hasLockScreenPassword(this)) {
                    finish();
                }
                return;
            case REQUEST_CONFIRM_PASSWORD /*111*/:
                // A cancelled result closes the page; any other result keeps it open.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    return;
                }
                return;
            case REQUEST_FAMILY_INFO /*1020*/:
                // An OK result from ModifyFamilyActivity moves on to GuardInfoActivity; any other
                // result shows the QR page again and requests a new code.
                if (resultCode == RESULT_OK) {
                    openGuardInfo();
                } else {
                    updateQrPage();
                }
                return;
            case REQUEST_CONFIRM_DEVICE_CREDENTIAL /*1021*/:
                // Cleared first, whatever the result, so the next instruction can request a
                // credential check.
                this.lockPwdPageShowing = false;
                taskInstruction = this.instruction;
                // With no stored instruction, no result is sent.
                if (taskInstruction != null) {
                    if (resultCode == RESULT_OK) {
                        final GuardInfo info = parseGuardInfo(taskInstruction.data);
                        // Reports 6 to the manager when the credential is confirmed and 7 for any
                        // other result code, both under the stored instruction's id.
                        this.clientManager.sendInstructionResult(this.instruction.id, 6);
                        GuardInfoCache.setBindState(true);
                        showBindingDialog();
                        // The admin password clearing runs off the main thread; dismissing the
                        // dialog and opening ModifyFamilyActivity then run back on the main
                        // thread.
                        HandlerUtil.runInBackground(this.bindRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Only an admin binding clears the stored "guard_password".
                                if (info.isAdmin) {
                                    GuardPasswordUtil.clearPassword(QRCodeGeneratePageActivity.this.context, "guard_password");
                                }
                                HandlerUtil.runOnMain(QRCodeGeneratePageActivity.this.dismissRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        QRCodeGeneratePageActivity.this.dismissBindingDialog();
                                        QRCodeGeneratePageActivity.this.startModifyFamilyActivity(info);
                                    }
                                });
                            }
                        });
                    } else {
                        this.clientManager.sendInstructionResult(taskInstruction.id, 7);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Missing keys give "" for the strings and false for isAdmin. Malformed JSON is only printed
     * and returns the GuardInfo with any fields read before the failure.
     */
    private GuardInfo parseGuardInfo(String data) {
        GuardInfo info = new GuardInfo();
        try {
            JSONObject jsonObject = new JSONObject(data);
            info.observerUserId = jsonObject.optString("observerUserId");
            info.isAdmin = jsonObject.optBoolean("isAdmin");
            info.observerName = jsonObject.optString("observerName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void start(Activity context) {
        // Builds the intent from the application context with REORDER_TO_FRONT and without
        // "extra_instruction", so this launch delivers no instruction.
        Intent intent = new Intent(context.getApplicationContext(), QRCodeGeneratePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
