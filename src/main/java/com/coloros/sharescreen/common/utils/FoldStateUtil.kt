/*
 * Keeps a cached copy of the global setting oplus_system_folding_mode and passes changes on to
 * listeners. The cache is read once, when the object is first used, and is 0 if the setting is
 * unset. Later changes arrive only after registerObserver has been called. Each change then
 * re-reads the setting, stores it and calls every registered listener with the new value. Because
 * the listeners are held in a CopyOnWriteArrayList, adding or removing one during a notification
 * does not disturb the loop in progress.
 */
package com.coloros.sharescreen.common.utils

import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import com.coloros.sharescreen.common.base.BaseApplication
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Manage system fold state
 */
object FoldStateUtil {
    private val foldStateListeners = CopyOnWriteArrayList<ChangeListener<Int>>()
    private var foldState: Int = Settings.Global.getInt(BaseApplication.getAppContext().contentResolver,
        "oplus_system_folding_mode", 0)

    private val foldStateObserver =  object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val foldState = Settings.Global.getInt(BaseApplication.getAppContext().contentResolver,
                "oplus_system_folding_mode")
            setFoldState(foldState)
            getFoldStateListeners().forEach {
                it.accept(foldState)
            }
            LogUtils.logMessage("FoldStateUtil", "foldState changed, foldState:$foldState")
        }
    }

    fun registerObserver() {
        val uri = Settings.Global.getUriFor("oplus_system_folding_mode")
        // notifyForDescendants is false, so only this exact setting URI triggers the observer.
        BaseApplication.getAppContext().contentResolver.registerContentObserver(uri, false, foldStateObserver)
    }

    fun getFoldState(): Int {
        return foldState
    }

    fun getFoldStateListeners(): CopyOnWriteArrayList<ChangeListener<Int>> {
        return foldStateListeners
    }

    fun setFoldState(newState: Int) {
        foldState = newState
    }

    fun addOnFoldStateChangeListener(listener: ChangeListener<Int>) {
        foldStateListeners.add(listener)
    }

    fun removeOnFoldStateChangeListener(listener: ChangeListener<Int>) {
        foldStateListeners.remove(listener)
    }
}
