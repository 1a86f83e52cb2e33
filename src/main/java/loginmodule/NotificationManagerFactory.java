package loginmodule;

import com.coloros.melrelio.notification.manager.NotificationManager;
import dagger.internal.Preconditions;

/**
 * Provides the app's notification manager (one per process) to the login module.
 */
public final class NotificationManagerFactory {
  public static NotificationManager get() {
    return Preconditions.checkNotNullFromProvides(NotificationManager.INSTANCE);
  }
}
