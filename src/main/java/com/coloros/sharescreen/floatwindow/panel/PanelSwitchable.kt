/*
 * Describes a panel toggle as the switch views see it: a mutable state, a single listener slot,
 * and resource ids for backgrounds, icons and the label. Implementers must supply the state and
 * the listener getter and setter. Everything else defaults by forwarding to
 * PanelSwitchableDefaults, so an implementation overrides only what differs. The defaults give
 * shared background resources, -1 for icons and name, enabled true, active false, and a notify and
 * state change that do nothing.
 */
package com.coloros.sharescreen.floatwindow.panel

import com.coloros.sharescreen.common.utils.ChangeListener
import res.FloatResources

interface PanelSwitchable {

    val openBackground: Int
        get() = PanelSwitchableDefaults.getOpenBackground(this)

    val closeBackground: Int
        get() = PanelSwitchableDefaults.getCloseBackground(this)

    val disableBackground: Int
        get() = PanelSwitchableDefaults.getDisableBackground(this)

    val openIcon: Int
        get() = PanelSwitchableDefaults.getOpenIcon(this)

    val openIconAlt: Int
        get() = PanelSwitchableDefaults.getOpenIconAlt(this)

    val closeIcon: Int
        get() = PanelSwitchableDefaults.getCloseIcon(this)

    val disableIcon: Int
        get() = PanelSwitchableDefaults.getDisableIcon(this)

    val disableIconAlt: Int
        get() = PanelSwitchableDefaults.getDisableIconAlt(this)

    /**
     * Passed to TextView.setText by the switch view, so it is a string resource id; it is -1 by
     * default.
     */
    val name: Int
        get() = PanelSwitchableDefaults.getDefaultName(this)

    /**
     * The switch view calls this after assigning state itself. The default does nothing, so
     * listeners hear of the change only if an implementation forwards it.
     */
    fun notifyStateChanged() {
        PanelSwitchableDefaults.notifyStateChanged(this)
    }

    fun isEnabled(): Boolean {
        return PanelSwitchableDefaults.isEnabled(this)
    }

    fun isActive(): Boolean {
        return PanelSwitchableDefaults.isActive(this)
    }

    /**
     * Used instead of a direct assignment when the switchable is active; the default ignores the
     * requested state.
     */
    fun changeState(state: SwitchState) {
        PanelSwitchableDefaults.onStateChanged(this, state)
    }

    /**
     * Replaces, rather than adds to, the single registered listener.
     */
    fun setSwitchStateChangeListener(listener: ChangeListener<SwitchState>?) {
        PanelSwitchableDefaults.addListener(this, listener)
    }

    fun removeSwitchStateChangeListener(listener: ChangeListener<SwitchState>?) {
        PanelSwitchableDefaults.removeListenerIfSame(this, listener)
    }

    fun setOnSwitchStateChangeListener(listener: ChangeListener<SwitchState>?)

    fun getSwitchStateChangeListener(): ChangeListener<SwitchState>?

    var state: SwitchState

    object PanelSwitchableDefaults {
        fun getOpenBackground(panelSwitchable: PanelSwitchable) = FloatResources.switch_open_background

        fun getCloseBackground(panelSwitchable: PanelSwitchable) = FloatResources.switch_close_background

        fun getDisableBackground(panelSwitchable: PanelSwitchable) = FloatResources.switch_disable_background

        fun getOpenIcon(panelSwitchable: PanelSwitchable?) = -1

        fun getCloseIcon(panelSwitchable: PanelSwitchable?) = -1

        fun getDisableIcon(panelSwitchable: PanelSwitchable?) = -1

        fun getOpenIconAlt(panelSwitchable: PanelSwitchable?) = -1

        fun getDisableIconAlt(panelSwitchable: PanelSwitchable?) = -1

        fun getDefaultName(panelSwitchable: PanelSwitchable?) = -1

        fun notifyStateChanged(panelSwitchable: PanelSwitchable) {
        }

        fun isEnabled(panelSwitchable: PanelSwitchable) = true

        fun isOpen(panelSwitchable: PanelSwitchable): Boolean {
            return panelSwitchable.state == SwitchState.OPEN
        }

        fun isActive(panelSwitchable: PanelSwitchable) = false

        fun addListener(panelSwitchable: PanelSwitchable, listener: ChangeListener<SwitchState>?) {
            panelSwitchable.setOnSwitchStateChangeListener(listener)
        }

        /**
         * Clears the slot only when the given listener is the current one. A null listener with an
         * empty slot also matches and just stores null again.
         */
        fun removeListenerIfSame(panelSwitchable: PanelSwitchable, listener: ChangeListener<SwitchState>?) {
            if (listener == panelSwitchable.getSwitchStateChangeListener()) {
                panelSwitchable.setOnSwitchStateChangeListener(null)
            }
        }

        fun closeSwitch(panelSwitchable: PanelSwitchable) {
            panelSwitchable.state = SwitchState.CLOSE
        }

        fun onStateChanged(panelSwitchable: PanelSwitchable, state: SwitchState) {
        }
    }

}
