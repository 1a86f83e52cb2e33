/*
 * Hosts the whitelist selection fragment for the member given by the "userId" extra, and saves the
 * fragment's checked packages when the user goes back. Going back is caught on two paths.
 * dispatchKeyEvent saves on a back key press, and the root-view back animation calls
 * handleBackPressed, which saves and, below API 36, also finishes. The window and container
 * colours are set in code from the list background attribute.
 */
package com.coloros.melrelio.disabletime.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.coloros.familyguard.common.member.UserIdProvider;
import com.coloros.melrelio.common.utils.OS16BackPressAdapter;

import kotlin.Unit;

import colorutil.ColorUtils;
import themeres.ColorAttrs;
import commonres.CommonIdRes;
import disabletimeres.LayoutIds;
import disabletimeres.ResourceAnimations;
import disabletimeres.ViewIds;

/**
 * 白名单页面
 *
 */
public class DisabledTimeWhiteListSelectActivity extends Hilt_DisabledTimeWhiteListSelectActivity implements UserIdProvider {
    private String userId = "";

    private void updateNavigationBarColor() {
        // Taskbar-adapted and non-gesture layouts get the opaque list colour. Gesture navigation
        // gets a transparent bar.
        if (isTaskBarAdapted()) {
            getWindow().setNavigationBarColor(
                    ColorUtils.getAttrColor(this, ColorAttrs.listBackground));
        } else if (isGestureNavigation()) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setNavigationBarColor(
                    ColorUtils.getAttrColor(this, ColorAttrs.listBackground));
        }
    }

    /**
     * Returns a Unit-typed null so it can be passed as a function reference to
     * enableRootViewBackAnim.
     */
    private Unit handleBackPressed() {
        androidx.fragment.app.Fragment contentFragment =
                getSupportFragmentManager().findFragmentById(ViewIds.whiteListContainer);
        if (contentFragment instanceof DisabledTimeWhiteListSelectFragment) {
            ((DisabledTimeWhiteListSelectFragment) contentFragment).saveSelectedPackages();
        }
        // Finishes only when OS16BackPressAdapter reports a release below API 36. Otherwise this
        // handler saves without finishing.
        if (!OS16BackPressAdapter.isAtLeastApi36()) {
            finish();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Saves on key down, before super dispatches the event, so the selection is stored
            // before back handling can close the screen.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                /*按下返回键时保存勾选结果*/
                androidx.fragment.app.Fragment contentFragment =
                        getSupportFragmentManager().findFragmentById(ViewIds.whiteListContainer);
                if (contentFragment instanceof DisabledTimeWhiteListSelectFragment) {
                    ((DisabledTimeWhiteListSelectFragment) contentFragment)
                            .saveSelectedPackages();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish, so the close animation pair replaces the default exit transition.
        overridePendingTransition(ResourceAnimations.closeEnter, ResourceAnimations.closeExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
        }

        setContentView(LayoutIds.whiteListSelectActivity);

        // Adds the fragment only on first creation. commitAllowingStateLoss lets the commit go
        // ahead even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.whiteListContainer, new DisabledTimeWhiteListSelectFragment())
                    .commitAllowingStateLoss();
        }
        /*铺底容器的background通过代码设置*/
        View fragmentContainer = findViewById(CommonIdRes.baseContainer);
        if (fragmentContainer != null) {
            fragmentContainer.setBackground(new ColorDrawable(getNavBarColor()));
        }

        // Without taskbar support, the window is made non-translucent before the navigation bar
        // colour is chosen.
        if (!isTaskBarSupported()) {
            setWindowTrans(false);
        }
        updateNavigationBarColor();

        enableRootViewBackAnim(true, -2, this::handleBackPressed);
    }

    @Override
    public boolean isBackGestureEnabled() {
        return false;
    }

    @NonNull
    @Override
    public String getUid() {
        return userId == null ? "" : userId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getNavBarColor() {
        return ColorUtils.getAttrColor(this, ColorAttrs.listBackground);
    }
}
