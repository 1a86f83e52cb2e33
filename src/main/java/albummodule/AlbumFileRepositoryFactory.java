package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.melrelio.album.AlbumFileRepository;
import dagger.internal.Preconditions;

/**
 * Provides the album file helper of the album module.
 */
public final class AlbumFileRepositoryFactory {
  public static AlbumFileRepository get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getAlbumFileHelper());
  }
}
