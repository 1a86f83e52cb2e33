package loginmodule;

import com.coloros.melrelio.push.PushManager;
import dagger.internal.Preconditions;

/**
 * Provides the app's push manager (one per process) to the login module.
 */
public final class PushManagerFactory {
  public static PushManager get() {
    return Preconditions.checkNotNullFromProvides(PushManager.INSTANCE);
  }
}
