/*
 * Holds one calendar event shown on the home card: its display name, time text, numeric type and
 * optional entity. Two items are equal when all five fields match, including the private eventId.
 * This lets list comparisons spot changed content.
 */
package com.coloros.ocalendar.homeitem

import com.coloros.ocalendar.entity.EventEntity

class HomeCalendarItem(
    private val eventId: String,
    val name: String,
    val time: String,
    val type: Int,
    val eventEntity: EventEntity?
) {

    companion object {}

    override fun toString(): String {
        return "HomeCalendar(eventId=$eventId, name=$name, time=$time, type=$type, eventEntity=$eventEntity)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HomeCalendarItem) {
            return false
        }
        if (eventId != other.eventId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (eventEntity != other.eventEntity) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual 31 multiplier, matching the fields used in equals. A
        // null eventEntity adds 0.
        var result = eventId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (eventEntity?.hashCode() ?: 0)
        return result
    }


}
