/*
 * Holds two preset reminder notes, each paired with a type id string, built once when the object
 * is first accessed.
 */
package evvavan

import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import java.util.Calendar

object EvvaVan {
    val medicineTypeId = "200001"
    val medicineNote = NoteInfoVO().apply {
        noteId = "001"
        content = "记得吃药"
        repeatFrequency = 1
        // Today's date at 18:00:00 at first access; the milliseconds field keeps its current
        // value.
        remindTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 18)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis
        createTime = System.currentTimeMillis()
    }


    val brushTeethTypeId = "200004"
    val brushTeethNote = NoteInfoVO().apply {
        noteId = "002"
        content = "睡前刷牙"
        repeatFrequency = 1
        // Same rule as above, at 22:30:00 on the day of first access.
        remindTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 22)
            set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0)
        }.timeInMillis
        createTime = System.currentTimeMillis()
    }


}
