/*
 * Triggers the listener's department refresh; no update data is passed along.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.DepartmentUpdateEventListener

internal suspend fun DepartmentUpdateEventListener.notifyDepartmentUpdate() {
    updateDepartment()
}
