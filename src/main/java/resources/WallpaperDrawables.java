package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder (WallpaperBitmapLoader): each field points at the app's R.
 */
public final class WallpaperDrawables {
    public static final int btn_default_wallpaper = R.drawable.btn_default_wallpaper;

    private WallpaperDrawables() {
    }
}
