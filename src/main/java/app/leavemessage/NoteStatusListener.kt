/*
 * Callback that receives a note together with an integer play status.
 */
package app.leavemessage

import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO

interface NoteStatusListener {
    fun updateNoteStatus(noteInfo: NoteInfoVO, notePlayStatus: Int)
}
