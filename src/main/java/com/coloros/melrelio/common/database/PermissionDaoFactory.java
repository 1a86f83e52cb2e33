package com.coloros.melrelio.common.database;

import dagger.internal.Preconditions;
import melrelio.member.db.FamilyMemberDao;

/**
 * Provides the family member DAO of the app database (ManagerRepo, AlbumListRepo and
 * HomeAlbumRepo take it).
 */
public final class PermissionDaoFactory {
  public static FamilyMemberDao providePermissionDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(appDatabase.getFamilyMemberDao());
  }
}
