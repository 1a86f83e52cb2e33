/*
 * Keeps one local calendar per family in the platform calendar provider and mirrors remote events
 * and their reminders into it. setFamilyId derives the account and owner names that
 * queryCalendarId matches on, and migrateIfNeeded or createCalendar then settles calendarId, which
 * event writes, sync-time reads and instance queries all use as shared state. Writes go through
 * sync-adapter URIs, mostly as ContentProviderOperation batches, and reminders are tied to their
 * event either by a batch back-reference or by the stored local event id. Each provider call
 * acquires a fresh unstable client and closes or releases it afterwards; most failures are logged
 * and turned into -1, null or an empty result instead of being thrown.
 */
package calendar

import app.calendar.util.CalendarHelper
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ContentProviderClient
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.CalendarContract
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.entity.RemindEntity
import com.coloros.ocalendar.suppport.SupporterManager
import app.util.RsaEncryptor
import app.calendar2.CalendarAuthorityUtils
import app.calendar2.CalendarUris
import calendar.sync.toContentValues
import java.time.LocalDate
import java.time.temporal.JulianFields
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds mutable per-family state, so one instance serves one family at a time. ownerAccount is
 * only assigned by refreshAccountNames, which is reached through setFamilyId with an id different
 * from the current one or through refreshCalendarAccount once calendarId is set. Calling
 * queryCalendarId, createCalendar or deleteCalendar's owner branch before that throws
 * UninitializedPropertyAccessException.
 */
class CalendarProviderHelper {

  companion object {

    private const val TAG = "CalendarProviderHelper"

    /**
     * Remote status value that makes syncEvents delete the event; every other status is treated as
     * an insert-or-update.
     */
    private const val EVENT_STATUS_DELETED = 2

    /**
     * The order is load-bearing: queryInstancesByDay reads these columns by position 0 through 11,
     * so reordering or inserting entries requires changing those reads as well.
     * queryEventByEventId reads the same projection by column name instead.
     */
    private val EVENT_PROJECTION = arrayOf(
        CalendarContract.Instances.EVENT_ID,    // 0
        CalendarContract.Instances.TITLE,    // 1
        CalendarContract.Instances.ALL_DAY,    // 2
        CalendarContract.Instances.DTSTART,    // 3
        CalendarContract.Instances.DTEND,    // 4
        CalendarContract.Instances.EVENT_LOCATION,    // 5
        CalendarContract.Instances.RRULE,    // 6
        CalendarContract.Instances.HAS_EXTENDED_PROPERTIES,    // 7
        CalendarContract.Instances.DESCRIPTION,    // 8
        CalendarContract.Instances.BEGIN,    // 9
        CalendarContract.Instances.END,    // 10
        CalendarContract.Instances.START_DAY    // 11
    )

  }

  /**
   * Default until refreshAccountNames replaces it. It is sent as the account parameter on every
   * sync-adapter URI and stored on a newly created calendar.
   */
  private var accountName: String = "local_calendar@ofamily"
  private lateinit var ownerAccount: String
  /**
   * Starts at 0, so a first call to setFamilyId(0) counts as no change and leaves ownerAccount
   * unassigned.
   */
  private var familyId: Long = 0
  /**
   * -1 means "not resolved". It is set by migrateIfNeeded and setCalendarId, and reset by
   * setFamilyId and by any successful deleteCalendar. queryEventIdBySyncId can match nothing while
   * it is -1, and queryInstancesByDay returns null in that state.
   */
  private var calendarId: Long = -1

  /** Sets the local calendar id; null clears it, so the next lookup resolves it again. */
  fun setCalendarId(id: Long?) {
    calendarId = id ?: -1L
  }

  /**
   * get contentProviderClient
   */
  private fun getContentProviderClient(context: Context): ContentProviderClient? {
    // Returns null when acquisition throws or no provider answers the URI. Callers then skip their
    // operation through safe calls. The unstable variant lets the caller survive if the provider
    // process dies, rather than being killed along with it.
    var contentProviderClient: ContentProviderClient? = null
    try {
      AppLog.d(TAG, "getContentProviderClient AUTHORITY_URI=${CalendarUris.getBaseUri()}")
      contentProviderClient = context.applicationContext.contentResolver.acquireUnstableContentProviderClient(CalendarUris.getBaseUri())
    } catch (e: SecurityException) {
      AppLog.e(TAG, "getContentProviderClient exception $e")
    } catch (e: Exception) {
      AppLog.e(TAG, "getContentProviderClient exception $e")
    }
    return contentProviderClient
  }

  /**
   * 设置为同步数据uri
   * @param origin 原始uri
   * @return 同步数据uri
   */
  private fun buildSyncAdapterUri(origin: Uri): Uri {
    // Marking the caller as a sync adapter lets these requests write sync-only columns such as
    // SYNC_DATA1 and CAL_SYNC1. The provider then requires the account name and type, which come
    // from the current accountName and the fixed type string.
    return origin.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.heytap")
        .build()
  }

