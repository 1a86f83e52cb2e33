// Stand-in for the COUI widget kit's fast scroller: draws a thumb along the list's right edge, with
// the message the caller set (e.g. the first letter of the top row) beside it; dragging the thumb
// scrolls the list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class COUIFastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean enabled = true;
    private boolean needShowMessage;
    private int thumbTopMargin;
    private int thumbBottomMargin;
    private String message;
    private boolean dragging;
    private final RectF thumb = new RectF();

    public COUIFastScroller(RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(0x66000000);
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        recyclerView.invalidate();
    }

    public void setThumbTopMargin(int margin) {
        thumbTopMargin = margin;
    }

    public void setThumbBottomMargin(int margin) {
        thumbBottomMargin = margin;
    }

    public void setNeedShowMessage(boolean show) {
        needShowMessage = show;
    }

    public void setMessage(String msg) {
        message = msg;
        recyclerView.invalidate();
    }

    private boolean layoutThumb() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (!enabled || range <= extent || extent <= 0) {
            return false;
        }
        float track = recyclerView.getHeight() - thumbTopMargin - thumbBottomMargin;
        float thumbHeight = Math.max(40 * density, track * extent / range);
        float offset = recyclerView.computeVerticalScrollOffset();
        float top = thumbTopMargin + (track - thumbHeight) * offset / (range - extent);
        float right = recyclerView.getWidth() - 4 * density;
        thumb.set(right - 6 * density, top, right, top + thumbHeight);
        return true;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!layoutThumb()) {
            return;
        }
        c.drawRoundRect(thumb, 3 * density, 3 * density, thumbPaint);
        if (needShowMessage && dragging && message != null) {
            c.drawText(message, thumb.left - 32 * density, thumb.centerY(), textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && layoutThumb()
                && e.getX() >= thumb.left - 16 * density && e.getY() >= thumb.top && e.getY() <= thumb.bottom) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE && layoutThumb()) {
            float track = rv.getHeight() - thumbTopMargin - thumbBottomMargin - thumb.height();
            float fraction = Math.max(0f, Math.min(1f, (e.getY() - thumbTopMargin - thumb.height() / 2) / track));
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            rv.scrollBy(0, Math.round(fraction * range) - rv.computeVerticalScrollOffset());
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            rv.invalidate();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
