/*
 * Suspend callback for a department update; it receives no arguments.
 */
package com.fenteno.desktop.domain.xmpp.events

interface DepartmentUpdateEventListener : XmppEventListener {
    suspend fun updateDepartment()
}
