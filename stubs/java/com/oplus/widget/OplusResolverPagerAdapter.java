// Stand-in for the phone maker's OS app-chooser pager adapter (com.oplus.widget
// .OplusResolverPagerAdapter, Android R and later): the older kit's chooser adapter over OplusGridView
// pages (tap opens the intent in the chosen app, long press opens its details in Settings).
// updatePageSize(landscape) lays a page out as one row in landscape and two rows otherwise.
package com.oplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;

import com.calvofen.widget.ColorGridView;
import com.calvofen.widget.ColorResolverPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OplusResolverPagerAdapter extends ColorResolverPagerAdapter {

    public OplusResolverPagerAdapter(Context context, List<OplusGridView> gridViews, List<ResolveInfo> resolveInfos,
            int pageSize, Intent intent, CheckBox checkBox, Dialog dialog, boolean alwaysUse) {
        super(context, gridViews == null ? null : new ArrayList<ColorGridView>(gridViews), resolveInfos,
                pageSize, intent, checkBox, dialog, alwaysUse);
    }

    public void updatePageSize(boolean landscape) {
        updatePageSize(landscape ? 1 : 2);
    }
}
