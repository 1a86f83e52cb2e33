// Stand-in for the older Color kit's list (androidx.recyclerview.widget.ColorRecyclerView): a plain
// RecyclerView; the legacy guardian-settings lists extend it and set their own layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ColorRecyclerView extends RecyclerView {

    public ColorRecyclerView(Context context) {
        super(context);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
