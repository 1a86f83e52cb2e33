package com.coloros.melrelio.common.database;

import app.guard.dao.MemberGuardDao;
import dagger.internal.Preconditions;

/**
 * Provides the member guard-data DAO of the app database through DatabaseModule (ManagerRepo and
 * HealthRepo take it).
 */
public final class SecurityDaoFactory {
  public static MemberGuardDao provideSecurityDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideGuardDataDao(appDatabase));
  }
}
