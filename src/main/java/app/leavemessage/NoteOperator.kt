/*
 * Contract for saving or removing a note; removal reports a Boolean result.
 */
package app.leavemessage

import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO

interface NoteOperator {

    /** 更新留言 */
    fun saveNote(noteInfo: NoteInfoVO)

    /** 删除留言 */
    fun removeNote(noteInfo: NoteInfoVO): Boolean
}
