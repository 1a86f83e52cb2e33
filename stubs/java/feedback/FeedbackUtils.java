// Stand-in for the widget kit's touch feedback helper (feedback.FeedbackUtils): shows a view as
// pressed or released; type names the kind of feedback, which this stand-in does not tell apart.
package feedback;

import android.view.View;

public class FeedbackUtils {
    private final View view;
    private final int type;

    public FeedbackUtils(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public void setPressed(boolean pressed) {
        if (view != null) {
            view.setPressed(pressed);
        }
    }
}
