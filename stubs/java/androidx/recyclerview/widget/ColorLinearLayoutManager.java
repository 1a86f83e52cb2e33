// Stand-in for the older Color kit's list layout manager (androidx.recyclerview.widget
// .ColorLinearLayoutManager): a vertical LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class ColorLinearLayoutManager extends LinearLayoutManager {

    public ColorLinearLayoutManager(Context context) {
        super(context);
    }
}
