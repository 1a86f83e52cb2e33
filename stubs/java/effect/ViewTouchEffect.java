// Stand-in for the UI kit's press-feedback helper (the callers name it effect.ViewTouchEffect): the
// view dims while a finger is on it and comes back when the finger lifts; clicks still reach the
// view's own listener.
package effect;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchEffect {
    private static final float PRESSED_ALPHA = 0.5f;

    private ViewTouchEffect() {
    }

    /** Adds the press feedback to view; type names the kit's effect style (one style here). */
    public static void setEffect(View view, int type) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
