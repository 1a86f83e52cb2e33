/*
 * Links the five instruction codes to their album listeners on the shared InstructionManager, then
 * starts the upload notification manager.
 */
package com.coloros.melrelio.album

import android.content.Context
import androidx.startup.Initializer
import com.coloros.melrelio.album.instructions.AddMediaListener
import com.coloros.melrelio.album.instructions.CreateAlbumListener
import com.coloros.melrelio.album.instructions.DeleteAlbumListener
import com.coloros.melrelio.album.instructions.DeleteMediaListener
import com.coloros.melrelio.album.instructions.ModifyAlbumInfoLister
import com.coloros.melrelio.album.manager.AlbumUploadNotificationManager
import com.coloros.melrelio.instruction.InstructionManager

/**
 * Run by androidx App Startup. create registers the instruction listeners and lets the upload
 * notification follow the album uploads.
 */
class AlbumInitializer : Initializer<Unit> {
    fun registerInstructions(context: Context) {
        val instructionManager = InstructionManager
        // Codes 221001 to 221005 each get a new listener instance every time registerInstructions
        // runs.
        instructionManager.addListener(221001, CreateAlbumListener())
        instructionManager.addListener(221002, DeleteAlbumListener())
        instructionManager.addListener(
            221003, ModifyAlbumInfoLister()
        )
        instructionManager.addListener(221004, AddMediaListener())
        instructionManager.addListener(221005, DeleteMediaListener())
    }

    override fun create(context: Context) {
        registerInstructions(context)
        // Runs after the listeners are registered.
        AlbumUploadNotificationManager.init()
    }

    /**
     * An empty list means App Startup runs this initializer without first running any other
     * initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
