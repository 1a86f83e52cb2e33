package com.coloros.familyguard.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.SettingsActivity;

/**
 * The older main screen's menu (the menu icon): a menu at the icon that leads to the app's settings. It is closed when
 * the screen pauses or its configuration changes; [setConfigurationChanged] tells that close from the user's.
 */
public class LoginDialog {
    private final Activity activity;
    private PopupMenu popupMenu;
    private boolean configurationChanged;

    public LoginDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor) {
        popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add(0, R.id.main_menu_settings, 0, R.string.main_menu_settings);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.main_menu_settings) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return true;
            }
            return false;
        });
        popupMenu.show();
    }

    public void setConfigurationChanged(boolean changed) {
        configurationChanged = changed;
    }

    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }
}
