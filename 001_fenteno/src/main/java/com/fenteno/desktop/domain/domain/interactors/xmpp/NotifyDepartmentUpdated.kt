/*
 * Forwards a department update to the listener's updateDepartment call, passing no data.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.DepartmentUpdateEventListener

suspend fun DepartmentUpdateEventListener.notifyDepartmentUpdated() {
    updateDepartment()
}
