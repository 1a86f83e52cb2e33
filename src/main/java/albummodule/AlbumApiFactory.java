package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.familyguard.album.net.AlbumApi;
import dagger.internal.Preconditions;

/**
 * Provides the album service of the album module.
 */
public final class AlbumApiFactory {
  public static AlbumApi get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getAlbumApi());
  }
}
