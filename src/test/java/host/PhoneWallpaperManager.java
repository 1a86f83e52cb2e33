package host;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * WallpaperManager in the host (robolectric.properties names it): Robolectric 4.18.1's own shadow can't be loaded
 * on SDK 35 (it names android.app.wallpaper.WallpaperDescription, which only SDK 36 has), so any use of the
 * manager ends in NoClassDefFoundError. This one stands in its place: the phone's wallpaper is a still image
 * (no live wallpaper) that the app may not read, as on a phone without a set wallpaper file.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaperManager {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }

    @Implementation
    protected ParcelFileDescriptor getWallpaperFile(int which) {
        return null;
    }
}
