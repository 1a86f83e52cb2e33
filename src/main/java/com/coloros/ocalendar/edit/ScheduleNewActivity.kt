/*
 * Full-screen host for ScheduleNewFragment, shown in R.id.container. onCreate reads optional
 * intent extras, namely a prefilled title, a type index and an EventEntity. It pushes these into
 * the fragment and the shared ScheduleEditViewModule before attaching the fragment.
 */
package com.coloros.ocalendar.edit

import android.os.Bundle
import androidx.activity.viewModels
import com.coloros.ocalendar.R
import com.coloros.ocalendar.entity.EventEntity
import app.calendar2.convertRepeatToEventType

class ScheduleNewActivity : Hilt_ScheduleNewActivity() {

    companion object {
    }

    private var eventEntity: EventEntity? = null

    private val editViewModelLazy by viewModels<ScheduleEditViewModule>()

    private val scheduleNewFragment = ScheduleNewFragment()

    private val editViewModel: ScheduleEditViewModule
        get() = editViewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_new)

        intent.getStringExtra("schedule_edit_bottom_sheet")?.let {
            scheduleNewFragment.setEventTitle(it)
        }
        // -2 marks a missing extra. For example, selectType 1 is converted and set, while a
        // missing value leaves the view model's type untouched.
        val selectType: Int = intent.getIntExtra("selectType", -2)
        if (selectType != -2) {
            val eventType = convertRepeatToEventType(selectType)
            editViewModel.eventType.value = eventType
        }
        eventEntity = intent.getParcelableExtra("eventEntity") as EventEntity?
        eventEntity?.let {
            editViewModel.loadEntity(it)
        }
        // The tag check avoids a second copy after recreation. In that case the newly built
        // scheduleNewFragment, with any title set on it, is never attached.
        if (supportFragmentManager.findFragmentByTag("com.coloros.ocalendar.edit.ScheduleNewFragment") == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    scheduleNewFragment,
                    "com.coloros.ocalendar.edit.ScheduleNewFragment"
                )
                .commit()
        }
    }

}
