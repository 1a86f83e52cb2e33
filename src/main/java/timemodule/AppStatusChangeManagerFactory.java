/*
 * Builds the AppStatusChangeManager by handing both presenters to RetrofitServices.Factory.
 * checkNotNullFromProvides throws if that call returns null, so get never returns null.
 */
package timemodule;

import app.network.RetrofitServices;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;
import com.coloros.timemanagement.guareded.AppStatusChangeManager;
import dagger.internal.Preconditions;

/**
 * Provides the app status change manager over the two presenters it is given.
 */
public final class AppStatusChangeManagerFactory {
  public static AppStatusChangeManager get(AppLimitPresenter appLimitPresenter,
      DisableTimePresenter disableTimePresenter) {
    // Each call to get calls the factory again; whether that builds a new manager is up to the
    // factory.
    return Preconditions.checkNotNullFromProvides(
        RetrofitServices.Factory.createAppStatusChangeManager(appLimitPresenter, disableTimePresenter));
  }
}
