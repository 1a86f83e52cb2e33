package albummodule;

import app.album.locator.AlbumServiceLocator;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;

/**
 * Provides the dispatcher the album module runs its uploads on.
 */
public final class CoroutineDispatcherFactory {
  public static CoroutineDispatcher get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getDispatcher());
  }
}
