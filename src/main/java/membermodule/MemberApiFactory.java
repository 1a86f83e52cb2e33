package membermodule;

import app.member.api.MemberApi;
import dagger.internal.Preconditions;
import family.api.ApiHolder;

/**
 * Provides the member service of the member module.
 */
public final class MemberApiFactory {
  public static MemberApi get() {
    return Preconditions.checkNotNullFromProvides(ApiHolder.INSTANCE.getApi());
  }
}
