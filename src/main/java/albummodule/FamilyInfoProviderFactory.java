package albummodule;

import app.album.locator.AlbumServiceLocator;
import com.coloros.familyguard.album.repository.FamilyInfoProvider;
import dagger.internal.Preconditions;

/**
 * Provides the family info provider of the album module; each call builds one that reads the account state when asked.
 */
public final class FamilyInfoProviderFactory {
  public static FamilyInfoProvider get() {
    return Preconditions.checkNotNullFromProvides(AlbumServiceLocator.Companion.createAccountInfoProvider());
  }
}
