package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.melrelio.album.db.AlbumDao;
import dagger.internal.Preconditions;

/**
 * Provides the album DAO of the album module, from the album database.
 */
public final class AlbumDaoFactory {
  public static AlbumDao get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getAlbumDao());
  }
}
