package callback4;

import android.view.View;

/**
 * Interface definition for callback to be invoked
 * when view tooltip is shown.
 */
public interface ViewTooltipListener {

    /**
     * This method will be called when View tooltip shown.
     * @param targetView the view that needs to show tooltip.
     * @param tooltipText the text that shows on tooltip.
     * @param viewLeft the left location of the changed view.
     * @param viewTop the top location of the changed view.
     * @param viewRight the right location of the changed view.
     */
    public void showTooltip(View targetView, CharSequence tooltipText,
                              int viewLeft, int viewTop, int viewRight);
}
