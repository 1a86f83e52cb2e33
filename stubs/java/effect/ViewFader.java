// Stand-in for the UI kit's text fade helper (the callers name it effect.ViewFader): a text too long
// for its line fades out at the edge instead of being cut off; the same helper as fade.ViewFader.
package effect;

import android.view.View;

public final class ViewFader {
    private ViewFader() {
    }

    public static void applyFade(View view) {
        fade.ViewFader.applyFade(view);
    }
}
