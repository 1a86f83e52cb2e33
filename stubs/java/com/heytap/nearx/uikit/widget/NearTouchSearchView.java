// Stand-in for the NearX UI kit's touch search bar: the same index-letter strip as the older kit's
// OppoTouchSearchView (closing() closes the letter bubble).
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.oppo.support.widget.OppoTouchSearchView;

public class NearTouchSearchView extends OppoTouchSearchView {

    public interface TouchSearchActionListener extends OppoTouchSearchView.TouchSearchActionListener {
    }

    public NearTouchSearchView(Context context) {
        super(context);
    }

    public NearTouchSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearTouchSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
