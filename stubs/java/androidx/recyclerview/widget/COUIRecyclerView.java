// Stand-in for the COUI widget kit's list (androidx.recyclerview.widget.COUIRecyclerView): a plain
// RecyclerView, plus the kit's divider decoration that draws a line under each row whose holder asks
// for one (ICOUIDividerDecorationInterface).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class COUIRecyclerView extends RecyclerView {

    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the list shows the over-scroll glow at its ends. */
    public void setOverScrollEnable(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    /** A view holder that says whether a divider goes under it, and where it starts and ends. */
    public interface ICOUIDividerDecorationInterface {
        default boolean drawDivider() {
            return true;
        }

        default View getDividerStartAlignView() {
            return null;
        }

        default View getDividerEndAlignView() {
            return null;
        }

        default int getDividerStartInset() {
            return 0;
        }

        default int getDividerEndInset() {
            return 0;
        }
    }

    /** Draws a one-pixel divider under every row whose holder's drawDivider() is true. */
    public static class COUIRecyclerViewItemDecoration extends ItemDecoration {
        private final Paint paint = new Paint();
        private final int height;

        public COUIRecyclerViewItemDecoration(Context context) {
            height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
            paint.setColor(0x1F000000);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewHolder holder = parent.getChildViewHolder(child);
                if (!(holder instanceof ICOUIDividerDecorationInterface)) {
                    continue;
                }
                ICOUIDividerDecorationInterface d = (ICOUIDividerDecorationInterface) holder;
                if (!d.drawDivider()) {
                    continue;
                }
                View startView = d.getDividerStartAlignView();
                View endView = d.getDividerEndAlignView();
                int left = child.getLeft() + d.getDividerStartInset();
                int right = child.getRight() - d.getDividerEndInset();
                if (startView != null) {
                    left = Math.max(left, child.getLeft() + startView.getLeft());
                }
                if (endView != null) {
                    right = Math.min(right, child.getLeft() + endView.getRight());
                }
                int bottom = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(left, bottom - height, right, bottom, paint);
            }
        }
    }
}
