/*
 * Answers window-state queries and registers or removes activity listeners by forwarding every
 * call unchanged to the root navigator it was built with. It keeps no state of its own, so each
 * result reflects whatever the navigator reports at the moment of the call.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.navigation.IRootNavigator

class AgentWindowStateService(
    val rootNavigator: IRootNavigator
): IAgentWindowStateService {
    override fun agentIsFocused(): Boolean = rootNavigator.isRootStageFocused()

    override fun agentIsIconofied(): Boolean = rootNavigator.isRootStageIconofied()

    override fun isWindowShowing(): Boolean = rootNavigator.isWindowShowing()

    override fun addAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.addAgentActivityEventListener(listener)
    }

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.removeAgentActivityEventListener(listener)
    }
}
