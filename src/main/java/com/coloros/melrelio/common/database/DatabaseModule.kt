/*
 * Provider functions that return the database singleton, and DAOs read from its properties, each
 * taking the AppDatabase that provideAppDatabase returns.
 */
package com.coloros.melrelio.common.database

import android.content.Context
import card.db.CardMemberDao
import app.guard.dao.MemberGuardDao
import app.guard.dao.SecurityEventDao

class DatabaseModule {

    fun provideAppDatabase(context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    fun provideFamilyMemberDao(appDatabase: AppDatabase): SecurityEventDao {
        return appDatabase.securityVoDao
    }

    fun provideCardMemberDao(appDatabase: AppDatabase): CardMemberDao {
        return appDatabase.cardMemberDao
    }

    fun provideGuardDataDao(appDatabase: AppDatabase): MemberGuardDao {
        return appDatabase.cardExposeDao
    }

}
