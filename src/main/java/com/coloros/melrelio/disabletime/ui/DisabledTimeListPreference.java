/*
 * Switch preference row for one whitelisted app. The caller supplies a WhiteListApp, binding fills
 * the custom row layout with its icon, name and checked state, and toggling writes the new state
 * back into that WhiteListApp. Views found at bind time are cached in fields and reused by
 * updateViews and setChecked, so a state change made before the first bind reaches only the
 * preference, not the model.
 */
package com.coloros.melrelio.disabletime.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import com.coloros.melrelio.common.loader.CommonImageLoader;
import com.coloros.timemanagement.model.WhiteListApp;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.preference.COUISwitchPreference;

import disabletimeres.LayoutIds;
import disabletimeres.ViewIds;

/**
 * 禁用时间白名单应用的开关项
 *
 */
public class DisabledTimeListPreference extends COUISwitchPreference {
    private ImageView iconView;

    private TextView titleView;

    private COUISwitch switchView;

    private boolean showDetails = false;

    private View detailsView = null;

    private WhiteListApp whiteListApp;

    public DisabledTimeListPreference(Context context) {
        super(context);
        initLayout(context);
    }

    public DisabledTimeListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public DisabledTimeListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Every constructor routes here, so all three inflate the whitelist row layout instead of the
     * default switch layout.
     */
    private void initLayout(Context context) {
        setLayoutResource(LayoutIds.whiteListPreference);
    }

    @Nullable
    public WhiteListApp getWhiteListApp() {
        return whiteListApp;
    }

    /**
     * Does nothing until an app is set. Each view is checked for null because findViewById returns
     * null when the layout lacks that id.
     */
    private void updateViews() {
        if (whiteListApp == null) {
            return;
        }
        if (iconView != null) {
            CommonImageLoader.getDrawableRequest(whiteListApp.getAppIcon()).into(iconView);
        }
        if (titleView != null) {
            titleView.setText(whiteListApp.getAppName());
        }
        if (detailsView != null) {
            detailsView.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        }
    }

    private void bindViews(View holderView) {
        iconView = holderView.findViewById(ViewIds.appIcon);
        switchView = holderView.findViewById(ViewIds.appSwitch);
        titleView = holderView.findViewById(ViewIds.appName);
        detailsView = holderView.findViewById(ViewIds.appDetails);
        // Seeds the switch from the model on each bind, so a recycled row shows this app's state
        // and not the previous app's.
        if (whiteListApp != null) {
            switchView.setChecked(whiteListApp.isChecked());
        }
    }

    /**
     * Turning persistence off keeps the checked state only in the WhiteListApp. notifyChanged asks
     * the list to rebind, and updateViews reads showDetails during that bind.
     */
    public void setWhiteListApp(@NonNull WhiteListApp whiteListApp, boolean showDetails) {
        this.whiteListApp = whiteListApp;
        setPersistent(false);
        notifyChanged();

        this.showDetails = showDetails;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holderView) {
        super.onBindViewHolder(holderView);
        // Tags the row with its app under the icon id key, so code that holds only the view can
        // recover the app.
        holderView.itemView.setTag(ViewIds.appIcon, whiteListApp);
        bindViews(holderView.itemView);
        updateViews();
    }

    @Override
    protected void onClick() {
        // super.onClick flips the checked state. Re-applying it pushes the new value to the switch
        // view and the model.
        super.onClick();
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The model is updated only once a view has been bound; before that, only the preference's
        // own state changes.
        if (switchView != null) {
            switchView.setChecked(checked);
            if (whiteListApp != null) {
                whiteListApp.setChecked(isChecked());
            }
        }
    }
}
