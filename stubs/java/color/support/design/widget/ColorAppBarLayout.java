// Stand-in for the older Color UI kit's app bar layout: a Material AppBarLayout whose children other
// than toolbars can scale away as the content scrolls; dispatchScaleRange(f) shrinks and fades them
// by the fraction f (0 = full size, 1 = gone).
package color.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

public class ColorAppBarLayout extends AppBarLayout {

    public ColorAppBarLayout(Context context) {
        super(context);
    }

    public ColorAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean isScaleable(View child) {
        return !(child instanceof Toolbar) && child.getVisibility() != GONE;
    }

    public boolean hasScaleableChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isScaleable(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Total height of the children that scale away. */
    public int getTotalScaleRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isScaleable(child)) {
                range += child.getHeight();
            }
        }
        return range;
    }

    public void dispatchScaleRange(float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isScaleable(child)) {
                child.setPivotY(0f);
                child.setScaleY(1f - f);
                child.setAlpha(1f - f);
            }
        }
    }
}
