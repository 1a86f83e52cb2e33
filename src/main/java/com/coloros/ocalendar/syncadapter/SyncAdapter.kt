package com.coloros.ocalendar.syncadapter

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import com.coloros.ocalendar.init.InstructionProcessor
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking

/**
 * The family calendar account's sync adapter: a sync that the system asks for pulls the family's
 * events from the server into the calendar provider.
 */
class SyncAdapter(context: Context, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize) {
    override fun onPerformSync(
        account: Account?,
        extras: Bundle?,
        authority: String?,
        provider: ContentProviderClient?,
        syncResult: SyncResult?
    ) {
        runBlocking {
            EntryPointAccessors.fromApplication(context, InstructionProcessor.ScheduleRepositoryProvider::class.java)
                .getScheduleRepository().sync()
        }
    }
}