  fun setFamilyId(familyId: Long) {
    // Only a real change clears calendarId and recomputes the names. Repeated calls with the same
    // id therefore keep the calendar that was already resolved.
    if (this.familyId != familyId) {
      this.familyId = familyId
      AppLog.d(TAG, "familyId changed: ${this.familyId}")
      calendarId = -1L
      refreshAccountNames(familyId)
    }
  }

  /**
   * Returns true only when no calendar exists for the current owner but an id was already held,
   * meaning the held calendar has vanished and a new one was created. Example: held 12, nothing
   * found, createCalendar returns 15, so calendarId becomes 15 and the result is true. If a
   * calendar is found, its id is adopted and the result is false.
   */
  fun migrateIfNeeded(context: Context): Boolean {
    val isMigratedVersion = CalendarAuthorityUtils.isMergedCalendarInstalled(context)
    AppLog.d(TAG, "isMigratedVersion(context)=$isMigratedVersion")
    val realId = queryCalendarId(context)

    AppLog.d(TAG, "old calendar id: $calendarId, realId: $realId")
    if (realId == -1L) {
      // 没有查询到,holder认为的id不一定有效
      val id = createCalendar(context)
      // A held id of -1 means nothing was known before, so a freshly created calendar needs no
      // migration.
      val needMigration = if (this.calendarId != -1L) {
        true
      } else {
        false
      }

      this.calendarId = id
      return needMigration
    } else {
      // 更新日历名称等信息
      val needMigration = if (this.calendarId != -1L) {
        false
      } else {
        true
      }

      this.calendarId = realId
      if (needMigration) {
        refreshCalendarAccount(context)
      }

      return false
    }
  }

  /**
   * Each entity with a remote id becomes operations of one of three kinds. A deleted status
   * produces a delete by SYNC_DATA1. A remote id already present in the current calendar produces
   * an update plus a replacement of its reminders. Anything else produces an insert, whose
   * reminders refer back to that insert. Operations are applied in chunks of roughly 50.
   */
  fun syncEvents(context: Context, entities: List<EventEntity>) {
    val opts = ArrayList<ContentProviderOperation>()
    entities.forEach {
      if (it.eventId.isNullOrEmpty()) {
        //这种情况下eventId有可能为null
        return@forEach
      }
      // Assigns the resolved calendar to the entity before its content values are built.
      it.localCalendarId = calendarId
      if (it.status != EVENT_STATUS_DELETED) {
        // Costs one provider query per non-deleted entity to choose between update and insert.
        val exist = queryEventIdBySyncId(context, it.eventId)
        if (exist != -1L) {
          // 事件已经存在,应该更新
          it.localEventId = exist
          appendUpdateOperations(opts, it)
        } else {
          // 插入新数据
          opts.add(
              ContentProviderOperation.newInsert(buildSyncAdapterUri(CalendarUris.getEventsUri()))
                  .withValues(it.toContentValues())
                  .build()
          )

          // Index of the event insert just added to the batch. Reminder inserts use it as a
          // back-reference, so their EVENT_ID becomes the id produced by that insert within the
          // same batch. Example: with 3 operations queued, the event lands at index 3 and each of
          // its reminders references 3.
          val rootOptIndex = opts.size - 1
          it.reminders?.forEach { remind ->
            opts.add(
                ContentProviderOperation.newInsert(CalendarUris.getRemindersUri())
                    .withValues(remind.toContentValues(it.allDay))
                    .withValueBackReference(CalendarContract.Reminders.EVENT_ID, rootOptIndex)
                    .build())
          }
        }
      } else {
        // Matches every event row with this remote id in SYNC_DATA1; the selection does not
        // restrict it to the current calendar.
        opts.add(
            ContentProviderOperation.newDelete(buildSyncAdapterUri(CalendarUris.getEventsUri()))
                .withSelection("${CalendarContract.Events.SYNC_DATA1}=?", arrayOf(it.eventId))
                .build()
        )
      }

      // The check runs only after a whole entity has been appended. A batch can therefore exceed
      // 50 by one entity's operations, but an event and its back-referencing reminders are never
      // split across batches.
      if (opts.size >= 50) {
        AppLog.d(TAG, "insert opts : $opts")
        var contentProviderClient: ContentProviderClient? = null
        try {
          contentProviderClient = getContentProviderClient(context)
          // On Q and later the acquired client applies the batch. Earlier versions apply it
          // through ContentResolver, and the client is only closed.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentProviderClient?.applyBatch(CalendarUris.getAuthority(), opts)
          } else {
            val contentResolver = context.contentResolver
            contentResolver?.applyBatch(CalendarUris.getAuthority(), opts)
          }
        } catch (e: Exception) {
          AppLog.d(TAG, "sync apply batch error, current opt values : ${e.message}")
        } finally {
          // Clearing the list restarts indexing at 0, which keeps the next chunk's back-reference
          // indexes correct.
          opts.clear()
          contentProviderClient?.close()
        }
      }
    }

