/*
 * Holds one calendar event as a set of mutable fields that Gson maps to and from JSON by their
 * SerializedName keys, and that Android can pass between components as a Parcelable. writeToParcel
 * flattens the fields in a fixed sequence, and the Parcel constructor reads them back in exactly
 * that sequence, so adding, removing or moving a field means changing both places together.
 * Nullable numbers, the reminder list and the two Transient properties go into the parcel as a
 * presence int (0 for null, 1 for present) followed by the value. equals and hashCode cover every
 * property, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.coloros.ocalendar.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, mostly 0 or null, except hasExtendedProperties and
 * availability, which start at 1, and type, which starts at 2. The uid property is read from and
 * written to JSON under the key "uid2445". lunarTag and repeatType are marked Transient, so Gson
 * skips them and they never appear in JSON. They are still written to the parcel and still take
 * part in equals, hashCode and toString.
 */
class EventEntity(@SerializedName("localCalendarId") var localCalendarId: Long? = null,
				  @SerializedName("localEventId") var localEventId: Long? = null, @SerializedName("title") var title: String? = null,
				  @SerializedName("eventLocation") var eventLocation: String? = null, @SerializedName("dtstart") var dtstart: Long = 0,
				  @SerializedName("dtend") var dtend: Long = 0, @SerializedName("duration") var duration: String? = null,
				  @SerializedName("eventTimezone") var eventTimezone: String? = null,
				  @SerializedName("eventEndTimezone") var eventEndTimezone: String? = null,
				  @SerializedName("allDay") var allDay: Int = 0, @SerializedName("hasAlarm") var hasAlarm: Int = 0,
				  @SerializedName("rrule") var rrule: String? = null, @SerializedName("rdate") var rdate: String? = null,
				  @SerializedName("exrule") var exrule: String? = null, @SerializedName("exdate") var exdate: String? = null,
				  @SerializedName("lastDate") var lastDate: Long = 0, @SerializedName("eventStatus") var eventStatus: Int = 0,
				  @SerializedName("reminders") var reminders: List<RemindEntity>? = null, @SerializedName("mutators") var mutators: String? = null,
				  @SerializedName("lastSynced") var lastSynced: Int = 0,
				  @SerializedName("hasExtendedProperties") var hasExtendedProperties: Int = 1,
				  @SerializedName("guestsCanModify") var guestsCanModify: Int = 0,
				  @SerializedName("guestsCanInviteOthers") var guestsCanInviteOthers: Int = 0,
				  @SerializedName("guestsCanSeeGuests") var guestsCanSeeGuests: Int = 0,
				  @SerializedName("organizer") var organizer: String? = null, @SerializedName("isOrganizer") var isOrganizer: Int = 0,
				  @SerializedName("deleted") var deleted: Int = 0,
				  @SerializedName("customAppPackage") var customAppPackage: String? = null,
				  @SerializedName("customAppUri") var customAppUri: String? = null, @SerializedName("uid2445") var uid: String? = null,
				  @SerializedName("description") var description: String? = null,
				  @SerializedName("syncData1") var syncData1: String? = null,
				  @SerializedName("syncData2") var syncData2: String? = null,
				  @SerializedName("syncData3") var syncData3: String? = null,
				  @SerializedName("syncData4") var syncData4: String? = null,
				  @SerializedName("instanceBegin") var instanceBegin: Long? = null,
				  @SerializedName("instanceEnd") var instanceEnd: Long? = null,
				  @SerializedName("instanceStartDay") var instanceStartDay: Long? = null,
				  @SerializedName("type") var type: Int = 2,
				  @SerializedName("status") var status: Int? = null, @SerializedName("calendarId") var calendarId: String? = null,
				  @SerializedName("eventId") var eventId: String? = null,
				  @SerializedName("forceReminder") var forceReminder: Int = 0, @SerializedName("frontId") var frontId: String? = null,
				  @SerializedName("frontCalendarId") var frontCalendarId: String? = null,
				  @SerializedName("originalInstanceTime") var originalInstanceTime: Long = 0,
				  @SerializedName("originalAllDay") var originalAllDay: Int = 0,
				  @SerializedName("originalSyncId") var originalSyncId: String? = null,
				  @SerializedName("availability") var availability: Int = 1,
				  @SerializedName("createBy") var createBy: String? = null,
				  @SerializedName("updateTime") var updateTime: String? = null, @Transient var lunarTag: Boolean? = null,
				  @Transient var repeatType: Int? = 0) : Parcelable {

	// Reads the fields in the same order as writeToParcel writes them
	constructor(source: Parcel) : this(
			(if (0 == source.readInt()) null else source.readLong()),
			(if (0 == source.readInt()) null else source.readLong()),
			source.readString(),
			source.readString(),
			source.readLong(),
			source.readLong(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readInt(),
			source.readInt(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readLong(),
			source.readInt(),
			(if (0 == source.readInt()) null else ArrayList<RemindEntity>().apply {
				// After the presence flag comes the element count, then that many RemindEntity
				// blocks, each read by RemindEntity's own creator. This only stays aligned if
				// RemindEntity.writeToParcel writes exactly what its createFromParcel reads. For
				// example, a list of two reminders is stored as 1, 2 and then two reminder blocks.
				// An empty list is stored as 1, 0 and comes back as an empty list, not as null.
				repeat(source.readInt()) {
					add(RemindEntity.CREATOR.createFromParcel(source))
				}
			}),
			source.readString(),
			source.readInt(),
			source.readInt(),
			source.readInt(),
			source.readInt(),
			source.readInt(),
			source.readString(),
			source.readInt(),
			source.readInt(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			if (0 == source.readInt()) null else source.readLong(),
			if (0 == source.readInt()) null else source.readLong(),
			if (0 == source.readInt()) null else source.readLong(),
			source.readInt(),
			(if (0 == source.readInt()) null else source.readInt()),
			source.readString(),
			source.readString(),
			source.readInt(),
			source.readString(),
			source.readString(),
			source.readLong(),
			source.readInt(),
			source.readString(),
			source.readInt(),
			source.readString(),
			source.readString(),
			(if (0 == source.readInt()) null else 0 != source.readInt()),
			(if (0 == source.readInt()) null else source.readInt())) {

	}

	// None of the written fields is a file descriptor, so no content flags are reported.
	override fun describeContents(): Int = 0

	// The write order below is the parcel format. Any change here must be mirrored line for line
	// in the Parcel constructor, otherwise every later read picks up the wrong bytes.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			// Presence-flag encoding: localCalendarId = 42 writes 1 and then 42L, while null
			// writes a single 0 and no long. The reader must therefore check the flag before it
			// reads the long.
			if (localCalendarId == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeLong(localCalendarId!!)
			}
			if (localEventId == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeLong(localEventId!!)
			}
			// Parcel.writeString accepts null and records it itself, so nullable strings need no
			// separate flag. Non-null primitives such as dtstart are written directly.
			writeString(title)
			writeString(eventLocation)
			writeLong(dtstart)
			writeLong(dtend)
			writeString(duration)
			writeString(eventTimezone)
			writeString(eventEndTimezone)
			writeInt(allDay)
			writeInt(hasAlarm)
			writeString(rrule)
			writeString(rdate)
			writeString(exrule)
			writeString(exdate)
			writeLong(lastDate)
			writeInt(eventStatus)
			// A null list writes only 0, so null and empty lists stay distinct after unparcelling.
			// The caller's flags are passed on to each reminder's own writeToParcel.
			if (reminders == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(reminders!!.size)
				for (remind in reminders!!) {
					remind.writeToParcel(dest, flags)
				}
			}
			writeString(mutators)
			writeInt(lastSynced)
			writeInt(hasExtendedProperties)
			writeInt(guestsCanModify)
			writeInt(guestsCanInviteOthers)
			writeInt(guestsCanSeeGuests)
			writeString(organizer)
			writeInt(isOrganizer)
			writeInt(deleted)
			writeString(customAppPackage)
			writeString(customAppUri)
			writeString(uid)
			writeString(description)
			writeString(syncData1)
			writeString(syncData2)
			writeString(syncData3)
			writeString(syncData4)
			// The three instance times are optional longs and use the same flag-then-long encoding
			// as the two local ids above.
			if (instanceBegin == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeLong(instanceBegin!!)
			}
			if (instanceEnd == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeLong(instanceEnd!!)
			}
			if (instanceStartDay == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeLong(instanceStartDay!!)
			}

			// type is non-nullable, so it is written as a bare int with no presence flag.
			writeInt(type)

			// status is an Int?, so it needs a flag. A status of 3 writes 1, 3, and null writes 0.
			if (status == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(status!!)
			}

			writeString(calendarId)
			writeString(eventId)
			writeInt(forceReminder)

			writeString(frontId)
			writeString(frontCalendarId)
			writeLong(originalInstanceTime)
			writeInt(originalAllDay)
			writeString(originalSyncId)
			writeInt(availability)

			writeString(createBy)
			writeString(updateTime)

			// The Boolean is stored as an int after its flag: true writes 1, 1, false writes 1, 0,
			// and null writes 0. The reader turns any nonzero second int back into true.
			if (lunarTag == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(if (lunarTag!!) 1 else 0)
			}

			// repeatType defaults to 0 rather than null, so a default-built entity writes 1, 0
			// here. Only an explicit null writes the single 0.
			if (repeatType == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(repeatType!!)
			}
		}
	}

	// Two entities are equal only when their runtime classes match exactly and every property
	// matches, including lunarTag and repeatType. So two objects that produce identical JSON can
	// still be unequal. reminders is compared with List equality, which checks the elements in
	// order using RemindEntity.equals.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as EventEntity

		if (localCalendarId != other.localCalendarId) return false
		if (localEventId != other.localEventId) return false
		if (title != other.title) return false
		if (eventLocation != other.eventLocation) return false
		if (dtstart != other.dtstart) return false
		if (dtend != other.dtend) return false
		if (duration != other.duration) return false
		if (eventTimezone != other.eventTimezone) return false
		if (eventEndTimezone != other.eventEndTimezone) return false
		if (allDay != other.allDay) return false
		if (hasAlarm != other.hasAlarm) return false
		if (rrule != other.rrule) return false
		if (rdate != other.rdate) return false
		if (exrule != other.exrule) return false
		if (exdate != other.exdate) return false
		if (lastDate != other.lastDate) return false
		if (eventStatus != other.eventStatus) return false
		if (reminders != other.reminders) return false
		if (mutators != other.mutators) return false
		if (lastSynced != other.lastSynced) return false
		if (hasExtendedProperties != other.hasExtendedProperties) return false
		if (guestsCanModify != other.guestsCanModify) return false
		if (guestsCanInviteOthers != other.guestsCanInviteOthers) return false
		if (guestsCanSeeGuests != other.guestsCanSeeGuests) return false
		if (organizer != other.organizer) return false
		if (isOrganizer != other.isOrganizer) return false
		if (deleted != other.deleted) return false
		if (customAppPackage != other.customAppPackage) return false
		if (customAppUri != other.customAppUri) return false
		if (uid != other.uid) return false
		if (description != other.description) return false
		if (syncData1 != other.syncData1) return false
		if (syncData2 != other.syncData2) return false
		if (syncData3 != other.syncData3) return false
		if (syncData4 != other.syncData4) return false
		if (instanceBegin != other.instanceBegin) return false
		if (instanceEnd != other.instanceEnd) return false
		if (instanceStartDay != other.instanceStartDay) return false
		if (type != other.type) return false
		if (status != other.status) return false
		if (calendarId != other.calendarId) return false
		if (eventId != other.eventId) return false
		if (forceReminder != other.forceReminder) return false
		if (frontId != other.frontId) return false
		if (frontCalendarId != other.frontCalendarId) return false
		if (originalInstanceTime != other.originalInstanceTime) return false
		if (originalAllDay != other.originalAllDay) return false
		if (originalSyncId != other.originalSyncId) return false
		if (availability != other.availability) return false
		if (createBy != other.createBy) return false
		if (updateTime != other.updateTime) return false
		if (lunarTag != other.lunarTag) return false
		if (repeatType != other.repeatType) return false

		return true
	}

	// Folds the same properties as equals, in the same order, using the usual multiply-by-31
	// scheme, with null counting as 0. Equal entities therefore always hash alike. For example,
	// with localCalendarId = 1L and localEventId = null, the first two steps give 1 and then 31 *
	// 1 + 0 = 31. Because every property is a var, changing one after the entity has been stored
	// as a hash key changes its hash.
	override fun hashCode(): Int {
		var result = localCalendarId?.hashCode() ?: 0
		result = 31 * result + (localEventId?.hashCode() ?: 0)
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (eventLocation?.hashCode() ?: 0)
		result = 31 * result + dtstart.hashCode()
		result = 31 * result + dtend.hashCode()
		result = 31 * result + (duration?.hashCode() ?: 0)
		result = 31 * result + (eventTimezone?.hashCode() ?: 0)
		result = 31 * result + (eventEndTimezone?.hashCode() ?: 0)
		result = 31 * result + allDay.hashCode()
		result = 31 * result + hasAlarm.hashCode()
		result = 31 * result + (rrule?.hashCode() ?: 0)
		result = 31 * result + (rdate?.hashCode() ?: 0)
		result = 31 * result + (exrule?.hashCode() ?: 0)
		result = 31 * result + (exdate?.hashCode() ?: 0)
		result = 31 * result + lastDate.hashCode()
		result = 31 * result + eventStatus.hashCode()
		result = 31 * result + (reminders?.hashCode() ?: 0)
		result = 31 * result + (mutators?.hashCode() ?: 0)
		result = 31 * result + lastSynced.hashCode()
		result = 31 * result + hasExtendedProperties.hashCode()
		result = 31 * result + guestsCanModify.hashCode()
		result = 31 * result + guestsCanInviteOthers.hashCode()
		result = 31 * result + guestsCanSeeGuests.hashCode()
		result = 31 * result + (organizer?.hashCode() ?: 0)
		result = 31 * result + isOrganizer.hashCode()
		result = 31 * result + deleted.hashCode()
		result = 31 * result + (customAppPackage?.hashCode() ?: 0)
		result = 31 * result + (customAppUri?.hashCode() ?: 0)
		result = 31 * result + (uid?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (syncData1?.hashCode() ?: 0)
		result = 31 * result + (syncData2?.hashCode() ?: 0)
		result = 31 * result + (syncData3?.hashCode() ?: 0)
		result = 31 * result + (syncData4?.hashCode() ?: 0)
		result = 31 * result + (instanceBegin?.hashCode() ?: 0)
		result = 31 * result + (instanceEnd?.hashCode() ?: 0)
		result = 31 * result + (instanceStartDay?.hashCode() ?: 0)
		result = 31 * result + type.hashCode()
		result = 31 * result + (status?.hashCode() ?: 0)
		result = 31 * result + (calendarId?.hashCode() ?: 0)
		result = 31 * result + (eventId?.hashCode() ?: 0)
		result = 31 * result + forceReminder.hashCode()
		result = 31 * result + (frontId?.hashCode() ?: 0)
		result = 31 * result + (frontCalendarId?.hashCode() ?: 0)
		result = 31 * result + originalInstanceTime.hashCode()
		result = 31 * result + originalAllDay.hashCode()
		result = 31 * result + (originalSyncId?.hashCode() ?: 0)
		result = 31 * result + availability.hashCode()
		result = 31 * result + (createBy?.hashCode() ?: 0)
		result = 31 * result + (updateTime?.hashCode() ?: 0)
		result = 31 * result + (lunarTag?.hashCode() ?: 0)
		result = 31 * result + (repeatType?.hashCode() ?: 0)
		return result
	}

	// Lists every property, including description and the sync data. The uid value appears under
	// the label uid2445, which matches its JSON key rather than its property name.
	override fun toString(): String {
		return "EventEntity(localCalendarId=$localCalendarId, localEventId=$localEventId, title=$title, eventLocation=$eventLocation, dtstart=$dtstart, dtend=$dtend, duration=$duration, eventTimezone=$eventTimezone, eventEndTimezone=$eventEndTimezone, allDay=$allDay, hasAlarm=$hasAlarm, rrule=$rrule, rdate=$rdate, exrule=$exrule, exdate=$exdate, lastDate=$lastDate, eventStatus=$eventStatus, reminders=$reminders, mutators=$mutators, lastSynced=$lastSynced, hasExtendedProperties=$hasExtendedProperties, guestsCanModify=$guestsCanModify, guestsCanInviteOthers=$guestsCanInviteOthers, guestsCanSeeGuests=$guestsCanSeeGuests, organizer=$organizer, isOrganizer=$isOrganizer, deleted=$deleted, customAppPackage=$customAppPackage, customAppUri=$customAppUri, uid2445=$uid, description=$description, syncData1=$syncData1, syncData2=$syncData2, syncData3=$syncData3, syncData4=$syncData4, instanceBegin=$instanceBegin, instanceEnd=$instanceEnd, instanceStartDay=$instanceStartDay, type=$type, status=$status, calendarId=$calendarId, eventId=$eventId, forceReminder=$forceReminder, frontId=$frontId, frontCalendarId=$frontCalendarId, originalInstanceTime=$originalInstanceTime, originalAllDay=$originalAllDay, originalSyncId=$originalSyncId, availability=$availability, createBy=$createBy, updateTime=$updateTime, lunarTag=$lunarTag, repeatType=$repeatType)"
	}

	// Android looks up a static CREATOR field on Parcelable classes when it rebuilds them.
	// @JvmField exposes this property as that plain static field instead of as a getter on the
	// companion.
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<EventEntity> = EventEntityCreator()
	}

	// createFromParcel hands the whole parcel to the EventEntity Parcel constructor. newArray
	// returns an array of the requested size filled with nulls, which the caller fills in.
	class EventEntityCreator : Parcelable.Creator<EventEntity> {
		override fun createFromParcel(source: Parcel): EventEntity = EventEntity(source)
		override fun newArray(size: Int): Array<EventEntity?> = arrayOfNulls(size)
	}
}
