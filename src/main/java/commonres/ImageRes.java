package commonres;

import com.coloros.melrelio.R;

/**
 * Images the code names through this holder, as R ids.
 */
public final class ImageRes {
    public static final int SPECIAL_SENDER_AVATAR = R.drawable.notify_special_sender_avatar;

    private ImageRes() {
    }
}
