package com.coloros.melrelio.common.database;

import app.guard.dao.SecurityDao;
import dagger.internal.Preconditions;

/**
 * Provides the security DAO of the app database (LoginRepo takes it).
 */
public final class GuardDataDaoFactory {
  public static SecurityDao provideGuardDataDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(appDatabase.getGuardDataDao());
  }
}
