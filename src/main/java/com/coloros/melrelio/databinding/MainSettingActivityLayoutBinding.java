/*
 * Wraps a LinearLayout root for ViewBinding users; getRoot and getRootLayout both yield the single
 * rootLayout field, the former by calling the latter.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MainSettingActivityLayoutBinding implements ViewBinding {

    private LinearLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