    // Applies the remainder that never reached the threshold, in the same way as the loop does.
    if (opts.isNotEmpty()) {
      AppLog.d(TAG, "insert 2 opts : $opts")
      var contentProviderClient: ContentProviderClient? = null
      try {
        contentProviderClient = getContentProviderClient(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          contentProviderClient?.applyBatch(CalendarUris.getAuthority(), opts)
        } else {
          val contentResolver = context.contentResolver
          contentResolver?.applyBatch(CalendarUris.getAuthority(), opts)
        }
      } catch (e: Exception) {
        AppLog.d(TAG, "sync apply batch error, current opt values : ${e.message}")
      } finally {
        opts.clear()
        contentProviderClient?.close()
      }
    }
  }

  /**
   * Updates one event matched by its remote id and replaces its reminders. entity.localEventId
   * must hold the local row id, because the reminder operations use it.
   */
  fun updateEventByRemoteId(context: Context, entity: EventEntity) {
    entity.localCalendarId = calendarId
    val opts = ArrayList<ContentProviderOperation>()
    appendUpdateOperations(opts, entity)
    var results: Array<ContentProviderResult>? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        results = contentProviderClient?.applyBatch(CalendarUris.getAuthority(), opts)
      } else {
        results = context.contentResolver.applyBatch(CalendarUris.getAuthority(), opts)
      }
      // The result array has one entry per operation, not per changed row. Example: an event with
      // 2 reminders yields 1 update + 1 delete + 2 inserts = 4.
      val rows = results?.size ?: 0
      if (rows > 0) {
        AppLog.d(TAG, "Success updateEventByRemindId: $rows")
      }
    } catch (e: Exception) {
      AppLog.e(TAG, "updateEventByRemoteId error: ${e.message}\n entity: ${RsaEncryptor.encryptData(entity.toString())}")
    } finally {
      contentProviderClient?.close()
    }
  }

  /**
   * The order is required: the reminder delete must run before the inserts, or it would also
   * remove the reminders just added. If localEventId is null, the delete selection argument
   * becomes the text "null" and matches no reminder.
   */
  private fun appendUpdateOperations(operations: ArrayList<ContentProviderOperation>, event: EventEntity) {
    operations.add(
        ContentProviderOperation.newUpdate(buildSyncAdapterUri(CalendarUris.getEventsUri()))
            .withSelection("${CalendarContract.Events.SYNC_DATA1}=?", arrayOf(event.eventId)).withValues(event.toContentValues())
            .build()
    )

    // Delete the reminders first, then re-insert them.
    operations.add(
        ContentProviderOperation.newDelete(CalendarUris.getRemindersUri())
            .withSelection("${CalendarContract.Reminders.EVENT_ID}=?", arrayOf("${event.localEventId}"))
            .build()
    )
    event.reminders?.forEach { remind ->
      operations.add(
          ContentProviderOperation.newInsert(CalendarUris.getRemindersUri())
              .withValues(remind.toContentValues(event.allDay).apply {
                put(CalendarContract.Reminders.EVENT_ID, event.localEventId)
              })
              .build())
    }
  }

  /**
   * Reads CAL_SYNC1 of the current calendar as a long. Returns 0 when no row matches or the query
   * fails.
   */
  fun getLastSyncTime(context: Context): Long {
    AppLog.d(TAG, "getLastSyncTime local calendar id:$calendarId")
    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          buildSyncAdapterUri(CalendarUris.getCalendarsUri()),
          arrayOf(CalendarContract.Calendars.CAL_SYNC1),
          "${CalendarContract.Calendars._ID}=?",
          arrayOf("$calendarId"),
          null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "getLastSyncTime e $ex")
    } finally {
      contentProviderClient?.close()
    }
    cursor?.use {
      if (it.moveToFirst()) {
        return it.getLong(0)
      }
    }
    return 0
  }

  /**
   * Stores the value that getLastSyncTime reads back. The logged rows value is the updated count,
   * null when no client was obtained, or Unit after an exception.
   */
  fun updateLastSyncTime(context: Context, lastSync: Long) {
    AppLog.d(TAG, "updateLastSyncTime local calendar id:$calendarId")
    val values = ContentValues()
    values.put(CalendarContract.Calendars.CAL_SYNC1, lastSync)
    var contentProviderClient: ContentProviderClient? = null
    var rows: Any? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      rows = contentProviderClient?.update(
          buildSyncAdapterUri(CalendarUris.getCalendarsUri()),
          values,
          "${CalendarContract.Calendars._ID}=?",
          arrayOf("$calendarId")
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "updateLastSyncTime exception:$ex")
      rows = Unit
    } finally {
      contentProviderClient?.close()
    }
    AppLog.d(TAG, "updateLastSyncTime rows: $rows")
  }

  /**
   * Inserts a visible, syncing calendar with read-only access for the current account and owner.
   * It returns the new id only when a follow-up queryCalendarId finds that same id; otherwise it
   * returns -1.
   */
  fun createCalendar(context: Context): Long {
    val cvCalendar = ContentValues()
    cvCalendar.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
    cvCalendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ownerAccount)
    cvCalendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.heytap")
    cvCalendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarHelper.getCalendarName())
    cvCalendar.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
    cvCalendar.put(CalendarContract.Calendars.VISIBLE, 1)
    cvCalendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
    cvCalendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ)
    var contentProviderClient: ContentProviderClient? = null
    var result: Uri? = null
    val insertUri = buildSyncAdapterUri(CalendarUris.getCalendarsUri())
    try {
      contentProviderClient = getContentProviderClient(context)
      result = contentProviderClient?.insert(insertUri, cvCalendar)
    } catch (ex: IllegalArgumentException) {
      AppLog.e(TAG, "createCalendar exception:$ex")
    } catch (ex: Exception) {
      AppLog.e(TAG, "createCalendar e:$ex")
    } finally {
      contentProviderClient?.close()
    }
    AppLog.i(TAG, "createCalendar provider:$contentProviderClient result:$result uri:$insertUri")
    return if (result != null) {
      // Cross-check example: the insert returns .../calendars/15. If the query finds only 15, the
      // result is 15. If it finds two rows, queryCalendarId deletes calendars and returns -1,
      // which differs from 15, so the result is -1.
      val id = queryCalendarId(context)
      val fixId = ContentUris.parseId(result)
      AppLog.i(TAG, "insert id: $result, insertedId: $fixId queryId:$id")
      if (id != fixId) {
        return -1L
      }

      ContentUris.parseId(result)
    } else {
      -1L
    }
  }

  /**
   * Rewrites the display name of the calendarId row. When the OsUtils flag checked here is false,
   * it also rewrites the account name to the same value refreshAccountNames uses in that case.
   */
  private fun updateCalendarDisplayName(context: Context) {
    val values = ContentValues()
    values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarHelper.getCalendarName())
    if (!OsUtils.isOplusOSUpperQ) {
      values.put(CalendarContract.Calendars.ACCOUNT_NAME, CalendarHelper.getFormattedCacheSize())
    }
    var contentProviderClient: ContentProviderClient? = null
    var rows: Any? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      rows = contentProviderClient?.update(
          buildSyncAdapterUri(CalendarUris.getCalendarsUri()),
          values,
          "${CalendarContract.Calendars._ID}=?",
          arrayOf("$calendarId")
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "updateCalendarAccountInfo exception:$ex")
      rows = Unit
    } finally {
      contentProviderClient?.close()
    }
    AppLog.d(TAG, "updateCalendarForLanguage calendarId: $calendarId, row: $rows")
  }

  /**
   * Restores the fixed account type on the calendarId row. queryCalendarId calls this when the
   * stored type differs.
   */
  private fun updateCalendarAccountType(context: Context) {
    val values = ContentValues()
    values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.heytap")
    var contentProviderClient: ContentProviderClient? = null
    var rows: Any? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      rows = contentProviderClient?.update(
          buildSyncAdapterUri(CalendarUris.getCalendarsUri()),
          values,
          "${CalendarContract.Calendars._ID}=?",
          arrayOf("$calendarId")
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "updateCalendarAccountType exception:$ex")
      rows = Unit
    } finally {
      contentProviderClient?.close()
    }
    AppLog.d(TAG, "updateCalendarForLanguage calendarId: $calendarId, row: $rows")
  }

  fun refreshCalendarAccount(context: Context) {
    // Does nothing until calendarId is resolved. It then recomputes both names from familyId and
    // pushes the display name.
    if (calendarId != -1L) {
      refreshAccountNames(familyId)
      updateCalendarDisplayName(context)
    }
  }

  /**
   * Maps the reminder rows of one local event to RemindEntity values of minutes and method, in
   * cursor order.
   */
  @SuppressLint("WrongConstant")
  private fun queryReminds(context: Context, eventId: Long, isAllDay: Int): List<RemindEntity> {
    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          CalendarUris.getRemindersUri(),
          arrayOf(
              CalendarContract.Reminders.MINUTES, // 0
              CalendarContract.Reminders.METHOD // 1
          ),
          "${CalendarContract.Reminders.EVENT_ID}=?",
          arrayOf("$eventId"), null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryReminds e:$ex")
    } finally {
      contentProviderClient?.close()
    }
    val reminds = mutableListOf<RemindEntity>()
    cursor?.use {
      while (it.moveToNext()) {
        var minute = it.getInt(0)
        // When OsUtils.isHVOs is set, all-day reminders are read 540 minutes earlier. Example: a
        // stored 60 becomes -480.
        if (OsUtils.isHVOs && isAllDay == 1) {
          // all-day reminders are shifted back by 9 hours
          minute -= 9 * 60
        }
        reminds.add(RemindEntity(minute, it.getInt(1)))
      }
    }
    return reminds
  }

  /**
   * Finds the non-deleted calendar owned by ownerAccount and returns its id, or -1. With zero or
   * one match it fixes the row's account name and type in place. With more matches it deletes
   * calendars and returns -1, so migrateIfNeeded creates a fresh one.
   */
  fun queryCalendarId(context: Context): Long {
    val queryCols = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.Calendars.OWNER_ACCOUNT,
        CalendarContract.Calendars.DELETED
    )
    val whereArgs = arrayOf(ownerAccount)
    AppLog.d(TAG, "queryCalendarId: $ownerAccount")

    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      AppLog.d(TAG, "CALENDAR_URI==============${CalendarUris.getCalendarsUri()}")
      cursor = contentProviderClient?.query(
          CalendarUris.getCalendarsUri(),
          queryCols,
          "${CalendarContract.Calendars.OWNER_ACCOUNT} = ? and ${CalendarContract.Calendars.DELETED} = 0",
          whereArgs,
          null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryCalendarId e:$ex")
    } finally {
      contentProviderClient?.close()
    }

    AppLog.d(TAG, "queryCalendarId cursor count: ${cursor?.count}")
    cursor?.use {
      // 日历最多只存在一条数据
      if (it.count <= 1) {
        while (it.moveToNext()) {
          // The update helpers target calendarId. The row's id is therefore swapped in for them
          // and the held id restored afterwards, so that migrateIfNeeded can still compare the
          // held id with the real one.
          val heldCalendarId = calendarId
          calendarId = it.getLong(0)
          val oldAccountName = it.getString(1)
          // A stored account name that differs from the current one triggers a rewrite of the
          // display name and, under the OsUtils flag, of the account name.
          if (oldAccountName != accountName) {
            AppLog.d(TAG, "queryCalendarId update accountName old: $oldAccountName new: $accountName")
            updateCalendarDisplayName(context)
          }

          val accountType = it.getString(2)
          if (accountType != "com.heytap") {
            AppLog.d(TAG, "queryCalendarId update accountName old: $oldAccountName new: $accountName")
            updateCalendarAccountType(context)
          }
          calendarId = heldCalendarId
          val dbOwnerAccount = it.getString(3)
          //ok, return it!
          if (dbOwnerAccount == this.ownerAccount) {
            return it.getLong(0)
          }

          //直接删除其他家庭的日历
          if (dbOwnerAccount.startsWith("local_calendar@ofamily")) {
            AppLog.d(TAG, "queryCalendarId delete other family calender: $dbOwnerAccount")
            deleteCalendar(context, dbOwnerAccount)
          }
        }
      } else {
        // Duplicate owners: deleteCalendar without an account removes all family-prefixed
        // calendars when familyId is 0, otherwise the current owner's calendars.
        deleteCalendar(context)
      }
    }

    return -1
  }

  /**
   * Delete the family calendar of the given owner account, or the current/all family calendars
   */
  fun deleteCalendar(context: Context, familyAccount: String? = null) {
    AppLog.d(TAG, "delete all family Calendar")
    var contentProviderClient: ContentProviderClient? = null
    var rows: Int = -1
    // The first matching case wins. A given account deletes exactly that owner. Otherwise familyId
    // 0 uses LIKE with the family prefix followed by %, matching every family calendar. Any other
    // id deletes the current owner, e.g. familyId 7 deletes owner "local_calendar@ofamily7".
    val selection: Pair<String, Array<String>> = when {
      !familyAccount.isNullOrEmpty() -> {
        Pair(
            "${CalendarContract.Calendars.OWNER_ACCOUNT} = ?", arrayOf("$familyAccount")
        )
      }
      familyId == 0L -> {
        Pair(
            "${CalendarContract.Calendars.OWNER_ACCOUNT} LIKE ?", arrayOf("local_calendar@ofamily%")
        )
      }
      else -> {
        Pair("${CalendarContract.Calendars.OWNER_ACCOUNT} = ?", arrayOf("$ownerAccount"))
      }
    }
    try {
      contentProviderClient = getContentProviderClient(context)
      rows = contentProviderClient?.delete(
          CalendarUris.getCalendarsUri(),
          selection.first,
          selection.second
      ) ?: -1
    } catch (ex: IllegalArgumentException) {
      AppLog.e(TAG, "deleteCalendar exception:$ex")
    } catch (ex: Exception) {
      AppLog.e(TAG, "deleteCalendar e:$ex")
    } finally {
      contentProviderClient?.close()
    }
    // Any deleted row clears calendarId, whichever selection was used.
    if (rows > 0) {
      calendarId = -1
    } else {
      AppLog.d(TAG, "Delete calendar failed.")
    }
  }

  /**
   * Returns the local row id of the event with this remote id in the current calendar. Returns -1
   * for a null or empty id, no match, or a failed query.
   */
  fun queryEventIdBySyncId(context: Context, syncId: String?): Long {
    if (syncId.isNullOrEmpty()) {
      return -1
    }
    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          buildSyncAdapterUri(CalendarUris.getEventsUri()),
          arrayOf(CalendarContract.Instances._ID),
          "${CalendarContract.Events.CALENDAR_ID}=? AND ${CalendarContract.Events.SYNC_DATA1}=?",
          arrayOf("$calendarId", syncId),
          null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryEvent e:$ex")
    } finally {
      contentProviderClient?.close()
    }
    cursor?.use {
      if (it.moveToFirst()) {
        return it.getLong(0)
      }
    }
    return -1
  }

  @SuppressLint("Range")
  fun queryEvent(context: Context, eventId: Long): EventEntity? {
    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          buildSyncAdapterUri(CalendarUris.getEventsUri()),
          arrayOf(
              CalendarContract.Events.SYNC_DATA1,
              CalendarContract.Events.SYNC_DATA3,
              CalendarContract.Events.SYNC_DATA5,
              CalendarContract.Events.SYNC_DATA6,
              CalendarContract.Events.SYNC_DATA7
          ),
          "${CalendarContract.Events._ID}=?",
          arrayOf("$eventId"), null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryEvent $ex")
    } finally {
      contentProviderClient?.close()
    }
    return cursor?.use {
      if (it.moveToFirst()) {
        EventEntity().apply {
          this.eventId = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA1))
          this.createBy = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA3))
          this.frontId = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA5))
          this.lunarTag = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA6)).toBoolean()
          this.repeatType = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA7))?.toInt()
        }
      } else null
    }
  }

  @SuppressLint("Range")
  fun queryEventByEventId(context: Context, eventId: String): EventEntity? {
    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          buildSyncAdapterUri(CalendarUris.getEventsUri()),
          arrayOf(
              CalendarContract.Events._ID,
              CalendarContract.Events.CALENDAR_ID,
              CalendarContract.Events.TITLE,
              CalendarContract.Events.EVENT_LOCATION,
              CalendarContract.Events.DTSTART,
              CalendarContract.Events.DTEND,
              CalendarContract.Events.ALL_DAY,
              CalendarContract.Events.RRULE,
              CalendarContract.Events.HAS_EXTENDED_PROPERTIES,
              CalendarContract.Events.DESCRIPTION,
              CalendarContract.Events.SYNC_DATA1,
              CalendarContract.Events.SYNC_DATA2,
              CalendarContract.Events.SYNC_DATA3,
              CalendarContract.Events.SYNC_DATA4,
              CalendarContract.Events.SYNC_DATA5,
              CalendarContract.Events.SYNC_DATA6,
              CalendarContract.Events.SYNC_DATA7
          ),
          "${CalendarContract.Events.SYNC_DATA1}=?",
          arrayOf(eventId), null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryEventByEventId e:$ex")
    } finally {
      contentProviderClient?.close()
    }
    return cursor?.use {
      if (it.moveToFirst()) {
        EventEntity().apply {
          localEventId = it.getLong(it.getColumnIndex(CalendarContract.Events._ID))
          localCalendarId = it.getLong(it.getColumnIndex(CalendarContract.Events.CALENDAR_ID))
          title = it.getString(it.getColumnIndex(CalendarContract.Events.TITLE))
          eventLocation = it.getString(it.getColumnIndex(CalendarContract.Events.EVENT_LOCATION))
          dtstart = it.getLong(it.getColumnIndex(CalendarContract.Events.DTSTART))
          dtend = it.getLong(it.getColumnIndex(CalendarContract.Events.DTEND))
          allDay = it.getInt(it.getColumnIndex(CalendarContract.Events.ALL_DAY))
          rrule = it.getString(it.getColumnIndex(CalendarContract.Events.RRULE))
          hasExtendedProperties = it.getInt(it.getColumnIndex(CalendarContract.Events.HAS_EXTENDED_PROPERTIES))
          description = it.getString(it.getColumnIndex(CalendarContract.Events.DESCRIPTION))
          this.eventId = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA1))
          calendarId = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA2))
          createBy = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA3))
          updateTime = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA4))
          frontId = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA5))
          lunarTag = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA6)).toBoolean()
          repeatType = it.getString(it.getColumnIndex(CalendarContract.Events.SYNC_DATA7))?.toInt()
          // localEventId was just assigned from getLong, so it is non-null here.
          reminders = queryReminds(context, localEventId!!, allDay)

          val contentUriBuilder = CalendarUris.getInstancesUri().buildUpon()
          // Using dtstart as both the begin and end of the range limits the Instances query to
          // occurrences spanning the event's first start. If no instance row comes back, the three
          // instance fields stay unset.
          ContentUris.appendId(contentUriBuilder, dtstart)
          ContentUris.appendId(contentUriBuilder, dtstart)
          val selection = "${CalendarContract.Instances.EVENT_ID} = ?"
          val selectionArgs = arrayOf(localEventId.toString())
          val uri = contentUriBuilder.build()
          var cursor1: Cursor? = null
          var contentProviderClient1: ContentProviderClient? = null
          try {
            contentProviderClient1 = getContentProviderClient(context)
            cursor1 = contentProviderClient1?.query(uri, EVENT_PROJECTION, selection, selectionArgs, null)
          } catch (e: Exception) {
            AppLog.e(TAG, "queryEventByEventId e 1: $e")
          } finally {
            contentProviderClient1?.close()
          }
          cursor1?.use { instanceCursor ->
            if (instanceCursor.moveToFirst()) {
              val indexBegin = instanceCursor.getColumnIndex(CalendarContract.Instances.BEGIN)
              if (indexBegin > -1) {
                instanceBegin = instanceCursor.getLong(indexBegin)
              }
              val indexEnd = instanceCursor.getColumnIndex(CalendarContract.Instances.END)
              if (indexEnd > -1) {
                instanceEnd = instanceCursor.getLong(indexEnd)
              }
              val indexStartDay = instanceCursor.getColumnIndex(CalendarContract.Instances.START_DAY)
              if (indexStartDay > -1) {
                instanceStartDay = instanceCursor.getLong(indexStartDay)
              }
            }
          }

        }
      } else {
        null
      }
    }
  }

  /**
   * Applies one batch with the event insert first, then any operations the optional supporter
   * appends, then the reminders. The supporter adds nothing when SupporterManager.supporter is
   * null.
   */
  fun insertEvent(context: Context, event: EventEntity) {
    event.localCalendarId = calendarId
    AppLog.d(TAG, "insert event: $event")
    val operations = arrayListOf(
        ContentProviderOperation.newInsert(buildSyncAdapterUri(CalendarUris.getEventsUri()))
            .withValues(event.toContentValues())
            .build()
    )
    SupporterManager.supporter?.appendOperations(event, buildSyncAdapterUri(CalendarContract.ExtendedProperties.CONTENT_URI), operations)
    event.reminders?.forEach {
      operations.add(
          ContentProviderOperation.newInsert(CalendarUris.getRemindersUri())
              .withValues(it.toContentValues(event.allDay))
              // 插入成功的Event.ID将一直被位移到0,因为上面的Operation是第一个元素
              .withValueBackReference(CalendarContract.Reminders.EVENT_ID, 0)
              .build())
    }

    var results: Any? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        results = contentProviderClient?.applyBatch(CalendarUris.getAuthority(), operations)
      } else {
        results = context.contentResolver.applyBatch(CalendarUris.getAuthority(), operations)
      }
    } catch (ex: OperationApplicationException) {
      AppLog.e(TAG, "createEvent exception:$ex")
      results = Unit
    } catch (ex: RemoteException) {
      AppLog.e(TAG, "createEvent exception:$ex")
      results = Unit
    } catch (ex: Exception) {
      AppLog.e(TAG, "createEvent exception:$ex")
      results = Unit
    } finally {
      contentProviderClient?.close()
    }
    AppLog.d(TAG, "insert event finished results: $results")
  }

  /**
   * Removes the local event through the sync-adapter URI. Its reminders are deleted separately,
   * and only when at least one event row was removed.
   */
  fun deleteEventById(context: Context, localEventId: Long) {
    var rows = -1
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      rows = contentProviderClient?.delete(
          buildSyncAdapterUri(CalendarUris.getEventsUri()),
          "${CalendarContract.Events._ID}=?", arrayOf("$localEventId")
      ) ?: -1
    } catch (ex: IllegalArgumentException) {
      AppLog.e(TAG, "deleteEventById exception:$ex")
    } catch (ex: Exception) {
      AppLog.e(TAG, "deleteEventById e:$ex")
    } finally {
      contentProviderClient?.close()
    }

    if (rows > 0) {
      deleteReminds(context, localEventId)
    }
  }

  /**
   * Cancels notifications for, then deletes, every event whose creator column SYNC_DATA3 equals
   * userId. The query must run before the delete, because the remote ids are needed to derive the
   * notification ids.
   */
  fun deleteEventsByUser(context: Context, userId: String) {
    val uri = buildSyncAdapterUri(buildSyncAdapterUri(CalendarUris.getEventsUri()))
    var contentProviderClient: ContentProviderClient?
    contentProviderClient = getContentProviderClient(context)
    var cursor: Cursor? = null
    try {
      cursor = contentProviderClient?.query(
          uri, arrayOf(CalendarContract.Events.SYNC_DATA1), "${CalendarContract.Events.SYNC_DATA3}=?",
          arrayOf(userId),
          null
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "deleteEventsByUser $ex")
    } finally {
      contentProviderClient?.close()
    }
    cursor?.use {
      if (it.count != 0) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        while (it.moveToNext()) {
          // Each notification id is the hashCode of the event's remote id; a null remote id gives
          // 0.
          manager.cancel(it.getString(0).hashCode())
        }
      }
    }
    var rows = -1
    // A second client is acquired because the first was closed after the query.
    contentProviderClient = getContentProviderClient(context)
    try {
      rows = contentProviderClient?.delete(uri, "${CalendarContract.Events.SYNC_DATA3}=?", arrayOf(userId)) ?: -1
    } catch (ex: IllegalArgumentException) {
      AppLog.e(TAG, "deleteEventsByUser exception:$ex")
    } catch (ex: Exception) {
      AppLog.e(TAG, "deleteEventsByUser e:$ex")
    }
    contentProviderClient?.release()

    if (rows > 0) {
      AppLog.d(TAG, "Success delete events with user: ${RsaEncryptor.encryptData(userId)}, rows: $rows")
    }
  }

  /**
   * Removes every reminder of one local event. Failures are only logged.
   */
  private fun deleteReminds(context: Context, localEventId: Long) {
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      contentProviderClient?.delete(
          CalendarUris.getRemindersUri(),
          "${CalendarContract.Reminders.EVENT_ID}=?",
          arrayOf("$localEventId")
      )
    } catch (ex: IllegalArgumentException) {
      AppLog.e(TAG, "deleteReminds exception:$ex")
    } catch (ex: Exception) {
      AppLog.e(TAG, "deleteReminds e:$ex")
    } finally {
      contentProviderClient?.close()
    }
  }

  /**
   * Returns instances of the current calendar whose days overlap the inclusive Julian-day range.
   * It returns null when calendarId is unresolved, the query fails, or no instance matches. Extra
   * selectionArgs are appended after the three built-in ones, so placeholders in selection must
   * come in that same order.
   */
  fun queryInstancesByDay(context: Context, startDate: LocalDate, endDate: LocalDate, selection: String? = null,
                          selectionArgs: Array<String>? = null, orderBy: String? = null): MutableList<EventEntity>? {
    val cId = calendarId
    if (cId == -1L) {
      AppLog.d(TAG, "queryInstanceByDay but cId is invalid")
      return null
    }

    // Julian day numbers are what the by-day Instances URI and its START_DAY and END_DAY columns
    // use. Equal start and end dates, e.g. both 2460000, query a single day.
    val startJulianDay = startDate.getLong(JulianFields.JULIAN_DAY).toInt()
    val endJulianDay = endDate.getLong(JulianFields.JULIAN_DAY).toInt()

    val contentUriBuilder = CalendarUris.getInstancesByDayUri().buildUpon()
    ContentUris.appendId(contentUriBuilder, startJulianDay.toLong())
    ContentUris.appendId(contentUriBuilder, endJulianDay.toLong())

    // Overlap test: the instance must end on or after the first day and start on or before the
    // last day.
    var innerSelection = "${CalendarContract.Instances.CALENDAR_ID} = ? AND " +
        "${CalendarContract.Instances.END_DAY} >= ? AND ${CalendarContract.Instances.START_DAY} <= ?"

    var innerSelectionArgs = arrayOf(cId.toString(), startJulianDay.toString(), endJulianDay.toString())

    if (selection != null) {
      innerSelection = "$innerSelection AND $selection"
    }

    if (selectionArgs != null) {
      innerSelectionArgs = innerSelectionArgs + selectionArgs
    }

    var cursor: Cursor? = null
    var contentProviderClient: ContentProviderClient? = null
    try {
      contentProviderClient = getContentProviderClient(context)
      cursor = contentProviderClient?.query(
          contentUriBuilder.build(), EVENT_PROJECTION, innerSelection,
          innerSelectionArgs, orderBy
      )
    } catch (ex: Exception) {
      AppLog.e(TAG, "queryInstance e:$ex")
    } finally {
      contentProviderClient?.close()
    }

    AppLog.d(TAG, "id: $cId, cursor: ${cursor?.count}, start:$startDate, end:$endDate")
    return cursor?.use {
      if (it.count == 0) {
        return@use null
      } else {
        val results: MutableList<EventEntity> = ArrayList(it.count)
        var localEventId: Long
        var reminds: List<RemindEntity>
        var entity: EventEntity
        val reminderCache = HashMap<Long, List<RemindEntity>>()
        while (it.moveToNext()) {
          entity = EventEntity()
          localEventId = it.getLong(0)
          entity.localCalendarId = cId
          entity.localEventId = localEventId
          entity.title = it.getString(1)
          entity.allDay = it.getInt(2)
          entity.dtstart = it.getLong(3)
          entity.dtend = it.getLong(4)
          entity.eventLocation = it.getString(5)
          entity.rrule = it.getString(6)
          entity.hasExtendedProperties = it.getInt(7)
          entity.description = it.getString(8)
          entity.instanceBegin = it.getLong(9)
          entity.instanceEnd = it.getLong(10)
          entity.instanceStartDay = it.getLong(11)

          // A recurring event yields one row per instance with the same event id. Example: 3
          // instances of one event cost a single reminder query, and all three share the cached
          // list.
          reminds = if (reminderCache.containsKey(localEventId)) {
            reminderCache[localEventId]!!
          } else {
            // 减少查询次数,map缓存
            queryReminds(context, localEventId, entity.allDay).also { reminderCache[localEventId] = it }
          }
          entity.reminders = reminds
          results.add(entity)
        }
        return@use results
      }
    }
  }

  //===================================
  // private methods
  //===================================

  private fun refreshAccountNames(familyId: Long) {
    // ownerAccount is always the family prefix plus the id, e.g. familyId 7 gives
    // "local_calendar@ofamily7". When the OsUtils flag is true, accountName takes the same value;
    // otherwise it takes CalendarHelper.getFormattedCacheSize().
    accountName = if (OsUtils.isOplusOSUpperQ) {
      "local_calendar@ofamily" + familyId
    } else {
      CalendarHelper.getFormattedCacheSize()
    }
    ownerAccount = "local_calendar@ofamily" + familyId
  }

}
