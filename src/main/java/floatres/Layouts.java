package floatres;

import com.coloros.melrelio.R;

/**
 * Resource holder for the floating preview window's layout: the field points at the app's R.
 */
public final class Layouts {
    public static final int floatPreviewWindow = R.layout.float_preview_window;

    private Layouts() {
    }
}
