package app.resources2;

import com.coloros.melrelio.R;

/**
 * Pictures of the invite notices (album and calendar invitations), as R ids.
 */
public final class InviteImageRes {
    public static final int albumImage = R.drawable.invite_album_image;
    public static final int scheduleImage = R.drawable.invite_schedule_image;

    private InviteImageRes() {
    }

    public static final int ic_torch_on = R.drawable.ic_torch_on;
    public static final int ic_torch_off = R.drawable.ic_torch_off;
}
