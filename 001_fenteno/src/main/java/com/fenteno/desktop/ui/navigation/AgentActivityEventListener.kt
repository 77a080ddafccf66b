/*
 * Callbacks receiving a window's new iconified, focused and showing states.
 */
package com.fenteno.desktop.ui.navigation

interface AgentActivityEventListener {
    fun onIconofiedChange(state: Boolean)
    fun onFocusedChanged(state: Boolean)
    fun onShowingChanged(state: Boolean)
}
