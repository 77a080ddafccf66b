/*
 * Triggers the department listener's updateDepartment call, passing it no data at all.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.DepartmentUpdateEventListener

internal suspend fun updateDepartmentForAgentUpdate(listener: DepartmentUpdateEventListener) {
    listener.updateDepartment()
}
