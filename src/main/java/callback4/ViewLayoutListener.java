package callback4;

import android.view.View;

/**
 * Interface definition for callback to be invoked
 * when view size is changed.
 */
public interface ViewLayoutListener {
    /**
     * This method will be called when the layout bounds of a view are changed.
     *
     * @param targetView   the changed view.
     * @param parentLeft   the left bound of the parent view.
     * @param parentTop    the top bound of the parent view.
     * @param parentRight  the right bound of the parent view.
     * @param parentBottom the bottom bound of the parent view.
     */
    void onLayoutChanged(View targetView, int parentLeft, int parentTop,
                         int parentRight, int parentBottom);
}
