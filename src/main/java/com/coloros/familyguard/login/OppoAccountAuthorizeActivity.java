/*
 * Shows a non-cancelable dialog asking the user to authorize use of their account, and fills in
 * the account name and photo once the account helper reports them. Confirming stores the account
 * token in preferences, plus the name if an account has loaded, and then hands off to
 * DecryptConfigHelper. Cancelling finishes the activity. The activity registers itself as the
 * helper's listener in onCreate and asks the helper to refresh on each resume when the
 * announce_verify preference is set. It releases the helper and dismisses the dialog in onDestroy.
 */
package com.coloros.familyguard.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.ColorRoundImageView;
import com.coloros.familyguard.R;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.account.helper.AccountHelper;
import com.coloros.familyguard.common.account.helper.AccountHelper.AccountInfo;
import com.coloros.familyguard.common.account.helper.AccountHelper.AccountListener;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.loader.ImageLoader;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.preference.AppPreferences;
import com.coloros.familyguard.common.utils.preference.PreferenceHelper;
import com.coloros.familyguard.decrypt.config.DecryptConfigHelper;

/**
 * Describe: for Oppo Account Authorize
 */

public class OppoAccountAuthorizeActivity extends BaseActivity implements AccountListener {
    private static final String TAG = "OppoAccountAuthorizeActivity";
    private AlertDialog authorizeDialog;
    private ColorRoundImageView photoView;
    private TextView nameView;
    private AccountHelper accountManager;
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before accountManager is assigned; its button handlers read
        // accountManager only when clicked, by which point onCreate has finished.
        showAuthorizeDialog();
        accountManager = AccountHelper.get(this);
        accountManager.addListener(this);
    }

    @Override
    protected void onResume() {
        Logger2.info(TAG, "onResume().");
        super.onResume();
        // The preference defaults to false, so the account is refreshed only after the
        // announce_verify flag has been set.
        boolean isAnnounced = (boolean)AppPreferences.getInstance().get("announce_verify", false);
        if(isAnnounced) {
            accountManager.refresh();
        }
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause().");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger2.info(TAG, "onDestroy().");
        // Dismissing before destruction keeps the dialog's window from outliving the activity.
        if (authorizeDialog != null && authorizeDialog.isShowing()) {
            authorizeDialog.dismiss();
        }
        if (accountManager != null) {
            accountManager.release();
        }
        super.onDestroy();
    }

    private void showAuthorizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View parent = View.inflate(this, R.layout.main_oppo_account_authorize_dialog_layout, null);
        nameView = (TextView) parent.findViewById(R.id.account_name);
        photoView = (ColorRoundImageView) parent.findViewById(R.id.account_photo);
        // Being non-cancelable, the dialog ignores back presses and outside touches, so only its
        // two buttons close it.
        authorizeDialog = builder.setTitle(getString(R.string.main_oppo_account_title))
                .setView(parent)
                .setPositiveButton(R.string.main_oppo_account_authorize_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is read at click time; the name is stored only if
                        // onAccountLoaded has already delivered a non-null account.
                        PreferenceHelper.getInstance().put("user_token", accountManager.getToken());
                        if (accountInfo != null) {
                            PreferenceHelper.getInstance().put("user_name", accountInfo.getName());
                        }
                        DecryptConfigHelper.open(OppoAccountAuthorizeActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // Zero animation resources make the exit immediate, with no transition.
                        overridePendingTransition(0, 0);
                    }
                })
                .setCancelable(false)
                .create();
        authorizeDialog.getWindow().getAttributes().windowAnimations = R.style.Animation_ColorSupport_Dialog;
        authorizeDialog.show();
    }

    @Override
    public void onAccountLoaded(final AccountInfo account) {
        // A null account is ignored, so the name and photo views keep their inflated content.
        if (null != account) {
            StatisticsUtil.recordEvent(this, "id_account_login_success", false);
            accountInfo = account;
            // The listener callback is not assumed to arrive on the UI thread, so view updates are
            // posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nameView.setText(account.getName());
                    ImageLoader.load(account.getPhotoUrl(), photoView);
                }
            });
        }
    }
}
