// Stand-in for the account verification SDK's (verifysystembasic) list view with pinned section
// headers: a ListView that keeps a copy of the current section's header row over its top while
// pinning is on (rows whose view type the adapter calls pinned are section headers).
package com.platform.usercenter.sdk.verifysystembasic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private boolean mPinnedSectionEnable = true;
    private boolean mShadowVisible = true;
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    public boolean isPinnedSectionEnable() {
        return mPinnedSectionEnable;
    }

    public void setPinnedSectionEnable(boolean enable) {
        mPinnedSectionEnable = enable;
        mPinnedView = null;
        mPinnedPosition = -1;
        invalidate();
    }

    private int findSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mPinnedSectionEnable || getChildCount() == 0) {
            return;
        }
        int section = findSectionPosition(getFirstVisiblePosition());
        if (section < 0) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = getAdapter().getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
