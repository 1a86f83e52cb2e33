/*
 * Describes a panel entry that may or may not be offered: whether it is supported, its label
 * resource, a refresh action and one listener slot for support changes. Implementers supply only
 * the listener getter and setter, and the defaults report supported, name -1 and a refresh that
 * does nothing.
 */
package com.coloros.sharescreen.floatwindow.panel

interface SupportEntrance {

    /**
     * 获取入口名称
     */
    val name: Int
        get() = SupportEntranceDefaults.getDefaultName(this)

    fun isSupported(): Boolean {
        return SupportEntranceDefaults.isSupported(this)
    }

    fun refresh() {
        SupportEntranceDefaults.refresh(this)
    }

    fun setSupportChangeListener(listener: SupportChangeListener?) {
        SupportEntranceDefaults.addListener(this, listener)
    }

    fun removeSupportChangeListener(listener: SupportChangeListener?) {
        SupportEntranceDefaults.removeListenerIfSame(this, listener)
    }

    fun getSupportChangeListener(): SupportChangeListener?

    fun setOnSupportChangeListener(listener: SupportChangeListener?)

    interface SupportChangeListener {
        /**
         * 支持变化
         */
        fun onSupportChanged()
    }

    object SupportEntranceDefaults {

        fun isSupported(entrance: SupportEntrance) = true

        fun refresh(entrance: SupportEntrance) {
        }

        fun addListener(entrance: SupportEntrance, listener: SupportChangeListener?) {
            entrance.setOnSupportChangeListener(listener)
        }

        fun getDefaultName(entrance: SupportEntrance) = -1

        /**
         * Clears the slot only if the given listener is still the registered one, so an older
         * owner cannot drop a newer owner's listener.
         */
        fun removeListenerIfSame(entrance: SupportEntrance, listener: SupportChangeListener?) {
            if (listener == entrance.getSupportChangeListener()) {
                entrance.setOnSupportChangeListener(null)
            }
        }
    }

}
