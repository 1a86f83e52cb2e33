package loginmodule;

import com.coloros.melrelio.member.utils.UsableContentHelper;
import dagger.internal.Preconditions;
import usable.UsableContentProvider;

/**
 * Provides the usable-content provider (the app's one helper object) to the login module.
 */
public final class UsableAbilityFactory {
  public static UsableContentProvider get() {
    return Preconditions.checkNotNullFromProvides(UsableContentHelper.INSTANCE);
  }
}
