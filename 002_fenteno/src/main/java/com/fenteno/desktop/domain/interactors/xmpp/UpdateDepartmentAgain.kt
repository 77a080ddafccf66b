/*
 * Makes the same argument-free updateDepartment call as updateDepartmentForAgentUpdate.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.DepartmentUpdateEventListener

internal suspend fun updateDepartmentAgain(listener: DepartmentUpdateEventListener) {
    listener.updateDepartment()
}
