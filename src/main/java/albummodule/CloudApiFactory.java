package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.familyguard.album.net.CloudApi;
import dagger.internal.Preconditions;

/**
 * Provides the cloud storage service of the album module.
 */
public final class CloudApiFactory {
  public static CloudApi get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.getCloudApi());
  }
}
