// Stand-in for the NearX UI kit's red-dot popup list adapter: each row also shows its item's red
// dot (none, a dot or a count).
package com.heytap.nearx.uikit.internal.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.heytap.nearx.uikit.widget.NearHintRedDot;

import java.util.List;

public class DefaultRedDotAdapter extends DefaultAdapter {

    public DefaultRedDotAdapter(Context context, List<PopupListItem> items) {
        super(context, items);
    }

    @Override
    protected void addExtraViews(LinearLayout row) {
        row.addView(new NearHintRedDot(context));
    }

    @Override
    protected void bindExtra(LinearLayout row, PopupListItem item, int position) {
        NearHintRedDot dot = (NearHintRedDot) row.getChildAt(1);
        dot.setPointMode(item.getRedDotMode());
        dot.setPointNumber(item.getRedDotNumber());
        dot.setVisibility(item.getRedDotMode() == 0 ? View.GONE : View.VISIBLE);
    }
}
