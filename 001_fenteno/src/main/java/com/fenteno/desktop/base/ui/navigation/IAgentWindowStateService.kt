/*
 * Queries on the agent window's focus and visibility, plus adding and removing activity listeners.
 * AgentWindowStateService implements it by delegation.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.ui.navigation.AgentActivityEventListener

interface IAgentWindowStateService {
    fun agentIsFocused(): Boolean
    fun agentIsIconofied(): Boolean
    fun isWindowShowing(): Boolean
    fun addAgentActivityEventListener(listener: AgentActivityEventListener)
    fun removeAgentActivityEventListener(listener: AgentActivityEventListener)
}
