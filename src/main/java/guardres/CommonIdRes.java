package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonIdRes {
    public static final int child_no_data_lottie_image = R.id.child_no_data_lottie_image;
    public static final int error_view = R.id.error_view;

    private CommonIdRes() {
    }
}
