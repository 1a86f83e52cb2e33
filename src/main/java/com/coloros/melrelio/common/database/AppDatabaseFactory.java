package com.coloros.melrelio.common.database;

import android.content.Context;

import dagger.internal.Preconditions;

/**
 * Provides the app database through DatabaseModule: one instance per process.
 */
public final class AppDatabaseFactory {
  public static AppDatabase provideAppDatabase(DatabaseModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context));
  }
}
