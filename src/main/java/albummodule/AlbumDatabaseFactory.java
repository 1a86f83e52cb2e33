package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.melrelio.album.db.AlbumDatabase;
import dagger.internal.Preconditions;

/**
 * Provides the album database of the album module (one instance per process).
 */
public final class AlbumDatabaseFactory {
  public static AlbumDatabase get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getAlbumDatabase());
  }
}
