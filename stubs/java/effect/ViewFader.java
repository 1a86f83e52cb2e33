// Stand-in for the UI kit's text fade helper (the callers name it effect.ViewFader): a text too long
// for its line fades out at the edge instead of being cut off.
package effect;

import android.view.View;
import android.widget.TextView;

public final class ViewFader {
    private ViewFader() {
    }

    public static void applyFade(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(null);
        }
        view.setHorizontalFadingEdgeEnabled(true);
        view.setFadingEdgeLength(Math.round(24 * view.getResources().getDisplayMetrics().density));
    }
}
