/*
 * Contract for writing an event entity's data either as content provider operations against a uri
 * or into a ContentValues set.
 */
package com.coloros.ocalendar.suppport

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import com.coloros.ocalendar.entity.EventEntity

interface EventSupporter {
    fun appendOperations(entity: EventEntity, uri: Uri, operations: MutableList<ContentProviderOperation>)

    fun putEventValues(entity: EventEntity, values: ContentValues)
}
