package timemodule;

import app.network.RetrofitServices;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Provides the Gson of the time-management module (nulls written out).
 */
public final class GsonFactory {
  public static Gson get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createGson());
  }
}
