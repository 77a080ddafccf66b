/*
 * Defines a callback for changes in a window's iconified, focused and showing state.
 */
package com.fenteno.desktop.base.ui.services.navigation

interface AgentActivityEventListener {
    /**
     * Receives the new iconified state as a Boolean.
     */
    fun onIconofiedChange(state: Boolean)

    fun onFocusedChanged(state: Boolean)

    fun onShowingChanged(state: Boolean)
}
