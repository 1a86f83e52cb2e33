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
}
