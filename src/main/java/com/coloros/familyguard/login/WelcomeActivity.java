/*
 * Runs the welcome screen, which offers two paths: guarding a family member, which opens
 * MainInfoActivity, or being guarded, which goes through GuardedNavigator. The screen also owns a
 * WelcomePresenter and a LoginFlowHelper. The login flow starts at most once per instance, either
 * at creation when announce_verify is already set or on the first guard click. When
 * announce_verify is set at creation, the screen also listens for a local login-end broadcast and
 * finishes when it arrives. Presenter and login flow are released when the activity is finishing
 * or destroyed.
 */
package com.coloros.familyguard.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvofen.support.widget.ColorButton;
import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.account.AccountManager;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.common.utils.FontHelper;
import com.coloros.familyguard.common.utils.ViewUtil;
import com.coloros.familyguard.common.utils.preference.AppPreferences;
import com.coloros.familyguard.common.utils.bus.LocalBroadcastReceiver;
import com.coloros.familyguard.presenter.WelcomePresenter;
import com.coloros.familyguard.presenter.WelcomePresenterImpl;
import com.coloros.familyguard.guarded.GuardedNavigator;

/**
 * Describe: for Welcome
 */

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private WelcomePresenter presenter;
    private LoginFlowHelper loginFlowHelper;
    private TextView skipView;
    /**
     * Guards gotoMain so that loginFlowHelper.start runs at most once per activity instance.
     */
    private boolean firstShow = true;

    /**
     * Finishes the welcome screen when the login flow broadcasts its end; it is registered only
     * when announce_verify is set in onCreate.
     */
    private LocalBroadcastReceiver loginEndReceiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info(TAG, "onReceive().");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompatOsUtil.initCompat(this);
        setContentView(R.layout.main_welcome_activity_layout_new);
        initViews();
        presenter = new WelcomePresenterImpl(this);
        presenter.start(null);
        // Must be created before the gotoMain(false) call below; otherwise start would be skipped
        // while firstShow still flips to false.
        loginFlowHelper = new LoginFlowHelper(this);
        AccountManager.getInstance().init(getApplicationContext());
        boolean isAnnounced = (boolean)AppPreferences.getInstance().get("announce_verify", false);
        if (isAnnounced) {
            // Passing false starts the login flow without opening MainInfoActivity.
            gotoMain(false);
        }
        AppPreferences.getInstance().put("is_welcome_page_showed", true);
        boolean emailAnnounced = (boolean)AppPreferences.getInstance().get("announce_verify", false);
        // This reads the same key as the check above, so the receiver is registered exactly when
        // the login flow was started at creation.
        if(emailAnnounced) {
            registerLoginReceiver();
        }
    }

    @Override
    protected void onResume() {
        Logger2.info(TAG, "onResume().");
        super.onResume();
        ViewUtil.applyTextStyle(22, skipView);
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause().");
        super.onPause();
        // Release happens here only when finishing. A pause that is not a finish keeps the presenter
        // and the login flow alive until onDestroy.
        if (isFinishing()) {
            Logger2.info(TAG, "onPause() finishing.");
            releaseLoginFlow();
        }
    }

    /**
     * Each field is nulled after release, so the second call from onDestroy after a finishing
     * onPause does nothing.
     */
    private void releaseLoginFlow() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (loginFlowHelper != null) {
            loginFlowHelper.stop();
            loginFlowHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        Logger2.info(TAG, "onDestroy().");
        super.onDestroy();
        releaseLoginFlow();
        // Runs even when the receiver was never registered, which is the case whenever
        // announce_verify was false at creation.
        unregisterLoginReceiver();
    }

    private void initViews() {
        ColorButton guardBtn = (ColorButton) findViewById(R.id.cb_guard_family);
        ColorButton gotoGuardedBtn = (ColorButton) findViewById(R.id.cb_protect_me);
        FontHelper.applyFont(this, 3, guardBtn, gotoGuardedBtn);

        guardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and, on the first click only, starts the login flow.
                gotoMain(true);
                StatisticsUtil.recordEvent(WelcomeActivity.this, "id_btn_guard_other");
            }
        });
        gotoGuardedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardedNavigator.navigate(WelcomeActivity.this, false);
                StatisticsUtil.recordEvent(WelcomeActivity.this, "id_btn_to_be_guarded");
            }
        });

        

        // Where the OS compatibility check fails, the being-guarded path is hidden entirely.
        if(!CompatOsUtil.isSupported()) {
            gotoGuardedBtn.setVisibility(View.GONE);
        }

        skipView = (TextView) findViewById(R.id.toolbar_cancel);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView welcomeTitle = (TextView)findViewById(R.id.welcome_title);
        TextView welcomeContent = (TextView)findViewById(R.id.welcome_summary);
        FontHelper.applyFont(this, welcomeTitle, 3);
        FontHelper.applyFont(this, welcomeContent, 3);
        // The summary text is tip4, tip2 and tip3 in that order, with each pair joined by the
        // split string.
        welcomeContent.setText(getString(R.string.main_welcome_tip4)+getString(R.string.main_welcome_tip_split)+getString(R.string.main_welcome_tip2)+getString(R.string.main_welcome_tip_split)+getString(R.string.main_welcome_tip3));
    }

    private void gotoMain(boolean active) {

        if (active) {
            try {
                Intent intent = new Intent(WelcomeActivity.this, MainInfoActivity.class);
                // SINGLE_TOP reuses a MainInfoActivity already at the top of the task instead of
                // stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (firstShow) {
            if (loginFlowHelper != null) {
                loginFlowHelper.start();
            }
            firstShow = false;
        }
    }

    private void registerLoginReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(loginEndReceiver
                , new IntentFilter("com.coloros.familyguard.BROADCAST_ACTION_LOGIN_END"));
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginEndReceiver);
    }
}
